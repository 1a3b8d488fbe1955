/*
 * Stores a coordinate pair with optional address parts. It can be built from an Android Location,
 * from an AMap fix, or from a chosen place whose coordinates arrive as strings.
 * getFormattedAddress turns the parts into one display string.
 */
package com.evradex.watermark.lbs.model

import com.amap.api.location.AMapLocation

import android.location.Location

import config.AppConfig

/**
 * 持久化用的位置模型
 */
class LocationPersistenceBean(
  /**
   * 纬度
   */
  val latitude: Double,
  /**
   * 经度
   */
  val longitude: Double,
  override val country: String? = null,
  override val province: String? = null,
  override val city: String? = null,
  override val district: String? = null,
  override val poiName: String? = null,
  override val address: String? = null) : AddressComponents {

  /**
   * Only the coordinates come from a platform Location, so every address part stays null.
   */
  constructor(location: Location) : this(latitude = location.latitude, longitude = location.longitude)

  constructor(location: LocationPoiBean, lon: String, lat: String) : this(
    latitude = lat.toDouble(),
    longitude = lon.toDouble(),
    country = location.address.country,
    province = location.address.province,
    city = location.address.city,
    district = location.address.district,
    poiName = location.name,
    address = location.address.address)

  constructor(amap: AMapLocation) : this(latitude = amap.latitude,
      longitude = amap.longitude,
      country = amap.country,
      province = amap.province,
      city = amap.city,
      district = amap.district,
      poiName = amap.poiName,
      address = amap.address)

  fun getFormattedAddress(): String? {
    if (!address.isNullOrEmpty()){
      return address
    }
    // With no address, the parts "P", null, "D" and "" join with no separator into "PD". If every
    // part is empty, the result is an empty string rather than null.
    val locationParts = getLocationParts()
    return locationParts.filter { !it.isNullOrEmpty() }.joinToString("")
  }

  /**
   * 城市相关的部位
   */
  fun getLocationParts(): List<String?> {
    return listOf(province, city, district, poiName)
  }

  override fun toString(): String {
    return AppConfig.moshi.adapter(LocationPersistenceBean::class.java).toJson(this) ?: ""
  }
}
