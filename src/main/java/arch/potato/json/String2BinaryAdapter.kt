/*
 * Moshi adapter converting String2Binary-qualified Int values to and from base-2 text: 5 is
 * written as "101", and "101" reads back as 5.
 */
package arch.potato.json

import arch.potato.json.annotation.String2Binary
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class String2BinaryAdapter {

    @ToJson
    fun toJson(@String2Binary value: Int): String {
        return value.toString(2)
    }

    @FromJson
    @String2Binary
    fun fromJson(value: String): Int {
        return value.toInt(2)
    }

}
