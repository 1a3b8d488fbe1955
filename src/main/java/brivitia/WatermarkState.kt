/*
 * A global holder for the watermark on the preview. attach builds the view from the current
 * detail, setCurrent swaps the detail and redraws, and element edits and live values only
 * re-render texts. Any change made while a detail is present is persisted asynchronously through
 * the data source; clearing to null is not saved. setCurrent writes detail and currentDetail
 * together.
 */
package brivitia

import android.view.ViewGroup
import com.evradex.feat.watermark.datasource.WatermarkDataSource
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.model.WatermarkDetail
import com.evradex.feat.watermark.view.WatermarkView
import kotlinx.coroutines.launch
import locator.ServiceLocator
import mainthread.MainThread

/**
 * The watermark shown on the camera preview: the current detail and the view that draws it. A
 * change redraws the view and saves the detail as the last-used watermark.
 */
object WatermarkState {

    /** Draws the current detail; attach() places it. */
    @JvmField
    var view: WatermarkView? = null

    @JvmField
    var detail: WatermarkDetail? = null

    /** The same detail, under the name the list's rows read. */
    @JvmField
    var currentDetail: WatermarkDetail? = null

    /** A detail handed to and back from the brand editor. */
    @JvmField
    var pendingDetail: WatermarkDetail? = null

    /** Puts a new WatermarkView, showing the current detail, into the container (the main screen's watermarkContainer). */
    @JvmStatic
    fun attach(container: ViewGroup): WatermarkView {
        val watermarkView = WatermarkView(container.context)
        // Clearing the container first keeps a single watermark view in it. view then points at
        // the newest one, so older views stop receiving updates.
        container.removeAllViews()
        container.addView(watermarkView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view = watermarkView
        // Null when no detail is set, which leaves the new view empty.
        watermarkView.setCanvas(detail?.canvas)
        return watermarkView
    }

    /** Shows the detail (null removes the watermark) and saves it as the last used. */
    @JvmStatic
    fun setCurrent(detail: WatermarkDetail?) {
        this.detail = detail
        currentDetail = detail
        // With no view attached yet nothing is drawn here; the next attach draws the detail.
        view?.setCanvas(detail?.canvas)
        saveLastUsed()
    }

    @JvmStatic
    fun selectDetail(detail: WatermarkDetail?) = setCurrent(detail)

    /** Renders again the live texts of one element type (TextElement.TYPE_*: 1 time, 2 address, 3 weather, 4 coordinates). */
    @JvmStatic
    fun update(type: Int) {
        view?.update(type)
    }

    /** An element of the current detail was edited: redraws and saves. */
    @JvmStatic
    fun onElementChanged(element: TextElement) {
        view?.refresh()
        saveLastUsed()
    }

    @JvmStatic
    fun markChanged(element: TextElement) = onElementChanged(element)

    @JvmStatic
    fun notifyChanged(element: TextElement) = onElementChanged(element)

    private fun saveLastUsed() {
        val detail = detail ?: return
        // Launched without waiting, so the caller returns before the save finishes. The detail
        // object read above is the one saved, even if another becomes current meanwhile.
        MainThread.scope.launch {
            ServiceLocator.get(WatermarkDataSource::class.java).saveLastUsedWatermark(detail)
        }
    }
}
