/*
 * Moshi JSON qualifier, kept at runtime so Moshi can see it reflectively.
 */
package arch.potato.json.annotation

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class RawJson
