/*
 * A FrameLayout that carries a zoomEnabled flag. The flag starts true, anyone can read it, and
 * only setZoomEnable can change it.
 */
package com.evradex.watermark.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The editor's picture frame. Zooming is switched off while a sheet is open.
 */
class ZoomLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var zoomEnabled = true
        private set

    fun setZoomEnable(enable: Boolean) {
        zoomEnabled = enable
    }
}
