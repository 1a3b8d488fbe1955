/*
 * A single-method callback: applySection is handed one value of type T.
 */
package task

/**
 * Receives the values a widget hands out, such as the selected tags of a TagFlexbox.
 */
interface CallbackHandler<T> {
    fun applySection(t: T)
}
