/*
 * Runs the watermark editor screen. It sizes and loads the picture being edited, then stacks
 * watermark controller views and sticker overlays in a layer above that picture. Two bottom sheet
 * controllers report expand and collapse to updateEditMode. That method shrinks the layer so it
 * sits above the open sheet and enables only the overlay kind that matches the sheet. Watermark
 * events from the event bus are observed through listener objects built from this fragment and an
 * integer selector. onInitView must run before anything else, because binding and both sheet
 * controllers are lateinit and the back callback reads them.
 */
package app.watermark.editor

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentEditorBinding
import appcontext.AppContextHolder
import app.image.ImageRequest
import app.image.ImageLoader
import app.log.Logger
import com.luck.picture.lib.entity.LocalMedia
import screen.ScreenUtil
import app.toast.ToastUtils
import app.ui.base.BaseFragment
import app.ui.base.BaseActivity
import app.image.toThumbUrl
import app.ui.dialog2.WatermarkEditorSheet
import app.watermark.ui.StickerSheetController
import app.watermark.ImageElementCreator
import app.watermark.TextElementCreator
import app.watermark.WatermarkContainer
import app.watermark.BriviTiaLayout
import app.watermark.WatermarkTextView2
import app.watermark2.ActionClickListener
import app.watermark2.WatermarkFiles
import app.watermark4.EditableOverlayView
import app.watermark4.WatermarkControllerView
import arch.potato.widget.util.WatermarkFont
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torletor.foundation.dialog.LoadingDialog
import com.evradex.feat.watermark.old.event.WatermarkEvents
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.old.model.TextElement
import com.evradex.feat.watermark.old.model.Sticker
import com.evradex.gsxj.R
import com.evradex.watermark.view.CustomFrameLayout
import eventbus.proxy.EventBusFactory
import eventbus.proxy.bind
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.watermark.WatermarkSheetController

/**
 * Implements EditorListener so dialogs can report back. Only onDialogDismissed does anything here:
 * it clears editorSheet when the dismissed dialog is the tracked one.
 */
class WatermarkEditorFragment : BaseFragment(), EditorListener {
    /**
     * WatermarkEditorFragment：
     * 这是编辑页的主控制器，负责：
     * - 初始化底部 Sheet（水印/贴纸）
     * - 监听 ViewModel 的数据（水印、贴纸）
     * - 处理返回与编辑模式切换
     * - 订阅 EventBus 的水印事件
     */

    lateinit var binding: FragmentEditorBinding
    /**
     * updateEditMode compares against this value to skip repeated modes. Writing it directly would
     * therefore turn the next updateEditMode call with the same mode into a no-op, leaving the
     * layer scale and view enabling unchanged.
     */
    var editMode = 0 // 编辑模式 0 = 正常模式, 1 = 水印 Sheet 展开, 2 = 贴纸 Sheet 展开
    /**
     * Read from the "picture" argument in onInitView. Later code dereferences it with !!, which
     * relies on onInitView having already finished the activity and returned when it was null.
     */
    var pictureInfo: LocalMedia? = null
    /**
     * Scoped to this fragment and exposed through getViewModel so the listener and lookup classes
     * below can reach the fonts and the selected watermark.
     */
    private val viewModelHolder: WatermarkEditorViewModel by viewModels()

    /**
     * Both controllers are assigned in onInitView before the back callback is registered. A back
     * press handled before that assignment would throw UninitializedPropertyAccessException.
     */
    lateinit var watermarkSheetHolder: WatermarkSheetController
    lateinit var stickerSheetHolder: StickerSheetController

    override fun getLayoutResId(): Int = R.layout.fragment_wemark_editor

    override fun onDialogShown(dialog: Any) {
    }

    /**
     * Uses identity, not equality, so the tracked editorSheet is cleared only when the dismissed
     * dialog is that exact instance.
     */
    override fun onDialogDismissed(dialog: Any) {
        if (dialog === editorSheet) editorSheet = null
    }

