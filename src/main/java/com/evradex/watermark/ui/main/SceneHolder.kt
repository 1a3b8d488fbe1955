/*
 * Manages the main screen's watermark and moves its draggable view clear of bottom dialogs.
 * Construction registers a destroy hook that stops the refresh loop and drops the shared camera
 * references. initializeListeners attaches the watermark container and feeds both list selections
 * and the last-used watermark into one select listener. Dialogs report offsets through
 * onOffsetChanged, which keeps the latest offset for each dialog and shifts the first child of
 * dragParent.
 */
package com.evradex.watermark.ui.main

import android.util.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.camera.CameraHelper
import app.binding.MainBinding
import app.dialog.BottomDialog
import watermark.edit.WatermarkEditDialog
import java.lang.ref.WeakReference
import kotlin.math.max
import screen.dpToPxInt
import mainthread.MainThread
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import app.main.coroutine.CameraControlClickListener
import app.main.coroutine.DetailSelectListener
import app.main.coroutine.LastUsedWatermarkCoroutine
import com.evradex.feat.watermark.event.WatermarkEventDefines
import eventbus.proxy.EventBusFactory
import app.main.coroutine.WatermarkViewModel
import brivitia.WatermarkState

/**
 * 主界面场景管理类
 */
class SceneHolder(
    owner: MainActivity,
    val binding: MainBinding,
    @JvmField val viewModel: WatermarkViewModel,
) : WatermarkEditDialog.OffsetListener {

    /**
     * The activity is held weakly so this holder does not keep it alive; the activity getter
     * throws once the activity has been collected.
     */
    private val activityRef = WeakReference(owner)
    val activity: MainActivity
        get() = activityRef.get()!!

    private val padding = 10.dpToPxInt()
    /**
     * Holds the latest nonzero offset for each open dialog; the highest one decides the shift.
     */
    private val callerOffsets = ArrayMap<Any, Int>()
    /**
     * Lower bound for the applied offset, captured from contentHeight whenever no dialog was
     * registered before a call.
     */
    private var minOffset = 0

    init {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_DESTROY == event) {
                    // Removes the pending refresh so it cannot run on a destroyed activity.
                    MainThread.handler.removeCallbacks(refreshRunnable)
                    CameraHelper.imageCapture = null
                    CameraHelper.videoUseCase = null
                    CameraHelper.previewView?.clear()
                    CameraHelper.previewView = null
                }
            }
        })
    }

    /**
     * Updates the watermark state, then reposts itself every second until the activity is
     * finishing or destroyed.
     */
    val refreshRunnable = object : Runnable {
        override fun run() {
            WatermarkState.update(1)
            if (!activity.isFinishing && !activity.isDestroyed)
                MainThread.handler.postDelayed(this, 1000L)
        }
    }

    fun initializeListeners() {
        // The current watermark is drawn in the watermark container.
        WatermarkState.attach(binding.watermarkContainer)
        // A tap on the shown watermark opens its edit panel.
        binding.watermarkContainer.setOnClickListener(CameraControlClickListener(2))
        // The watermark chosen in the list (null when removed), and at start the last-used one,
        // becomes the current watermark.
        val selectListener = DetailSelectListener(this)
        EventBusFactory.getEventBus(WatermarkEventDefines::class.java).onSelectWatermark()
            .observe(activity, Observer { selectListener.invoke(it) })
        liveData { LastUsedWatermarkCoroutine(viewModel)(this) }
            .observe(activity, Observer { selectListener.invoke(it) })
    }

    override fun onOffsetChanged(offset: Int, caller: BottomDialog) {
        val screenHeight = binding.root.height
        val dragParent = binding.dragParent
        val bottomOffset = screenHeight - dragParent.bottom
        val contentHeight = dragParent.height - binding.panel.bottom
        // The first dialog to open sets the floor from the current content height.
        if (callerOffsets.isEmpty())
            minOffset = contentHeight
        if (offset == 0)
            // A zero offset means the dialog closed, so its entry is dropped.
            callerOffsets.remove(caller)
        else
            callerOffsets[caller] = offset
        // The highest dialog offset is converted from the screen bottom into dragParent terms, and
        // padding is added.
        val offsetValue = if (callerOffsets.isEmpty()) 0
        else callerOffsets.maxBy { it.value }.value - bottomOffset + padding
        // Example: root height 2000 and dragParent.bottom 1900 give bottomOffset 100. A dialog
        // offset of 600 with padding 30 gives offsetValue 530. With contentHeight and minOffset
        // both 400, transY is 400 - 530 = -130, lifting the watermark by 130 px.
        val transY = contentHeight - max(offsetValue, minOffset)
        if (dragParent.childCount != 0) {
            dragParent.getChildAt(0).offsetTopAndBottom(transY)
            // The same shift is added to offsetY so dragParent's record matches the child's new
            // position.
            dragParent.offsetY += transY
        }
    }

}
