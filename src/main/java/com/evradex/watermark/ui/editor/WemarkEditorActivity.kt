/*
 * Hosts the watermark editor fragment in an activity whose system bars are set up through
 * StatusBarHelper and whose window is laid out edge to edge after the base onCreate.
 */
package com.evradex.watermark.ui.editor

import android.os.Bundle
import androidx.core.view.WindowCompat
import app.ui.base.BaseActivity
import statusbar.StatusBarHelper
import app.watermark.editor.WatermarkEditorFragment

class WemarkEditorActivity : BaseActivity() {
    override fun setupSystemBars() {
        StatusBarHelper.setup(
            this,
            null,
            2
        )
    }

    override fun createFragment(): WatermarkEditorFragment {
        return WatermarkEditorFragment()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content then draws behind the status and navigation bars, so the fragment has to handle
        // those insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

}
