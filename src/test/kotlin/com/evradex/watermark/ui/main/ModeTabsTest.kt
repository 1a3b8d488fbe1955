package com.evradex.watermark.ui.main

import android.view.ViewGroup
import com.evradex.gsxj.R
import com.evradex.watermark.ui.editor.WemarkEditorActivity
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.MainScreen
import testing.MainScreenTest

@RunWith(RobolectricTestRunner::class)
class ModeTabsTest : MainScreenTest() {
    @Test
    fun thePhotoEditTabOpensThePickerAndThePickOpensTheEditorWithIt() {
        val activity = MainScreen.launch(agreed = true, *MainScreen.CAMERA_AND_LOCATION).get()
        val tabs = activity.binding.modeSelector.findViewById<ViewGroup>(R.id.ll_container)
        tabs.getChildAt(0).performClick()
        MainScreen.settle()
        // The tab only opens the picker: the capture mode stays photo.
        assertEquals(1, activity.binding.modeSelector.selectedIndex)
        assertEquals(PictureSelectorSupporterActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)

        // The user picks one photo in the picker.
        val picked = LocalMedia.generateLocalMedia("/sdcard/DCIM/photo.jpg", "image/jpeg")
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(picked))
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(WemarkEditorActivity::class.java.name, editor.component!!.className)
        assertEquals("/sdcard/DCIM/photo.jpg", editor.getParcelableExtra("picture", LocalMedia::class.java)!!.path)
    }
}
