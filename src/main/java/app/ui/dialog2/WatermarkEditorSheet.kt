/*
 * Builds a bottom sheet listing watermark editing entries and keeps its text rows in step with
 * text edits. When the view is created, it sets up the sheet behaviour, tells the host it is shown
 * and wires the header buttons. It then adds rows for four fixed settings, followed by one row per
 * text piece of the watermark. Each row view carries its EditorItem as a tag, which the
 * text-change observer later reads to find the row to refresh. Dismissal is reported back to the
 * host in the same way as showing.
 */
package app.ui.dialog2

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.binding.EditorBinding
import app.dialog.BottomDialog
import app.dialog.ClickHandler
import app.ui.dialog.BottomSheetDialogLayout
import app.watermark.editor.EditorListener
import app.watermark.editor.WatermarkEditorFragment
import app.watermark.editor.WatermarkEditorViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.evradex.feat.watermark.old.event.WatermarkEvents
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.old.model.TextElement
import com.evradex.feat.watermark.old.model.BriviTia
import com.evradex.gsxj.R
import eventbus.proxy.EventBusFactory
import screen.ScreenUtil

class WatermarkEditorSheet(
    private val host: WatermarkEditorFragment,
    val watermark: LocalWatermark
) : BottomDialog(R.layout.dialog_layout_watermark_editor) {

    /**
     * One list row. The type picks the kind of row, and the element is set only for rows bound to
     * a piece of the watermark's text.
     */
    class EditorItem(
        val type: Int,
        val icon: Int,
        val title: String,
        val element: BriviTia?
    ) {

        /**
         * Builds a fixed settings row. Types 1 to 4 get an icon and a title; any other type, such
         * as the -1 separator, gets icon 0, an empty title and no element.
         */
        constructor(type: Int) : this(
            type = type,
            icon = when (type) {
                1 -> R.drawable.ic_editor_color
                2 -> R.drawable.ic_editor_color
                3 -> R.drawable.ic_editor_color
                4 -> R.drawable.ic_editor_color
                else -> 0
            },
            title = when (type) {
                1 -> "整体颜色修改"
                2 -> "智能平铺"
                3 -> "水印背景设置"
                4 -> "字体"
                else -> ""
            },
            element = null
        )
    }

    private lateinit var binding: EditorBinding

    private val items = ArrayList<EditorItem>()

    /**
     * Returns the activity's first fragment that is a WatermarkEditorFragment. Kotlin's first
     * throws NoSuchElementException if there is none, so this may only be read while that fragment
     * is attached.
     */
    private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) {
        requireActivity().supportFragmentManager.fragments.first {

            it is WatermarkEditorFragment
        } as ViewModelStoreOwner
    }

    /**
     * Scoped to the editor fragment's store rather than this dialog's, so both share one view
     * model instance. Extras and factory fall back to empty extras and this dialog's own factory
     * when the owner offers no defaults.
     */
    private val viewModel by viewModels<WatermarkEditorViewModel>(
        { owner },
        { (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
        { (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
    )

    /**
     * The host hears about dismissal only if it implements EditorListener; otherwise the safe cast
     * skips the call.
     */
    override fun onDismissed() {
        super.onDismissed()

        (host as? EditorListener)?.onDialogDismissed(this)
    }


    init {
        touchThrough = true
    }

    override fun onViewCreated(view: ViewGroup) {

        (view as BottomSheetDialogLayout).defaultSheetState = STATE_COLLAPSED

        // With skipCollapsed off and a 240dp peek, the sheet can rest collapsed at that height,
        // matching the collapsed default state set just above.
        val behavior = getBottomBehaviour()
        behavior.skipCollapsed = false
        behavior.peekHeight = ScreenUtil.dpToPxInt(240)

        (host as? EditorListener)?.onDialogShown(this)

        // The host is told the sheet is shown before binding is assigned, so a listener reacting
        // to onDialogShown must not reach into this sheet's views.
        binding = EditorBinding.bind(view.findViewById(R.id.cl_root))

        binding.tvSheetTitle.text = "水印编辑"

        binding.ivClose.setOnClickListener(
            EditorClickListener(this, 0)
        )

        binding.btnRemove.setOnClickListener(
            RemoveClickListener(this, 0)
        )

        binding.btnDuplicate.setOnClickListener(
            EditorClickListener(this, 1)
        )

        binding.btnScale.setOnClickListener(
            RemoveClickListener(this, 1)
        )

        binding.btnReset.setOnClickListener(
            EditorClickListener(this, 2)
        )

        // The four settings rows come first, then the -1 separator, then one type-0 row per text
        // piece. A null textPieces adds no text rows.
        val items = ArrayList<EditorItem>()
        items.add(EditorItem(1))
        items.add(EditorItem(2))
        items.add(EditorItem(3))
        items.add(EditorItem(4))
        items.add(EditorItem(-1))
        watermark.data.textPieces?.forEach {
            items.add(EditorItem(0, 0, "文本", it))
        }

        val rows = items.toList()
        this.items.addAll(rows)

        for (item in this.items) {

            // This relies on at least one row already being in the container. If the separator
            // came first, last() would throw on an empty container.
            if (item.type == -1) {
                // -1 is a separator: give the last row added so far a bottom margin
                binding.llEditItemContainer.children.last().updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = ScreenUtil.dpToPxInt(24)
                }

                continue
            }

            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.item_edit_wemark, binding.llEditItemContainer, false)
            // The tag lets the text-change observer map a row view back to its item and element.
            view.setTag(R.id.item_edit_wemark_data, item)
            val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val tvValue = view.findViewById<TextView>(R.id.tv_value)

            ivIcon.setImageResource(item.icon)
            tvTitle.text = item.title
            // Only text rows hold a TextElement. Settings rows get null here, which leaves the
            // value text empty.
            tvValue.text = (item.element as? TextElement)?.text

            view.setOnClickListener(
                ClickHandler(this, 1, item)
            )

            binding.llEditItemContainer.addView(view)
        }

        // Matching is by identity, so only the row created for this exact element instance is
        // updated. Children without an EditorItem tag are skipped. The observer is bound to this
        // dialog as its lifecycle owner.
        EventBusFactory.getEventBus<WatermarkEvents>().onTextChanged().observe(this) { element ->
            // refresh the value shown on the row bound to the changed text element
            for (child in binding.llEditItemContainer.children) {
                val item = child.getTag(R.id.item_edit_wemark_data) as? EditorItem ?: continue
                if (item.element === element) {
                    child.findViewById<TextView>(R.id.tv_value).text = element.text
                }
            }
        }
    }
}
