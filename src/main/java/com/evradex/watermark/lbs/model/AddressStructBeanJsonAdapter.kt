/*
 * Converts AddressStructBean to and from JSON with Moshi. fromJson reads the six fields by name
 * and rejects null or missing values for every field except city. Because country is the only
 * field with a default, a bit mask records whether it was present. That mask picks between the
 * plain constructor and Kotlin's defaults constructor. toJson writes the fields back in a fixed
 * order.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressStructBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressStructBean>() {
  /**
   * selectName returns indices in this order, from 0 for country through 5 for address. A name not
   * in the list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("country", "province", "city",
      "district", "township", "address")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "country")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "city")

  @Volatile
  private var constructorRef: Constructor<AddressStructBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AddressStructBean)"

  override fun fromJson(reader: JsonReader): AddressStructBean {
    var country: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var township: String? = null
    var address: String? = null
    // Bit 0 stands for country. All bits start set, and the bit is cleared once country is read,
    // so a value still at -1 means country was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // An explicit JSON null here throws unexpectedNull. An absent key is caught only after the
        // loop, by missingProperty.
        1 -> province = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("province",
            "province", reader)
        // Only city may be null or absent, and in either case it stays null.
        2 -> city = nullableStringAdapter.fromJson(reader)
        3 -> district = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("district",
            "district", reader)
        4 -> township = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("township",
            "township", reader)
        5 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, if country is in the JSON, mask0 becomes 0xfffffffe and the direct constructor
    // runs. If country is missing, mask0 stays -1 and the reflective path lets the default empty
    // string apply.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AddressStructBean(
        country = country as String,
        province = province ?: throw Util.missingProperty("province", "province", reader),
        city = city,
        district = district ?: throw Util.missingProperty("district", "district", reader),
        township = township ?: throw Util.missingProperty("township", "township", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<AddressStructBean> =
          this.constructorRef ?: AddressStructBean::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The constructor is looked up once and kept in constructorRef. The trailing mask and null
      // marker arguments tell it which parameters take their defaults.
      return localConstructor.newInstance(
        country,
        province ?: throw Util.missingProperty("province", "province", reader),
        city,
        district ?: throw Util.missingProperty("district", "district", reader),
        township ?: throw Util.missingProperty("township", "township", reader),
        address ?: throw Util.missingProperty("address", "address", reader),
        mask0,
          null
      )
    }
  }

  /**
   * Only non-null beans are accepted. city goes through the nullable adapter, so a null city is
   * written rather than rejected.
   */
  override fun toJson(writer: JsonWriter, `value`: AddressStructBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    stringAdapter.toJson(writer, value.country)
    writer.name("province")
    stringAdapter.toJson(writer, value.province)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("district")
    stringAdapter.toJson(writer, value.district)
    writer.name("township")
    stringAdapter.toJson(writer, value.township)
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.endObject()
  }
}
