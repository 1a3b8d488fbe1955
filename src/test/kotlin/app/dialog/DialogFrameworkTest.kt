/*
 * Robolectric tests of the in-window dialog framework on a real AppCompatActivity. Each test shows
 * a dialog, drives the paused main looper with settle and checks the dialog's views inside the
 * decor view's dialog_container. It then closes the dialog by button, back press or a dismiss
 * call, and checks that those views are gone and no fragment is left in the activity's
 * FragmentManager. The activity is registered in AppContextHolder.activities before each test, and
 * the list is cleared after it.
 */
package app.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog2.MessageDialogBuilder
import app.dialog3.DialogContentHolder
import appcontext.AppContextHolder
import com.evradex.gsxj.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torletor.foundation.dialog.LoadingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogFrameworkTest {

    private lateinit var activity: AppCompatActivity

    @Before
    fun startActivity() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() runs onCreate, so views inflated there resolve the app
        // theme's attributes.
        controller.get().setTheme(R.style.Theme_Watermark)
        activity = controller.setup().get()
        // In the app ForegroundCallbacks records each created activity here.
        AppContextHolder.activities.add(WeakReference(activity))
    }

    @After
    fun forgetActivity() {
        // Clearing the list keeps one test's activity from being used as the host in the next
        // test.
        AppContextHolder.activities.clear()
    }

    private fun container(): ViewGroup? = activity.window.decorView.findViewById(R.id.dialog_container)

    /**
     * Advances the paused main looper's clock by ms and runs everything due by then; with 0 it
     * runs only what is already due.
     */
    private fun settle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun messageDialogShowsAndPositiveButtonRunsListenerAndCloses() {
        var clicked = false
        val dialog = MessageDialogBuilder("Title here", "Message body").apply {
            positiveText = "OK"
            positiveListener = DialogContentHolder.ButtonListener {
                clicked = true
                it.dismissDialog()
            }
        }.create()
        dialog.showDialog()
        settle()

        // The container outlives every dialog: after a close only the dialog's own views leave it,
        // so container()!! stays valid.
        val root = container()!!
        assertEquals("Title here", root.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        assertEquals("Message body", root.findViewById<TextView>(R.id.tv_dialog_msg).text.toString())
        assertTrue(dialog.isShowing)

        root.findViewById<View>(R.id.btn_dialog_positive).performClick()
        settle(500)

        assertTrue(clicked)
        assertNull(root.findViewById<View>(R.id.tv_dialog_title))
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun backClosesTheMessageDialog() {
        val dialog = MessageDialogBuilder("Title here", "Message body").create()
        dialog.showDialog()
        settle()
        assertTrue(dialog.isShowing)

        // Back goes through the OnBackPressedDispatcher, the path the dialog must handle in order
        // to close.
        activity.onBackPressedDispatcher.onBackPressed()
        settle(500)

        assertNull(container()!!.findViewById<View>(R.id.tv_dialog_title))
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun loadingDialogShowsItsTextAndDismisses() {
        LoadingDialog.show(activity, "Loading…")
        settle()
        assertEquals("Loading…", container()!!.findViewById<TextView>(R.id.tv_loading_text).text.toString())

        LoadingDialog.dismiss(activity)
        settle(500)
        assertNull(container()!!.findViewById<View>(R.id.tv_loading_text))
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun bottomDialogExpandsAndDismisses() {
        val dialog = BottomDialog(R.layout.dialog_loading)
        dialog.showDialog()
        // 500 ms of looper time lets the sheet finish settling before its state is checked.
        settle(500)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, dialog.getBottomBehaviour().state)

        dialog.dismissWithAnimation()
        settle(1000)
        // The loading layout's image view is the marker that the sheet's content was removed.
        assertNull(container()!!.findViewById<View>(R.id.iv_loading))
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }
}
