/*
 * Moshi adapter for AlertModel that matches fields by their position in a fixed name table. It
 * records in a bit mask which defaulted properties appeared, then builds the model through either
 * the plain constructor or the Kotlin synthetic defaults constructor. One nullable String adapter
 * serves all seven optional text fields, a non-null String adapter serves desc, and a list adapter
 * handles subItems. The defaults constructor is looked up once and cached in a volatile field.
 * Writing emits all nine names in declaration order.
 */
package arch.potato.network.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AlertModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlertModel>() {
  /**
   * The order must match the when branches in fromJson, because selectName returns the index of
   * the matched name, or -1 for an unknown one.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "desc", "confirm",
      "link", "cancel", "cancelLink", "subItems", "request", "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "desc")

  private val nullableListOfAlertSubBeanAdapter:
      JsonAdapter<List<AlertSubBean>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      AlertSubBean::class.java), emptySet(), "subItems")

  /**
   * Filled on first use by the reflective path so later reads skip getDeclaredConstructor;
   * volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<AlertModel>? = null

  override fun fromJson(reader: JsonReader): AlertModel {
    val result: AlertModel
    // Starts with every bit set, and each optional property that is read clears its bit (title bit
    // 0, confirm bit 2, up to action bit 8); desc's bit 1 is never cleared because desc has no
    // default.
    var mask0 = -1
    var title: String? = null
    var desc: String? = null
    var confirm: String? = null
    var link: String? = null
    var cancel: String? = null
    var cancelLink: String? = null
    var subItems: List<AlertSubBean>? = null
    var request: String? = null
    var action: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // A JSON null for desc fails here at once, while an absent desc is only detected after
          // the object is closed.
          desc = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("desc", "desc", reader)
        }
        2 -> {
          confirm = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          link = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          cancel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          cancelLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          subItems = nullableListOfAlertSubBeanAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          request = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          action = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffe02 is -1 with bits 0 and 2 through 8 cleared, meaning every optional name was
    // present. For example, {"desc":"d","title":"t"} leaves mask0 at 0xfffffffe, so the reflective
    // branch runs and the other seven fields take their defaults.
    if (mask0 == 0xfffffe02.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      val localDesc = desc
          ?: throw Util.missingProperty("desc", "desc", reader)
      result = AlertModel(
          title = title,
          desc = localDesc,
          confirm = confirm,
          link = link,
          cancel = cancel,
          cancelLink = cancelLink,
          subItems = subItems,
          request = request,
          action = action)
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      val localConstructor: Constructor<AlertModel> = this.constructorRef ?:
          AlertModel::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          List::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // desc is checked on both paths since it has no default; a missing desc name throws
      // missingProperty.
      val localDesc = desc
          ?: throw Util.missingProperty("desc", "desc", reader)
      // The synthetic constructor takes the nine values, then mask0, whose set bits tell it which
      // parameters to replace with their defaults, then a null marker argument.
      result = localConstructor.newInstance(
          /* title = */ title,
          /* desc = */ localDesc,
          /* confirm = */ confirm,
          /* link = */ link,
          /* cancel = */ cancel,
          /* cancelLink = */ cancelLink,
          /* subItems = */ subItems,
          /* request = */ request,
          /* action = */ action,
          /* mask0 = */ mask0,
          /* DefaultConstructorMarker = */ null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: AlertModel?): Unit {
    // Only non-null values are accepted; wrapping the adapter with nullSafe() makes Moshi write
    // JSON null before this check is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, null ones included, through the same adapters used for reading.
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("confirm")
    nullableStringAdapter.toJson(writer, value_.confirm)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("cancel")
    nullableStringAdapter.toJson(writer, value_.cancel)
    writer.name("cancelLink")
    nullableStringAdapter.toJson(writer, value_.cancelLink)
    writer.name("subItems")
    nullableListOfAlertSubBeanAdapter.toJson(writer, value_.subItems)
    writer.name("request")
    nullableStringAdapter.toJson(writer, value_.request)
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("AlertModel").append(')')
  }
}
