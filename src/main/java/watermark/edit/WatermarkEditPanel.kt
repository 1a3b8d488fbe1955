/*
 * Lists the current watermark's text elements in a bottom-sheet panel for editing. onViewCreated
 * reads WatermarkState.detail and collects text elements and mapped cells from every layer, with
 * one element moved to the front. It then builds a row with a switch, an editable text and a tag
 * flexbox for each section element, and hands every other element to ElementListRenderer. Edit
 * taps return through onEdit, which, by element type, offers a coordinate format, starts a weather
 * update or opens NewLabelDialog. Without detail data it shows a toast and closes.
 */
package watermark.edit

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import arch.potato.widget.TagFlexbox
import app.watermark.callback.DelegatingCallback
import com.google.android.material.materialswitch.MaterialSwitch
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.view.WatermarkTextView
import com.evradex.gsxj.R
import app.dispatch.MultiActionRunnable
import app.watermark2.ElementCheckedListener
import app.watermark2.ElementEditClickListener
import app.watermark2.ElementListRenderer
import app.watermark2.WatermarkTagAdapter
import app.ui.ControlClickListener
import ext.setCompoundDrawable
import ext.textOrNull
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import task.SectionTagListener
import app.weather.LocationService
import app.permission.PermissionChecker
import screen.ResourceUtil
import screen.ScreenUtil
import brivitia.WatermarkState
import app.toast.ToastUtils

class WatermarkEditPanel : WatermarkEditDialog(), ElementListRenderer.EditorCallbacks {

    /**
     * Set in onViewCreated; addElement and every renderer call that adds rows need it assigned
     * first.
     */
    private lateinit var llContainer: LinearLayout

    /**
     * Created on first use; the renderer calls back into this panel through EditorCallbacks.
     */
    private val elementRenderer by lazy { ElementListRenderer(this) }

    override fun onEdit(textElement: TextElement, editView: WatermarkTextView, rule: MultiActionRunnable?) {
        // Local codes compared with textElement.type; any other type reaches the empty else branch
        // and nothing happens.
        val ELEMENT_TEXT = 0
        val ELEMENT_WEATHER = 3
        val ELEMENT_COORDINATE = 4
        val ELEMENT_SECTION = 5

        when (textElement.type) {
            ELEMENT_COORDINATE -> {
                // 经纬度参数设置
                val location = LocationService.locationWrapper.location
                if (location == null) {
                    // With no location yet, the message depends on fine-location permission:
                    // granted means wait for a fix, otherwise ask the user to grant it.
                    val perm = Manifest.permission.ACCESS_FINE_LOCATION
                    val granted = PermissionChecker.checkPermission(perm)
                    val msg = if (granted == PERMISSION_GRANTED) {
                        "正在获取经纬度，请稍后再试"
                    } else {
                        "请授权定位权限后再试"
                    }
                    ToastUtils.show(msg)
                } else {
                    // Two choices, formats 1 and 2, each labelled with the current location
                    // formatted that way.
                    val formatItems = listOf(
                        CoordFormatDialog.CoordFormatItem(
                            1, LocationService.formatCoordinates(location, 1)
                        ),
                        CoordFormatDialog.CoordFormatItem(
                            2, LocationService.formatCoordinates(location, 2)
                        )
                    )
                    // This is -1 when the current latFormat is neither format.
                    val defaultIndex = formatItems.indexOfFirst {
                        it.value == textElement.latFormat
                    }
                    CoordFormatDialog("选择经纬度格式", formatItems, defaultIndex).apply {
                        // The callback receives the element, the choices and the view, to act when
                        // the format dialog is dismissed.
                        dismissCallback = DelegatingCallback(textElement, formatItems, editView, 3)
                    }.showDialog()
                }
            }

            ELEMENT_WEATHER -> {
                // Runs in the panel's lifecycleScope, so the update is tied to the panel's
                // lifecycle.
                lifecycleScope.launch {
                    ElementUpdateCoroutine(textElement, editView).invoke()
                }
                return
            }

            ELEMENT_TEXT, ELEMENT_SECTION -> { // inline dialog mode
                // Serves as onConfirm, receiving the name and content the user saves.
                val confirmAction = WatermarkEditorViewModel(textElement, editView, rule)
                // The title falls back to "编辑文本" without a name, and the hint names the element
                // when it has one: name "备注" gives "输入「备注」内容".
                NewLabelDialog(
                    NewLabelDialog.LabelData(
                        textElement.name.textOrNull() ?: "编辑文本",
                        if (textElement.name.isNullOrEmpty()) {
                            "输入内容"
                        } else {
                            "输入「${textElement.name}」内容"
                        }
                    ),
                    textElement.name.textOrNull(),
                    textElement.text.textOrNull(),
                    confirmAction
                ).showDialog()
            }

            else -> {}
        }
    }

