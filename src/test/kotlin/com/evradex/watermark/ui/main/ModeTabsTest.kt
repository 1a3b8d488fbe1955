/*
 * Drives the main screen's first mode tab through the photo picker and into the editor, using a
 * content provider registered under the "media" authority that serves one JPEG. The screen starts
 * with the agreement given and camera and location granted. The test builds the picker from the
 * intent the main screen started and grants the media-read permission the picker asks for. It
 * waits for the picker's background load of the grid, then selects the photo and checks the intent
 * that starts WemarkEditorActivity. The provider's row reports the same file, size and 300 by 400
 * dimensions as the cached photo, so the grid lists exactly that file.
 */
package com.evradex.watermark.ui.main

import android.Manifest
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evradex.gsxj.R
import com.evradex.watermark.ui.editor.WemarkEditorActivity
import com.luck.picture.lib.adapter.PictureImageGridAdapter
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.MainScreen
import testing.MainScreenTest
import testing.waitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ModeTabsTest : MainScreenTest() {
    /** The device's media store, holding one photo: the first page of any query lists it. */
    class MediaStoreStandIn : ContentProvider() {
        /**
         * The Bundle form forwards to the string form and passes the SQL limit argument in the
         * sort slot, so the offset check below sees the paging clause of each request.
         */
        override fun query(uri: Uri, projection: Array<String>?, args: Bundle?, signal: CancellationSignal?): Cursor =
            query(uri, projection, null, null, args?.getString(ContentResolver.QUERY_ARG_SQL_LIMIT))

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // Only a first page gets the row: "limit 60 offset 0" leaves "0" after the offset
                // text, while "limit 60 offset 60" leaves "60" and returns an empty cursor, which
                // ends the list. A null sort becomes an empty string with no offset text and
                // defaults to "0". Each requested column takes its value from the map by name, and
                // a column the map lacks gets null.
                if ((sort ?: "").substringAfter("offset ", "0").trim() == "0") addRow(projection!!.map { column ->
                    mapOf("_id" to 1L, "_data" to photo.path, "mime_type" to "image/jpeg", "width" to 300, "height" to 400,
                        "_size" to photo.length(), "bucket_id" to 1L, "bucket_display_name" to "Camera",
                        "_display_name" to photo.name, "date_added" to 1L, "date_modified" to 1L, "count" to 1)[column]
                })
            }
        /**
         * Reports the provider as loaded. Every query builds a fresh cursor, so nothing else needs
         * setting up.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * Written on first use to the application's cache directory as a 300 by 400 ARGB bitmap
         * compressed to JPEG at quality 90, matching the width and height the provider reports.
         */
        val photo: File by lazy {
            File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").apply {
                outputStream().use { Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        }
    }

    @Test
    fun thePhotoEditTabAsksForThePhotosShowsThemAndThePickOpensTheEditorWithIt() {
        // Registered before launch so that the picker's media-store queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        val activity = MainScreen.launch(agreed = true, *MainScreen.CAMERA_AND_LOCATION).get()
        val tabs = activity.binding.modeSelector.findViewById<ViewGroup>(R.id.ll_container)
        // Child 0 of the tab container is the tab under test; the assertion below checks that the
        // selection stays at index 1.
        tabs.getChildAt(0).performClick()
        MainScreen.settle()
        // The tab only opens the picker: the capture mode stays photo.
        assertEquals(1, activity.binding.modeSelector.selectedIndex)
        // nextStartedActivity consumes the intent the tab started, and setup runs the picker
        // through create, start and resume with that intent.
        val picker = Robolectric.buildActivity(PictureSelectorSupporterActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        // Lets 500 ms of looper time pass so the picker reaches its permission request.
        MainScreen.settle(500)

        // A fresh install: the picker asks for the photos, and the user allows it.
        val request = shadowOf(picker).lastRequestedPermission
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in request.requestedPermissions)
        val declared = picker.packageManager.getPackageInfo(picker.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        // Every permission the picker requested must also be declared in the app's package info,
        // or this check fails.
        assertTrue(declared.toList().containsAll(request.requestedPermissions.toList()))
        // Granting in the shadow application before delivering the result means any permission
        // check made inside the callback sees the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The picker reads the media store on its own thread.
        val grid = picker.findViewById<RecyclerView>(R.id.recycler)
        // A lambda so that each call re-reads the adapter's data, which the background load fills
        // in later.
        val photos = { (grid.adapter as PictureImageGridAdapter).data.map { it.realPath } }
        waitUntil("the picker's list of the media store's photos") { photos().isNotEmpty() }
        // Exactly one entry, so the provider's empty later pages added nothing.
        assertEquals(listOf(photo.path), photos())

        // The user picks the photo (after the camera tile) and confirms.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btnCheck).performClick()
        picker.findViewById<View>(R.id.ps_complete_select).performClick()
        // peek leaves the intent in place for nextStartedActivity on the next line.
        waitUntil("the editor's start") { shadowOf(activity).peekNextStartedActivity() != null }
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(WemarkEditorActivity::class.java.name, editor.component!!.className)
        // The editor receives the picked item as a LocalMedia parcelable under the key "picture",
        // whose realPath must be the photo's path.
        assertEquals(photo.path, editor.getParcelableExtra("picture", LocalMedia::class.java)!!.realPath)
    }
}
