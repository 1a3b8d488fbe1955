package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonClass

/**
 * address_component
 * 字段名	        类型	        说明
 * country	    string	        结构化地址信息：国家
 * province	    string	        结构化地址信息：省/直辖市
 * city	        string	        结构化地址信息：城市（可能为空）
 * district	    string	        结构化地址信息：区县名称
 * township	    string	        结构化地址信息：乡镇名称
 */
@JsonClass(generateAdapter = true)
data class AddressStructBean(
    val country: String = "",
    val province: String,
    val city: String?,
    val district: String,
    val township: String,
    val address: String
)
