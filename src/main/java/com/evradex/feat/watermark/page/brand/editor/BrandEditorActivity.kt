/*
 * Edits how a brand logo sits on a watermark, starting from a detail waiting in
 * WatermarkState.pendingDetail and a BrandLogo passed as the "brand" intent extra. Position tags,
 * an alpha slider and a scale slider drive applyLogoPosition. For every position but INNER it
 * sizes and constrains the separate ivLogo view inside the container. For INNER it hides ivLogo
 * and gives the watermark view a copy of the detail that carries the logo. The fields positionId,
 * scalePercent, lastPositionId, logoAdjusted and sliderUpdating carry state between these calls,
 * and loadFromIntent must fill the lateinit detail and logo before any of them runs. Save writes a
 * new detail back to WatermarkState.pendingDetail and finishes with RESULT_OK.
 */
package com.evradex.feat.watermark.page.brand.editor

import android.content.Intent
import android.net.Uri
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import app.ui.base.BaseActivity
import callback.ScreenCallback
import com.evradex.feat.watermark.model.BrandLogo
import com.evradex.feat.watermark.model.BrandLogoCropRect
import com.evradex.feat.watermark.model.BrandLogoPosition
import com.evradex.feat.watermark.model.BrandLogoSize
import com.evradex.feat.watermark.model.BrandLogoSizing
import com.evradex.feat.watermark.model.ImageElement
import com.evradex.feat.watermark.model.WatermarkCanvas
import com.evradex.feat.watermark.model.WatermarkDetail
import com.evradex.feat.watermark.model.WatermarkLogo
import contract.ResultContract
import databinding.ActivityBrandEditorBinding
import editor.EditorCallback
import editor.PositionOption
import image.loadLogoImage
import brivitia.WatermarkState
import tag.TagViewFactory
import screen.ScreenUtil
import util.ViewTags

class BrandEditorActivity : BaseActivity() {

    internal lateinit var binding: ActivityBrandEditorBinding

    /**
     * Read from the "from" extra; only the value 1 shows the change-image button, and a missing
     * extra keeps the previous value, 0 on first load.
     */
    private var from = 0

    private lateinit var watermarkDetail: WatermarkDetail

    internal lateinit var logo: BrandLogo

