package com.evradex.watermark.lbs.model

import L1.a_2

import android.location.Location

import com.bumptech.glide.d_2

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
   * Only coordinates are kept; every address field stays null.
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

  constructor(amap: a_2) : this(latitude = amap.q,
      longitude = amap.r,
      country = amap.h,
      province = amap.a,
      city = amap.b,
      district = amap.c,
      poiName = amap.g,
      address = amap.f)

  fun getFormattedAddress(): String? {
    if (d_2.D(address)){
      return address
    }
    val locationParts = getLocationParts()
    // Parts are joined in province, city, district, poiName order with no separator. If none pass,
    // the result is an empty string, not null.
    return locationParts.filter { d_2.D(it) }.joinToString("")
  }

  /**
   * 城市相关的部位
   */
  fun getLocationParts(): List<String?> {
    return listOf(province, city, district, poiName)
  }

  override fun toString(): String {
    return d_2.V(this, LocationPersistenceBean::class.java) ?: ""
  }
}
