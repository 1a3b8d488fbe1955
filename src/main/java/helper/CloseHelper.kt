package helper

/**
 * Small text helpers that several models and views share.
 */
object CloseHelper {

    /** A blank or null text gives null, any other text itself. */
    @JvmStatic
    fun orNull(text: String?): String? = text?.takeIf { it.isNotBlank() }
}
