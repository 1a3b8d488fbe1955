package json

import com.squareup.moshi.Types
import config.AppConfig
import java.lang.reflect.Type

/** Parses this JSON text into a T with the app's Moshi; null for a JSON null. */
inline fun <reified T> String.convert(): T? = AppConfig.moshi.adapter(T::class.java).fromJson(this)

/** Parses this JSON text into rawType<type> (for example a List of type). */
fun <T> String.convert(type: Class<*>, rawType: Class<*>): T? =
    AppConfig.moshi.adapter<T>(Types.newParameterizedType(rawType, type)).fromJson(this)

/** This object as JSON text, written with the app's Moshi. */
fun <T : Any> T.convert(): String = AppConfig.moshi.adapter(javaClass).toJson(this)

/** This object, a rawType<type>, as JSON text. */
fun Any.convert(type: Class<*>, rawType: Class<*>): String? =
    AppConfig.moshi.adapter<Any>(Types.newParameterizedType(rawType, type)).toJson(this)

/** Parses this JSON text into the given (for example parameterized) type with the app's Moshi. */
fun <T> String.parseTo(type: Type): T? = AppConfig.moshi.adapter<T>(type).fromJson(this)