    /**
     * True only while refreshPositionState writes the scale slider itself, so the change listener
     * does not take that value as a new scalePercent.
     */
    private var sliderUpdating = false
    /**
     * Last position handled by refreshPositionState; a repeat of the same id returns early there,
     * and onNewIntent clears it so new data refreshes the slider.
     */
    private var lastPositionId: String? = null
    /**
     * Set after an INNER preview has put a logo into the watermark view; the next non-inner apply
     * resets the view first and clears it.
     */
    private var logoAdjusted = false

    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }

    /**
     * Scale percent for the non-inner positions; while INNER is chosen the slider shows a derived
     * value instead, and this one is restored when the user leaves INNER.
     */
    private var scalePercent = 100f

    private val positionOptions: List<PositionOption> by lazy {
        PositionOption.defaultOptions()
    }

    /**
     * Default until loadFromIntent maps the saved logo position.
     */
    internal var positionId = "FOLLOW"

    /**
     * Launched by the change-image button with the logo path as a Uri paired with the current
     * crop; EditorCallback receives the result.
     */
    private val activityResultLauncher =
        registerForActivityResult(ResultContract(7), EditorCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrandEditorBinding.inflate(layoutInflater)
        addOnApplyWindowInsetsOnContentListener(this, ScreenCallback(2, this))
        setContentView(binding.root)

        // Fills the lateinit watermarkDetail and logo; the activity closes when there is no
        // pending detail or no "brand" extra.
        if (!loadFromIntent(intent)) {
            finish()
            return
        }

        binding.alphaSlider.value = getLogoAlphaPercent()
        binding.btnChangeBrandImage.visibility =
            if (from == 1) View.VISIBLE else View.GONE

        binding.positionPanel.visibility = View.GONE
        // Four tags per row across the screen width minus 100dp of padding
        val margin = (ScreenUtil.getScreenRect().width() - ScreenUtil.dpToPxInt(100)) / 4 - 1
        // Selection flags are set on the options before setTags so the tag views are built with
        // them.
        markSelectedOption(positionId)
        binding.flexbox.run {
            setTagViewFactory(TagViewFactory(margin, 4))
            setTagSelectChangedListener(EditorCallback(this@BrandEditorActivity))
            setTags(getVisibleOptions())
            // The index is taken from the visible list, which may lack INNER, so it lines up with
            // the tags just set.
            val selectedIndex = getVisibleOptions().indexOfFirst { it.id == positionId }
            if (selectedIndex >= 0) {
                performSelectAt(selectedIndex)
            }
        }
        // The slider is set here first because applyLogoPosition reads scaleSlider.value; its own
        // refreshPositionState call then returns early for the same id.
        refreshPositionState(positionId)
        refreshLogoPreview()
        applyLogoPosition(positionId)

        // Posted so the reset runs after the watermark view has been laid out.
        // INNER keeps the detail with the logo drawn in that applyLogoPosition has just set.
        binding.watermarkView.post { if (positionId != "INNER") resetWatermarkPreview() }

        binding.btnSave.setOnClickListener {
            // The saved size comes from the existing logo's image piece, not from the preview;
            // with no positive piece size both width and height are saved as 0.
            val picked = getImagePieceSize()
            val currentLogo = watermarkDetail.logo

            val resolvedLogo = WatermarkLogo(
                currentLogo?.editType ?: 8,
                ImageElement(
                    width = picked?.width ?: 0f,
                    height = picked?.height ?: 0f,
                    path = logo.path,
                ),
                currentLogo?.hasBorder ?: 0,
                BrandLogoPosition.fromPositionId(positionId),
                getAlphaValue() / 100f,
                logo.cropRect,
                binding.scaleSlider.value,
            )

            val toSave = watermarkDetail.copy(logo = resolvedLogo)
            // The result goes back through the shared WatermarkState, not through result extras.
            WatermarkState.pendingDetail = toSave
            setResult(RESULT_OK)
            finish()
        }

        binding.btnCancel.setOnClickListener { finish() }

        binding.btnChangeBrandImage.setOnClickListener {
            activityResultLauncher.launch(Uri.parse(logo.path) to logo.cropRect)
        }

        binding.alphaSlider.setLabelFormatter { value ->
            "${value.toInt()}%"
        }
        // Reapplying makes applyRefresh set the new alpha on ivLogo, or for INNER rebuilds the
        // inner logo with it.
        binding.alphaSlider.addOnChangeListener { _, _, fromUser ->
            if (fromUser) {
                applyLogoPosition(positionId)
            }
        }

        binding.scaleSlider.setLabelFormatter { value ->
            "${value.toInt()}%"
        }
        // Programmatic updates are skipped, so only a user drag changes scalePercent and resizes
        // the logo.
        binding.scaleSlider.addOnChangeListener { _, value, fromUser ->
            if (fromUser && !sliderUpdating) {
                scalePercent = value
                refreshLogoPreview()
                applyLogoPosition(positionId)
            }
        }
        binding.btnReset.setOnClickListener { resetWatermarkPreview() }
        binding.btnDone.setOnClickListener { binding.positionPanel.visibility = View.GONE }
        // Each tap on an arrow button nudges the logo inside the watermark view by 1 dp.
        binding.btnLeft.setOnClickListener {
            binding.watermarkView.offsetLogo(-ScreenUtil.dpToPx(1f), 0f)
        }
        binding.btnRight.setOnClickListener {
            binding.watermarkView.offsetLogo(ScreenUtil.dpToPx(1f), 0f)
        }
        binding.btnTop.setOnClickListener {
            binding.watermarkView.offsetLogo(0f, -ScreenUtil.dpToPx(1f))
        }
        binding.btnBottom.setOnClickListener {
            binding.watermarkView.offsetLogo(0f, ScreenUtil.dpToPx(1f))
        }
    }

    /**
     * Repeats the setup from onCreate for a new intent without adding listeners or a new tag
     * factory again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!loadFromIntent(intent)) {
            finish()
            return
        }

        binding.positionPanel.visibility = View.GONE
        binding.btnChangeBrandImage.visibility =
            if (from == 1) View.VISIBLE else View.GONE

        binding.alphaSlider.value = getLogoAlphaPercent()
        markSelectedOption(positionId)
        binding.flexbox.setTags(getVisibleOptions())
        val selectedIndex = getVisibleOptions().indexOfFirst { it.id == positionId }
        if (selectedIndex >= 0) {
            binding.flexbox.performSelectAt(selectedIndex)
        }
        // Without this, refreshPositionState would skip a position id equal to the old one and
        // keep the old slider value.
        lastPositionId = null
        refreshPositionState(positionId)
        refreshLogoPreview()
        applyLogoPosition(positionId)
        binding.watermarkView.post { if (positionId != "INNER") resetWatermarkPreview() }
    }

    override fun setupSystemBars() {
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT))
    }

    override val supportsEdgeToEdge: Boolean
        get() = true

    /**
     * Picks the logo size, then shows it in one of two ways: drawn inside the watermark view for
     * INNER, or as ivLogo constrained in the container for every other id.
     */
    internal fun applyLogoPosition(positionId: String) {
        refreshPositionState(positionId)

        // INNER first takes the image piece size, then the canvas logo element size. Otherwise, or
        // when both are missing, the size comes from the thumb size and crop scaled to the view
        // width (the canvas width in dp when the view is not yet laid out) at the current slider
        // value.
        val size = (if (positionId == "INNER") getImagePieceSize() ?: findLogoElementSize() else null)
            ?: BrandLogoSizing
                .resolveEffectiveSize(
                    logo.thumbWidth.toFloat(),
                    logo.thumbHeight.toFloat(),
                    logo.cropRect,
                )
                .let {
                    BrandLogoSizing.calculate(
                        binding.watermarkView.width
                            .takeIf { width -> width > 0 }
                            ?.toFloat()
                            ?: ScreenUtil.dpToPx(watermarkDetail.canvas.width),
                        it.width,
                        it.height,
                        binding.scaleSlider.value,
                    )
                }

        if (positionId == "INNER") {
            binding.ivLogo.visibility = View.GONE
            val currentLogo = watermarkDetail.logo
            // The edit type comes from copyChecked(true) on the current logo, or 8 when there is
            // none.
            val checkedEditType = currentLogo?.copyChecked(true)?.editType ?: 8
            val innerLogo = WatermarkLogo(
                checkedEditType,
                ImageElement(
                    width = size.width,
                    height = size.height,
                    path = logo.path,
                ),
                currentLogo?.hasBorder ?: 0,
                BrandLogoPosition.fromPositionId(positionId),
                getAlphaValue() / 100f,
                logo.cropRect?.normalizedOrNull()?.takeUnless { it.isFullImage() },
                binding.scaleSlider.value,
            )

            val updated = watermarkDetail.copy(logo = innerLogo)
            binding.watermarkView.setDetail(updated)
            logoAdjusted = true
            return
        }

        // Leaving INNER puts a detail built only from the canvas back into the view, replacing the
        // one with the inner logo.
        if (logoAdjusted) {
            resetWatermarkPreview()
        }
        binding.ivLogo.visibility = View.VISIBLE

        // Every branch clears all five vertical and horizontal anchors before connecting new ones,
        // so constraints from the previous position cannot linger on ivLogo.
        ConstraintSet().run {
            val logoViewId = binding.ivLogo.id
            val watermarkViewId = binding.watermarkView.id
            val margin = ScreenUtil.dpToPxInt(20)
            val followMargin = ScreenUtil.dpToPxInt(4)
            clone(binding.container)
            when (positionId) {
                "LEFT_TOP" -> {
                    clear(logoViewId, ConstraintSet.START)
                    clear(logoViewId, ConstraintSet.END)
                    clear(logoViewId, ConstraintSet.TOP)
                    clear(logoViewId, ConstraintSet.BOTTOM)
                    clear(logoViewId, ConstraintSet.BASELINE)

                    constrainWidth(logoViewId, size.width.toInt())
                    constrainHeight(logoViewId, size.height.toInt())
                    connect(logoViewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(logoViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

                    setMargin(logoViewId, ConstraintSet.START, margin)
                    setMargin(logoViewId, ConstraintSet.END, margin)
                    setMargin(logoViewId, ConstraintSet.TOP, margin)
                }
                "INNER" -> Unit
                "RIGHT_TOP" -> {
                    clear(logoViewId, ConstraintSet.START)
                    clear(logoViewId, ConstraintSet.END)
                    clear(logoViewId, ConstraintSet.TOP)
                    clear(logoViewId, ConstraintSet.BOTTOM)
                    clear(logoViewId, ConstraintSet.BASELINE)

                    constrainWidth(logoViewId, size.width.toInt())
                    constrainHeight(logoViewId, size.height.toInt())
                    connect(logoViewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    connect(logoViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

                    setMargin(logoViewId, ConstraintSet.START, margin)
                    setMargin(logoViewId, ConstraintSet.END, margin)
                    setMargin(logoViewId, ConstraintSet.TOP, margin)
                }
                "CENTER" -> {
                    clear(logoViewId, ConstraintSet.START)
                    clear(logoViewId, ConstraintSet.END)
                    clear(logoViewId, ConstraintSet.TOP)
                    clear(logoViewId, ConstraintSet.BOTTOM)
                    clear(logoViewId, ConstraintSet.BASELINE)

                    constrainWidth(logoViewId, size.width.toInt())
                    constrainHeight(logoViewId, size.height.toInt())
                    connect(logoViewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(logoViewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    // Connecting both opposite pairs of sides to the parent centers the logo
                    // inside the 20 dp margins.
                    connect(logoViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    connect(logoViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

                    setMargin(logoViewId, ConstraintSet.START, margin)
                    setMargin(logoViewId, ConstraintSet.END, margin)
                    setMargin(logoViewId, ConstraintSet.TOP, margin)
                    setMargin(logoViewId, ConstraintSet.BOTTOM, margin)
                }
                "FOLLOW" -> {
                    clear(logoViewId, ConstraintSet.START)
                    clear(logoViewId, ConstraintSet.END)
                    clear(logoViewId, ConstraintSet.TOP)
                    clear(logoViewId, ConstraintSet.BOTTOM)
                    clear(logoViewId, ConstraintSet.BASELINE)

                    constrainWidth(logoViewId, size.width.toInt())
                    constrainHeight(logoViewId, size.height.toInt())
                    // Sits right above the watermark view
                    connect(logoViewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    // The small 4 dp bottom margin keeps the logo close above the watermark view.
                    connect(logoViewId, ConstraintSet.BOTTOM, watermarkViewId, ConstraintSet.TOP)

                    setMargin(logoViewId, ConstraintSet.START, margin)
                    setMargin(logoViewId, ConstraintSet.END, margin)
                    setMargin(logoViewId, ConstraintSet.BOTTOM, followMargin)
                }
                else -> return@run
            }
            applyTo(binding.container)
            binding.container.setConstraintSet(null)
            binding.container.requestLayout()
            // Stores the chosen position id on the logo view through ViewTags.
            ViewTags.setPositionTag(binding.container.findViewById<View>(logoViewId), positionId)
        }
        // Sets the same size again directly on the layout params and applies the current alpha.
        applyRefresh(size)
    }

    private fun applyRefresh(size: BrandLogoSize) {
        binding.ivLogo.updateLayoutParams<ViewGroup.LayoutParams> {
            width = size.width.toInt()
            height = size.height.toInt()
        }

        // getAlphaValue reads the alpha slider, floored at 5. For example, 60 gives an alpha of
        // 0.6.
        val alpha = getAlphaValue() / 100f
        binding.ivLogo.alpha = alpha
    }

    /**
     * Loads the logo bitmap sized for the slider's maximum, valueTo, not its current value;
     * applyLogoPosition later sets the view size from the current value.
     */
    internal fun refreshLogoPreview() {
        val effectiveSize = BrandLogoSizing
            .resolveEffectiveSize(
                logo.thumbWidth.toFloat(),
                logo.thumbHeight.toFloat(),
                logo.cropRect,
            )
        val size = BrandLogoSizing.calculate(
            binding.watermarkView.width
                .takeIf { it > 0 }
                ?.toFloat()
                ?: ScreenUtil.dpToPx(watermarkDetail.canvas.width),
            effectiveSize.width,
            effectiveSize.height,
            binding.scaleSlider.valueTo,
        )
        loadLogoImage(
            binding.ivLogo,
            logo.path,
            logo.cropRect,
            watermarkDetail.logo?.hasBorderEnabled == true,
            size.width.toInt(),
            size.height.toInt(),
        )
    }

    /**
     * Floors the slider at 5, so a slider at 0 still gives an alpha of 0.05.
     */
    private fun getAlphaValue(): Float {
        return binding.alphaSlider.value.coerceAtLeast(5f)
    }

    /**
     * The stored alpha is a fraction; 0.02 becomes 5 after the floor, and a missing logo gives
     * 100.
     */
    private fun getLogoAlphaPercent(): Float {
        val alpha = watermarkDetail.logo?.alpha ?: 1f
        return (alpha * 100f).coerceAtLeast(5f)
    }

    /**
     * Syncs the scale slider to the position: INNER shows a percent derived from the canvas width
     * and the current logo width, then disables and dims the slider to 0.4; other ids show
     * scalePercent.
     */
    private fun refreshPositionState(positionId: String) {
        if (lastPositionId == positionId) return
        lastPositionId = positionId

        val isInner = positionId == "INNER"
        val sliderValue = if (isInner) {
            val currentSize = getImagePieceSize() ?: findLogoElementSize()
            if (currentSize == null) {
                100f
            } else {
                BrandLogoSizing.resolveSizePercent(
                    watermarkDetail.canvas.width,
                    currentSize.width,
                ).clampToSlider()
            }
        } else {
            scalePercent.clampToSlider()
        }
        sliderUpdating = true
        binding.scaleSlider.value = sliderValue
        sliderUpdating = false

        binding.scaleSlider.isEnabled = !isInner
        binding.scaleGroup.alpha = if (isInner) 0.4f else 1.0f
        binding.scaleSlider.alpha = if (isInner) 0.4f else 1.0f
    }

    /**
     * Keeps any value inside valueFrom..valueTo before it is written to the slider.
     */
    private fun Float.clampToSlider(): Float {
        return coerceIn(
            binding.scaleSlider.valueFrom,
            binding.scaleSlider.valueTo,
        )
    }

    /**
     * Null when there is no logo or image piece, or when either side is not positive.
     */
    private fun getImagePieceSize(): BrandLogoSize? {
        val piece = watermarkDetail.logo?.imagePiece ?: return null
        if (piece.width > 0f && piece.height > 0f) {
            return BrandLogoSize(piece.width, piece.height)
        }
        return null
    }

    /**
     * Takes the first image element flagged isLogo == 1 with a positive size, scanning layers in
     * order.
     */
    private fun findLogoElementSize(): BrandLogoSize? {
        val element = watermarkDetail.canvas.layers
            .asSequence()
            .flatMap { it.imageElements.orEmpty().asSequence() }
            .firstOrNull { it.isLogo == 1 && it.width > 0f && it.height > 0f }
            ?: return null
        return BrandLogoSize(element.width, element.height)
    }

    /**
     * Replaces the preview with a detail built from id 0 and the canvas, then clears logoAdjusted.
     */
    private fun resetWatermarkPreview() {
        val canvas: WatermarkCanvas? = watermarkDetail.canvas
        val resetDetail = canvas?.let { WatermarkDetail(0, it) }
        binding.watermarkView.setDetail(resetDetail)
        logoAdjusted = false
    }

    /**
     * Unlike findLogoElementSize, this counts a logo-flagged element of any size.
     */
    private fun hasLogoElement(): Boolean {
        return watermarkDetail.canvas.layers.any { layer ->
            layer.imageElements?.any { it.isLogo == 1 } == true
        }
    }

    // The inner position is only offered when the canvas already has a logo element
    private fun getVisibleOptions(): List<PositionOption> {
        val options = positionOptions
        if (hasLogoElement()) return options
        return options.filterNot { it.id == "INNER" }
    }

    /**
     * Marks options in the full list, so INNER is flagged even when it is hidden.
     */
    private fun markSelectedOption(positionId: String) {
        positionOptions.forEach { tag ->
            tag.selected = tag.id == positionId
        }
    }

    /**
     * Returns false and changes no field when either input is missing; API 33 and later use the
     * typed getParcelableExtra.
     */
    private fun loadFromIntent(intent: Intent): Boolean {
        val detail = WatermarkState.pendingDetail ?: return false
        val payload = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("brand", BrandLogo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<BrandLogo>("brand")
        } ?: return false

        watermarkDetail = detail
        from = intent.getIntExtra("from", from)
        val currentLogo = detail.logo
        // Keep the saved crop only when the saved logo uses the same image
        val currentLogoCropRect =
            currentLogo
                ?.takeIf { it.imagePiece?.path == payload.path }
                ?.cropRect
                ?: payload.cropRect
        logo = payload.withCropRect(currentLogoCropRect)
        // INNER falls back to FOLLOW when the canvas has no logo element, because INNER is not
        // offered then.
        positionId = BrandLogoPosition.toPositionId(currentLogo?.position ?: 0)
        if (positionId == "INNER" && !hasLogoElement()) {
            positionId = "FOLLOW"
        }
        // clampToSlider reads binding, so binding must be inflated before this runs, as onCreate
        // does.
        scalePercent = (currentLogo?.scalePercent ?: 100f).clampToSlider()
        resetWatermarkPreview()
        return true
    }

    companion object {
        const val DEFAULT_FROM = 0

        /**
         * Copies the brand logo with a new crop that is normalized, or null when it cannot be
         * normalized or covers the full image.
         */
        internal fun BrandLogo.withCropRect(cropRect: BrandLogoCropRect?): BrandLogo {
            return BrandLogo(
                path,
                logoId,
                logoName,
                thumbHeight,
                thumbWidth,
                cropRect
                    ?.normalizedOrNull()
                    ?.takeUnless { it.isFullImage() },
            )
        }

    }
}
