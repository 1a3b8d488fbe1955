/*
 * Checks two custom widgets under Robolectric: DraggableParentView, which lets a finger drag a
 * child that takes no touches itself, and TagFlexbox, whose tag rows keep a selection. The drag
 * test builds a real view tree inside an activity, so touches travel from the outer screen layout
 * down to the frame the way the window would send them. Layout passes run only when the main
 * looper is idled, so every measurement waits for `idle()`. The tag test needs no activity: a
 * factory builds one checked text view per tag.
 */
package arch.potato.widget

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckedTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The camera screen's drag frame (the watermark on the preview) and the tag rows of the edit panels. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetsTest {

    @Test
    fun aChildThatTakesNoTouchesIsDraggedAndStaysWhereItWasDroppedAfterALayout() {
        // `setup()` takes the activity through create, start and resume, so it has a window that
        // views can be laid out in.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Padding of 20 on every side leaves a 260×260 area for the child inside the 300×300
        // frame.
        val frame = DraggableParentView(activity, null).apply { setPadding(20, 20, 20, 20) }
        val child = View(activity)
        // A plain `View` is not clickable, so it never consumes the touch itself, and any movement
        // has to come from the frame.
        frame.addView(child, FrameLayout.LayoutParams(100, 100))
        val screen = FrameLayout(activity).apply { addView(frame, ViewGroup.LayoutParams(300, 300)) }
        activity.setContentView(screen)
        // Idling the main looper runs the layout pass that places the child. Without it, `left`
        // and `top` would still be 0.
        shadowOf(Looper.getMainLooper()).idle()
        // Placed at the padded bottom start.
        assertEquals(20 to 180, child.left to child.top)

        // A finger on the screen around the frame, which hands the gesture on as the window does.
        fun touch(action: Int, x: Float, y: Float) = screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // (70, 230) lies inside the child, which spans x 20–120 and y 180–280, so the gesture
        // starts on the child.
        touch(MotionEvent.ACTION_DOWN, 70f, 230f)
        // Ten moves of 5 px each give a total of +50 in x and −50 in y.
        for (i in 1..10) touch(MotionEvent.ACTION_MOVE, 70f + 5 * i, 230f - 5 * i)
        touch(MotionEvent.ACTION_UP, 120f, 180f)
        // Applying the (+50, −50) drag to the start (20, 180) gives (70, 130).
        assertEquals(70 to 130, child.left to child.top)

        // A new layout pass must not put the child back at the padded bottom start. The dropped
        // spot has to survive it.
        frame.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(70 to 130, child.left to child.top)
    }

    @Test
    fun newTagsLeaveNoSelectionOfTheOldOnes() {
        // The application context is enough here, because nothing is attached to a window.
        val flexbox = TagFlexbox(RuntimeEnvironment.getApplication(), null)
        // Without a factory, the flexbox has nothing to build tag views from. `initialize` is left
        // empty because this test needs no setup.
        flexbox.setTagViewFactory(object : TagFlexbox.TagViewFactory<String> {
            override fun createView(context: Context, tag: String) = AppCompatCheckedTextView(context).apply { text = tag }
            override fun initialize(context: Context) {}
        })
        // This gives two tags, at indices 0 and 1.
        flexbox.setTags(listOf("左上", "右上"))
        // Selecting index 1 picks the second tag, the only one the next line expects to see
        // selected.
        flexbox.performSelectAt(1)
        assertEquals(listOf("右上"), flexbox.getSelections<String>())

        // Replacing the tags has to drop the old selection rather than carry index 1 over to the
        // new second tag.
        flexbox.setTags(listOf("居中", "跟随"))
        assertTrue(flexbox.getSelections<String>().isEmpty())
    }
}
