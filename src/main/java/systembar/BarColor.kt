/*
 * Wraps a colour int behind a factory and writes it to the navigation bar colour of an activity's
 * window.
 */
package systembar

import android.app.Activity

/** A colour for a system bar. */
class BarColor private constructor(val color: Int) {
    companion object {
        fun of(color: Int) = BarColor(color)
    }
}

/** Colours the navigation bar. */
fun Activity.setNav(color: BarColor) {
    window.navigationBarColor = color.color
}
