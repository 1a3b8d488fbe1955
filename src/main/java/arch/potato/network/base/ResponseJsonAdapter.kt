/*
 * Moshi adapter for Response<T>, built with exactly one type argument that supplies the adapter
 * for the data payload. Reading records in a four-bit mask which of code, err, alert and data
 * appeared. When all four are present the public constructor is used; otherwise the cached
 * synthetic defaults constructor fills in the rest. Writing always emits all four names.
 */
package arch.potato.network.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

internal class ResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<Response<T>>() {
  init {
    // Moshi passes the resolved type arguments here; Response has one, T, so any other count is
    // rejected when the adapter is built.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("code", "err", "alert", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "code")

  /**
   * Bound to the JSON key err and stored in the message property.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val nullableAlertModelAdapter: JsonAdapter<AlertModel?> =
      moshi.adapter(AlertModel::class.java, emptySet(), "alert")

  private val nullableTAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<Response<T>>? = null

  override fun fromJson(reader: JsonReader): Response<T> {
    val result: Response<T>
    // Bits 0 to 3 mark code, message, alert and data as not yet seen, and reading each one clears
    // its bit.
    var mask0 = -1
    // This is only a placeholder; when code is absent its bit stays set and the constructor
    // substitutes HTTP_OK.
    var code: Int? = 0
    var message: String? = null
    var alert: AlertModel? = null
    var data: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null code throws; only a missing code falls back to the default.
          code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          message = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          alert = nullableAlertModelAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          data = nullableTAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four names were read. For example, {"code":500,"err":"x"} gives mask0
    // 0xfffffffc, so alert and data take their null defaults through the reflective constructor.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      result = Response<T>(
          code = code as kotlin.Int,
          message = message,
          alert = alert,
          data = data)
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Response<T>> = this.constructorRef ?:
          (Response::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, AlertModel::class.java, Object::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<Response<T>>).also { this.constructorRef = it }
      // data is declared as Object in the lookup because T is erased, and mask0 tells the
      // constructor which defaults to apply.
      result = localConstructor.newInstance(
          /* code = */ code,
          /* message = */ message,
          /* alert = */ alert,
          /* data = */ data,
          /* mask0 = */ mask0,
          /* DefaultConstructorMarker = */ null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Response<T>?): Unit {
    // Only non-null responses are accepted; nullSafe() is the way to write a null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("err")
    stringAdapter.toJson(writer, value_.message)
    writer.name("alert")
    nullableAlertModelAdapter.toJson(writer, value_.alert)
    writer.name("data")
    nullableTAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Response").append(')')
  }
}
