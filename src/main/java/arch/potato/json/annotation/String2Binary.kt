/*
 * Runtime-retained Moshi qualifier that selects the base-2 string conversion for Int values.
 */
package arch.potato.json.annotation

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class String2Binary