    /**
     * 返回键拦截（分层返回：优先关闭底部Sheet（水印/贴纸）和编辑面板，都已关闭时结束Activity）
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // One press closes one layer, in this order: the watermark sheet, then the sticker sheet,
        // then a visible editor panel. Only when none of them is open does it finish the activity.
        // Each branch returns so later layers stay untouched.
        override fun handleOnBackPressed() {
            // 处理水印Sheet打开时的返回
            watermarkSheetHolder.let {
                // The watermark sheet is hidden by setting its behavior state directly, then its
                // fragment is notified as an EditorListener. The sticker sheet below goes through
                // dismiss() instead.
                if (it.behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                    it.behavior.state = BottomSheetBehavior.STATE_HIDDEN
                    (it.fragment as? EditorListener)?.onDialogDismissed(it)
                    return
                }
            }
            // 处理贴纸Sheet打开时的返回
            stickerSheetHolder.let {
                if (it.behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                    it.dismiss()
                    return
                }
            }
            // 处理编辑面板打开时的返回
            editorSheet?.let {
                // A non-null but already hidden editor panel falls through, so the press finishes
                // the activity.
                if (it.isVisible) {
                    it.dismissWithAnimation()  // 关闭面板
                    return
                }
            }
            // 无任何弹窗可关闭时，结束Activity
            activity?.finish()
        }
    }

    override fun onInitView(view: View) {
        pictureInfo = requireArguments().getParcelable("picture")
        // Returns before binding is assigned, so none of the view setup below ever runs without a
        // picture.
        if (null == pictureInfo) {
            ToastUtils.show("数据异常, 请稍后再试~")
            activity?.finish()
            return
        }

        binding = FragmentEditorBinding.bind(view)

        // 底部 Sheet 展开/收起时切换编辑模式
        watermarkSheetHolder = WatermarkSheetController(this, binding.layoutWatermarkListSheet) { expanded ->
            updateEditMode(if (expanded) 1 else 0)
        }
        // The sheet callbacks map expanded to mode 1 or 2 and collapsed to 0. Collapsing either
        // sheet therefore returns to normal mode.
        stickerSheetHolder = StickerSheetController(this, binding.layoutStickerListSheet) { expanded ->
            updateEditMode(if (expanded) 2 else 0)
        }
        // 注册Activity返回键回调（绑定视图生命周期）
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

        // WindowInsets：宿主支持时交由 Activity 分发，否则直接监听内容视图
        val insetsCallback = InsetsListener(this)
        // When the host is a BaseActivity, insets are delivered through it, bound to the view
        // lifecycle. Otherwise the listener is attached to this fragment's root view and the
        // insets are returned unconsumed.
        val host = activity
        if (host is BaseActivity) {
            host.addOnApplyWindowInsetsOnContentListener(viewLifecycleOwner, insetsCallback)
        } else {
            val contentView = this.view
            if (contentView != null) {
                ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, insets ->
                    insetsCallback.applyWindowInsets(insets)
                    insets
                }
            } else {
                Logger.e("ApplyWindowInsetsOnContent", "Fragment View 仍未创建, 无法获得 Window Insets", null)
            }
        }
        // 绑定事件
        binding.ivNavBack.setOnClickListener { backPressedCallback.handleOnBackPressed() }
        // Export runs in the fragment's lifecycleScope, so it is cancelled with the fragment
        // rather than with its view.
        binding.btnExport.setOnClickListener { lifecycleScope.launch { EditorExportAction(this@WatermarkEditorFragment).run() } }
        // 根据屏幕尺寸调整图片框大小（保持原图比例）
        binding.ivPicture.updateLayoutParams<ViewGroup.LayoutParams> {
            // The box keeps the picture's aspect ratio inside the screen minus 48dp of width and
            // 240dp of height. At 1080x2340 px with density 3, the maximum is 936x1620. A
            // 4000x3000 picture gets ratio min(0.234, 0.54) = 0.234, giving 936x702. Small
            // pictures are enlarged: 500x500 gives ratio 1.872 and a 936x936 box.
            val displaySize = pictureInfo!!.run { width to height }  // 图片原尺寸
            val maxSize = ScreenUtil.getScreenRect().run {  // 可用的最大尺寸
                width() - ScreenUtil.dpToPxInt(48) to height() - ScreenUtil.dpToPxInt(240)
            }

            val ratio = min(
                maxSize.first / displaySize.first.toFloat(),
                maxSize.second / displaySize.second.toFloat()
            )  // 图片容器匹配最大尺寸
            width = (displaySize.first * ratio).toInt()
            height = (displaySize.second * ratio).toInt()
        }

        binding.ivPicture.post { }

        binding.ivPicture.apply {
            val url = pictureInfo!!.availablePath
            // The URL is remembered in a view tag. A repeat call with the same URL and an existing
            // drawable skips the load, while a non-String path clears the tag so the next call
            // always loads.
            if (url is String) {
                // 地址未变且已有图片时不重复加载
                val curUrl = getTag(R.id.glide_image_url) as String?
                if (curUrl != null && curUrl == url && drawable != null) return@apply
                // 记录本次加载的地址，供下次比较
                setTag(R.id.glide_image_url, url)
            } else {
                setTag(R.id.glide_image_url, null)
            }
            // Before the first layout the measured size is 0. The load then falls back to the
            // layout params computed just above, so Glide decodes at the box size.
            val width = measuredWidth.takeIf { it > 0 } ?: layoutParams.width
            val height = measuredHeight.takeIf { it > 0 } ?: layoutParams.height
            // 视图未附加或所在 Activity 已销毁时改用 Application Context
            val requestManager = if (isAttachedToWindow) {
                val viewContext = context
                if (!(viewContext is Activity && (viewContext.isDestroyed || viewContext.isFinishing))) {
                    Glide.with(this)
                } else {
                    Glide.with(AppContextHolder.get())
                }
            } else {
                Glide.with(AppContextHolder.get())
            }
            // The request carries the view's scale type and the box size before ImageLoader builds
            // and starts the load into this view.
            val request = ImageRequest(requestManager.asDrawable())
            request.applyScaleType(scaleType)
            val sizedRequest = request.override(width, height).prepare()
            ImageLoader.load(sizedRequest.requestBuilder, requestManager, url, sizedRequest).into(this)
        }

        getViewModel().run {  // 加载水印、贴纸分类
            // Both lists are observed with viewLifecycleOwner. Every emission reloads the matching
            // sheet, and observation stops when the view is destroyed.
            fetchWatermarks().observe(viewLifecycleOwner) {
                watermarkSheetHolder.loadOnline(it)
            }
            fetchStickers().observe(viewLifecycleOwner) {
                stickerSheetHolder.loadOnline(it)
            }
        }

        binding.tvWatermark.setOnClickListener {
            watermarkSheetHolder.show()
        }

        binding.tvSticker.setOnClickListener {
            stickerSheetHolder.show()
        }

        // Each event is handled by one of two listener classes, chosen by an integer. The same
        // integer in WatermarkActionListener and WatermarkUpdateListener selects different
        // handlers.
        EventBusFactory.getEventBus<WatermarkEvents>().apply {
            onPropertyChanged().observe(viewLifecycleOwner, WatermarkActionListener(this@WatermarkEditorFragment, 3))

            onFontChanged().observe(viewLifecycleOwner, WatermarkUpdateListener(this@WatermarkEditorFragment, 3))

            onTextChanged().observe(viewLifecycleOwner, WatermarkActionListener(this@WatermarkEditorFragment, 4))

            onBackgroundChanged().observe(viewLifecycleOwner, WatermarkUpdateListener(this@WatermarkEditorFragment, 4))

            onTintChanged().observe(viewLifecycleOwner, WatermarkUpdateListener(this@WatermarkEditorFragment, 0))

            onRepeatCountChanged().observe(viewLifecycleOwner, WatermarkActionListener(this@WatermarkEditorFragment, 0))

            addSticker().observe(viewLifecycleOwner, WatermarkUpdateListener(this@WatermarkEditorFragment, 1))

            removeWatermark().observe(viewLifecycleOwner, WatermarkActionListener(this@WatermarkEditorFragment, 1))

            onDuplicateWatermark().observe(viewLifecycleOwner, WatermarkUpdateListener(this@WatermarkEditorFragment, 2))

            // 水印文件就绪后检查字体，再添加水印视图
            addWatermark().observe(viewLifecycleOwner, WatermarkActionListener(this@WatermarkEditorFragment, 2))
        }
    }

    /**
     * Downloads the sticker's thumbnail bitmap and adds it as a new overlay on the layer. A
     * loading dialog stays up for the whole download.
     */
    fun addStickerView(sticker: Sticker) {
        lifecycleScope.launch {
            LoadingDialog.show(viewLifecycleOwner, "下载中...")
            // IO线程加载贴纸图片
            val result = withContext(Dispatchers.IO) {
                // submit().get() blocks until Glide finishes, which is why it runs on
                // Dispatchers.IO. Any exception becomes a null result.
                try {
                    val applicationContext = AppContextHolder.get()
                    Glide.with(applicationContext).asBitmap()
                        .load(toThumbUrl(sticker.path, "tiezhi/${sticker.folder}"))
                        .submit().get()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
            }
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            LoadingDialog.dismiss(viewLifecycleOwner)
            if (result == null) {
                ToastUtils.show("贴纸加载失败")
            } else {
                // 添加贴纸，限制在图片区域内绘制
                val stickerView = EditableOverlayView(requireContext(), null)
                stickerView.setImageBitmap(result)
                val pictureBounds = Rect()
                binding.ivPicture.getHitRect(pictureBounds)
                stickerView.setImageDrawRegion(pictureBounds)
                binding.flLayer.addView(stickerView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
                // Centred on the layer once laid out, as addWatermarkView centres a watermark.
                stickerView.post { centerWatermark(stickerView, binding.flLayer) }
            }
        }
    }

    /**
     * 切换编辑模式：非正常模式下缩小图层，使其显示在底部 Sheet 上方
     */
    private fun updateEditMode(mode: Int) {
        // Repeating the current mode returns early, so an animation is never restarted for the
        // same mode.
        if (editMode == mode) return
        editMode = mode
        // Mode 0 restores zoom, the toolbar buttons, and the layer's scale and offset. Any other
        // mode disables them and animates the layer into the space above the sheet.
        val animator = if (mode == 0) {
            binding.zoomLayout.setZoomEnable(true)
            binding.ivNavBack.isVisible = true
            binding.btnExport.isVisible = true
            binding.flLayer.animate().scaleX(1.0f).scaleY(1.0f).translationY(0.0f)
        } else {
            binding.zoomLayout.setZoomEnable(false)
            binding.ivNavBack.isVisible = false
            binding.btnExport.isVisible = false
            // With height 2340 px and density 3, the available height is 2340 − 720 − 192 = 1428.
            // A 702 px picture gets scale min(1, 2.03) = 1, and the target centre is 714 + 96 =
            // 810. With the picture's top at 800, offsetY = 810 − (351 + 800) = −341. The scale is
            // capped at 1, so the layer never grows.
            val availableHeight = (ScreenUtil.getScreenRect().height() - ScreenUtil.dpToPxInt(240) -
                    ScreenUtil.dpToPxInt(32) * 2).toFloat()
            val scale = min(1.0f, availableHeight / binding.ivPicture.height)
            val targetCenterY = availableHeight / 2.0f + ScreenUtil.dpToPxInt(32)
            val offsetY = targetCenterY - (binding.ivPicture.height / 2 + binding.ivPicture.top)
            binding.flLayer.animate().scaleX(scale).scaleY(scale).translationY(offsetY)
        }
        animator.start()
        // 水印模式下只允许操作水印，贴纸模式下只允许操作贴纸
        val watermarkEnabled = editMode == 1
        val stickerEnabled = editMode == 2
        for (child in binding.flLayer.children) {
            if (child is EditableOverlayView) {
                child.isEnabled = stickerEnabled
            } else if (child is WatermarkControllerView) {
                child.isEnabled = watermarkEnabled
            }
        }
    }

    /**
     * Finds the controller whose R.id.watermark tag equals the selected watermark;
     * addWatermarkView sets that tag. Its first child is returned as the container. The result is
     * null when nothing is selected or no child matches.
     */
    fun findWatermarkView(): WatermarkContainer? {
        val watermark = getViewModel().selectedWatermark ?: return null
        val controllerView = binding.flLayer.children.firstOrNull {
            it.getTag(R.id.watermark) == watermark
        } as ViewGroup?
        return controllerView?.getChildAt(0) as? WatermarkContainer
    }

    fun getViewModel() = viewModelHolder

    /**
     * Copies the selected watermark's alpha to the container and its rotation to the controller.
     * Scale is applied as a ratio to the current scale, about the bounds centre. For example, a
     * scaleX of 0.8 and a target scale of 1.2 post-scale the matrix by 1.5. Nothing happens if no
     * watermark is selected or its view is not found.
     */
    fun applyWatermarkScale() {
        val watermark = getViewModel().selectedWatermark ?: return
        val containerView = findWatermarkView() ?: return
        (containerView.parent as WatermarkControllerView).run {
            containerView.alpha = watermark.alpha  // 水印透明度
            rotation = watermark.rotation  // 旋转控制视图
            val scale = watermark.scale
            watermark.rotation
            // 按当前缩放换算出相对比例，作用于变换矩阵
            val ratio = scale / watermarkView.scaleX
            transformMatrix.postScale(ratio, ratio, watermarkBounds.centerX(), watermarkBounds.centerY())
            updateWatermarkMatrix()
            requestLayout()
        }
    }

    // 当前打开的编辑面板
    @JvmField var editorSheet: WatermarkEditorSheet? = null

    /**
     * Builds a controller view with a watermark container inside it and adds it to the layer. The
     * controller stays INVISIBLE until its first post, so it is centred using its laid-out size
     * before it is shown.
     */
    fun addWatermarkView(watermark: LocalWatermark) {
        val controllerView = WatermarkControllerView(requireContext()).also { controllerView ->
            binding.flLayer.addView(controllerView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            controllerView.visibility = View.INVISIBLE  // 布局完成并居中前不显示
            controllerView.isSelected = true
            // 限制在图片区域内
            binding.ivPicture.run { controllerView.setImageClipBounds(Rect(left, top, right, bottom)) }
            controllerView.post {
                binding.flLayer.run { centerWatermark(controllerView, this) }
                controllerView.visibility = View.VISIBLE
            }
        }

        // The container starts at the stored scale. It then gets the canvas background, every
        // image piece that has a path, and every text piece, each added through BriviTiaLayout
        // with its own element creator.
        val watermarkView = WatermarkContainer(requireContext()).apply {
            // 设置缩放
            scaleX = watermark.scale
            scaleY = watermark.scale
            val detail = watermark.data
            val folder = watermark.folder
            removeAllViews()
            this.folder = folder
            if (detail != null) {
                WatermarkContainer.applyBackground(detail.canvas, this)
                val imagePieces = detail.imagePieces
                if (!imagePieces.isNullOrEmpty()) {
                    for (element in imagePieces) {
                        if (element.path.isNullOrEmpty()) continue  // 无图片路径的元素跳过
                        BriviTiaLayout.addElementToContainer(
                            this, AppCompatImageView(context, null), element, ImageElementCreator(this, element)
                        )
                    }
                }
                val textPieces = detail.textPieces
                if (!textPieces.isNullOrEmpty()) {
                    for (element in textPieces) {
                        BriviTiaLayout.addElementToContainer(
                            this, WatermarkTextView2(context), element, TextElementCreator(element)
                        )
                    }
                }
            }
        }

        // This tag is what findWatermarkView matches against the selected watermark.
        controllerView.setTag(R.id.watermark, watermark)  // 绑定关系
        // The canvas size is given in dp. A 200x80 dp canvas at density 3 becomes a 600x240 px
        // container.
        val layoutParams = ViewGroup.MarginLayoutParams(
            ScreenUtil.dpToPx(watermark.data.canvas.width.toFloat()).toInt(),
            ScreenUtil.dpToPx(watermark.data.canvas.height.toFloat()).toInt())
        controllerView.addView(watermarkView, layoutParams)
        // 设置点击
        controllerView.setOnClickListener(
            ActionClickListener(
                this,
                watermark,
                watermarkView,
                1
            )
        )
    }

    /**
     * Maps a text element to its font name.
     */
    object FontNameSelector : (TextElement) -> String? {
        override fun invoke(element: TextElement) = element.fontName
    }

    // 目标可能不存在
    class FontLookup(private val owner: WatermarkEditorFragment) : (TextElement) -> WatermarkFont? {
        /**
         * Returns the first view model font whose name matches the element's font name, or null
         * when none matches.
         */
        override fun invoke(element: TextElement): WatermarkFont? = owner.getViewModel().fonts.firstOrNull { it.name == element.fontName }
    }

    /**
     * True only for a non-null, non-empty font name.
     */
    object HasFontName : (TextElement) -> Boolean {
        override fun invoke(element: TextElement): Boolean = !element.fontName.isNullOrEmpty()
    }

    /**
     * 字体文件尚未下载到本地
     */
    object MissingFontFilter : (WatermarkFont) -> Boolean {
        /**
         * True when the font's file is not present in local storage.
         */
        override fun invoke(font: WatermarkFont) = ! WatermarkFiles.getFontFile(font.fileName).exists()
    }

    class WatermarkFileCallback(
        private val fragment: WatermarkEditorFragment,
        private val watermark: LocalWatermark
    ) : (File?) -> Unit {
        /**
         * The file argument is ignored, so the watermark view is added even when the callback
         * receives null.
         */
        override fun invoke(file: File?) {
            fragment.addWatermarkView(watermark)
        }
    }

    companion object {
        /**
         * 将控制视图中的水印平移到图层容器中心
         */
        fun centerWatermark(controller: WatermarkControllerView, layout: CustomFrameLayout) {
            // Translates the controller's matrix so its centre meets the layer's centre. For
            // example, a 1080x1500 layer with the watermark centred at (300, 200) gives dx = 240
            // and dy = 550. postTranslate composes with the existing transform, so scale and
            // rotation are kept.
            val centerX = layout.width / 2.0f
            val centerY = layout.height / 2.0f
            val dx = centerX - controller.centerX
            val dy = centerY - controller.centerY
            controller.transformMatrix.postTranslate(dx, dy)
            controller.updateWatermarkMatrix()
            controller.invalidate()
        }
    }
}
