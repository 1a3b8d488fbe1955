/*
 * Moves the editor's back and export buttons below the status bar and pads the bottom bar above
 * the navigation bar each time window insets are applied.
 */
package app.watermark.editor

import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import app.insets.ApplyInsetsCallback
import screen.ScreenUtil

class InsetsListener(private val fragment: WatermarkEditorFragment) : ApplyInsetsCallback {
    override fun applyWindowInsets(insets: WindowInsetsCompat) {
        fragment.binding.ivNavBack.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Rebuilt from dpToPxInt(16) plus the status bar inset on every call, so repeated
            // inset passes replace the margin instead of adding to it.
            topMargin = ScreenUtil.dpToPxInt(16) + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        }
        fragment.binding.btnExport.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = ScreenUtil.dpToPxInt(16) + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        }
        fragment.binding.flBottomBar.updatePadding(
            bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
        )
    }
}
