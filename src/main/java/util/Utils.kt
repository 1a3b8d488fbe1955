/*
 * Holds a shared 64-byte alphabet for IV encoding and a Moshi JSON reader for a single class.
 */
package util

import config.AppConfig

/**
 * The IV's Base64 alphabet and the JSON reader of the photo editor's downloaded watermarks.
 */
object Utils {
    /** The second alphabet (the IV's): 64 characters, the stand-in backend packs with the same. */
    @JvmField
    val ALPHABET: ByteArray = "ZYXWVUTSRQPONMLKJIHGFEDCBAzyxwvutsrqponmlkjihgfedcba9876543210-_".toByteArray()

    /**
     * Throws NullPointerException for null input or when the JSON is the null literal; Moshi
     * throws on malformed text.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T = AppConfig.moshi.adapter(type).fromJson(json!!)!!
}
