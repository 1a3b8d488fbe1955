/*
 * A mutable position tag whose selected flag backs Checkable, so a tag view can read and set it.
 */
package editor

import android.widget.Checkable

/**
 * A brand logo position tag. Checkable, so TagFlexbox preselects the option whose flag is set.
 */
class PositionOption(
    val id: String,
    val label: String,
    var selected: Boolean = false,
) : Checkable {

    override fun isChecked(): Boolean = selected

    override fun setChecked(checked: Boolean) {
        selected = checked
    }

    override fun toggle() {
        selected = !selected
    }

    companion object {
        /**
         * Builds new instances on each call, all unselected, so lists never share selection state.
         * The ids are what EditorCallback stores as positionId.
         */
        fun defaultOptions(): List<PositionOption> = listOf(
            PositionOption("FOLLOW", "跟随"),
            PositionOption("INNER", "内嵌"),
            PositionOption("LEFT_TOP", "左上"),
            PositionOption("RIGHT_TOP", "右上"),
            PositionOption("CENTER", "居中"),
        )
    }
}
