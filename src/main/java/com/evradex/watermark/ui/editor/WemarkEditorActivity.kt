package com.evradex.watermark.ui.editor

import android.os.Bundle
import base.BaseActivity
import common.ActivityNavigator
import common.EditorRoutes
import app.watermark.editor.WatermarkEditorFragment
import view.extensions.s0

class WemarkEditorActivity : BaseActivity() {
    public override fun openEditor() {
        ActivityNavigator.start(
            this,
            EditorRoutes.of(0),
            2
        )
    }

    /**
     * A new fragment is returned on every call. This class does not cache or reuse it.
     */
    override fun createFragment(): WatermarkEditorFragment {
        return WatermarkEditorFragment()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        s0.a(window, false)
    }

}