    override fun onToggle(textElement: TextElement) {
    }

    /**
     * Lists an element added while the panel is open (a custom label).
     */
    fun addElement(textElement: TextElement) {
        // Requires onViewCreated to have run, since llContainer is assigned there.
        elementRenderer.addElementView(llContainer, textElement)
    }

    override fun onViewCreated(view: ViewGroup) {
        llContainer = view.findViewById(R.id.ll_edit_item_container)
        view.findViewById<View>(R.id.btn_done).setOnClickListener {
            dismissWithAnimation()
        }
        // Opens the new label dialog; its result becomes a new cell (NewLabelCallback).
        view.findViewById<View>(R.id.btn_add_custom).setOnClickListener(ControlClickListener(3, this))

        val detail = WatermarkState.detail
        if (detail != null) {
            val allElements = buildList<TextElement> {
                // 由过滤器挑出的元素，最后放到列表首位
                val pinned = Ref.ObjectRef<TextElement>()
                for (layer in detail.canvas.layers) {
                    layer.textElements?.let {
                        addAll(it.asSequence().filter(TextElementFilter(pinned)))
                    }
                    layer.cells?.let {
                        // Cells are mapped to text elements; cells that map to null are dropped
                        // before filtering.
                        addAll(
                            it.asSequence()
                                .map(CellElementMapper)
                                .filterNotNull()
                                .filter(TextElementFilter(pinned))
                        )
                    }
                }
                // Added at index 0 only after all layers are scanned, so it leads the list
                // whichever layer it came from.
                pinned.element?.let { add(0, it) }
            }

            allElements.forEach { textElement ->
                if (textElement.type == TextElement.TYPE_SECTION) {
                    // Inflated without attaching to the container; the row is added later, once it
                    // is configured.
                    val view = LayoutInflater.from(llContainer.context)
                        .inflate(R.layout.item_watermark_section, llContainer, false)
                    val switch = view.findViewById<MaterialSwitch>(R.id.btn_switch)
                    val editableView = view.findViewById<WatermarkTextView>(R.id.tv_editable)
                    val flexboxLayout = view.findViewById<TagFlexbox>(R.id.flex_text_section)

                    view.setOnClickListener(
                        ElementEditClickListener(
                            elementRenderer,
                            textElement,
                            editableView,
                            flexboxLayout
                        )
                    )

                    editableView.apply {
                        inEdit = true
                        this.textElement = textElement
                        // Only editable elements respond to taps on the text and show the right
                        // arrow.
                        isEnabled = textElement.editable
                        setCompoundDrawable(
                            2,
                            if (textElement.editable) {
                                ResourceUtil.getDrawable(R.drawable.ic_arrow_right)
                            } else {
                                null
                            },
                            this
                        )
                    }
                    switch.let {
                        // The switch can be changed only for suppressible elements, and it starts
                        // from the element's checked state.
                        it.isEnabled = textElement.suppressible
                        it.setChecked(textElement.isChecked)
                    }

                    llContainer.addView(view)

                    // The listener is attached after setChecked, so setting the initial state does
                    // not trigger ElementCheckedListener.
                    switch.setOnCheckedChangeListener(
                        ElementCheckedListener(
                            textElement,
                            elementRenderer
                        )
                    )

                    // The option whose name matches the current text is marked checked before
                    // setTags, so the flexbox shows it as selected.
                    textElement.selectionList
                        ?.firstOrNull { it.name == textElement.text }
                        ?.isChecked = true

                    // Three tags per row: on a 1080 px screen where 116 dp converts to 348 px,
                    // each tag is (1080 − 348) / 3 = 244 px wide.
                    val itemWidth =
                        (ScreenUtil.getScreenRect().width() - ScreenUtil.dpToPxInt(116)) / 3

                    flexboxLayout.run {
                        setTagViewFactory(WatermarkTagAdapter(itemWidth))
                        setTagSelectChangedListener(SectionTagListener(textElement, 8, editableView))
                        (textElement.selectionList ?: emptyList()).also {
                            setTags(it)
                        }
                    }
                } else {
                    // Every non-section element goes through the renderer's standard row.
                    elementRenderer.addElementView(llContainer, textElement)
                }
            }
            // Returning here skips the error toast and the dismiss below.
            return
        }

        // detail 为空，提示后关闭弹窗
        ToastUtils.show("水印数据异常，请刷新后重试")
        // The panel closes right after the toast, because it has nothing to list.
        dismissWithAnimation()
    }
}
