/*
 * Declared as a fun interface, so a Kotlin lambda can be passed wherever one is expected.
 */
package app.insets

import androidx.core.view.WindowInsetsCompat

/** Hears the window insets that a BaseActivity dispatches to its content. */
fun interface ApplyInsetsCallback {
    fun applyWindowInsets(insets: WindowInsetsCompat)
}
