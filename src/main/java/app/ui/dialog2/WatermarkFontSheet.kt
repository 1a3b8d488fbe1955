/*
 * Shows a bottom sheet of watermark fonts taken from the editor's shared view model and handles
 * the user's pick. The adapter maps each WatermarkFont to a FontViewHolder, which shows the name,
 * a marker while the font file is absent from disk, and a rounded, bordered thumbnail loaded with
 * Glide. Clicks arrive in onItemClick. A missing file opens a download dialog. A file already on
 * disk refreshes that row and posts a font-changed event. Sharing the view model depends on a
 * WatermarkEditorFragment being in the activity when the sheet opens.
 */
package app.ui.dialog2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.attachAdapter
import app.ui.list.buildAdapter
import app.binding.ListItemBinding
import app.binding.TabsLayoutBinding
import app.dialog.BottomDialog
import app.image.BorderTransformation
import app.ui.ControlClickListener
import app.watermark.editor.WatermarkEditorFragment
import app.watermark.editor.WatermarkEditorViewModel
import app.watermark2.WatermarkFiles
import appcontext.AppContextHolder
import arch.potato.widget.util.WatermarkFont
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.evradex.feat.watermark.old.event.WatermarkEvents
import com.evradex.gsxj.R
import eventbus.proxy.EventBusFactory
import app.image.ImageRequest
import app.image.buildRequest
import app.image.setCornerRadius
import app.ui.list.ItemViewHolder
import app.ui.list.OnItemClickListener
import screen.ResourceUtil
import screen.ScreenUtil
import app.image.toThumbUrl

class WatermarkFontSheet : BottomDialog(R.layout.dialog_layout_watermark_font_list), OnItemClickListener {

    lateinit var binding: TabsLayoutBinding

    /**
     * Same lookup as the editor sheet: the first matching fragment, with first throwing if none
     * exists.
     */
    private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) {
        requireActivity().supportFragmentManager.fragments.first {

            it is WatermarkEditorFragment
        } as ViewModelStoreOwner
    }

    /**
     * Scoped to the editor fragment's store, so the font list comes from the same instance the
     * editor uses.
     */
    private val viewModel: WatermarkEditorViewModel by viewModels(
        { owner },
        { (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
        { (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
    )

    override val lifecycle: Lifecycle
        get() = super.lifecycle

    override fun onViewCreated(view: ViewGroup) {
        // With collapsing allowed and a 240dp peek, the sheet can rest at that height before being
        // dragged up.
        val behavior = getBottomBehaviour()
        behavior.skipCollapsed = false
        behavior.peekHeight = ScreenUtil.dpToPxInt(240)

        binding = TabsLayoutBinding.bind(view.findViewById(R.id.cl_root))

        binding.ivClose.setOnClickListener(
            ControlClickListener(8, this)
        )

        val list = viewModel.fonts

        attachAdapter(
            binding.rvFonts,
            4,
            buildAdapter(this, list) {

                // Only WatermarkFont has a registered factory, which is what onItemClick relies on
                // when it casts every item to that type.
                registerAdapterFactory(
                    WatermarkFont::class.java, FontAdapterFactory()
                )
            }
        )
    }

    class FontViewHolder(
        layoutInflater: LayoutInflater,
        parent: RecyclerView
    ) : ItemViewHolder<WatermarkFont>(
        layoutInflater.inflate(R.layout.item_wemark_font, parent, false)
    ) {

        private val itemBinding: ListItemBinding = ListItemBinding.bind(itemView)

        init {
            itemView.setOnClickListener(
                ControlClickListener(9, this)
            )
        }

        override fun bind(itemData: WatermarkFont) {
            // The marker shows while the font file is missing and hides once it exists, so
            // rebinding after a download updates it.
            itemBinding.indicatorDownloaded.isVisible = !WatermarkFiles.getFontFile(itemData.fileName).exists()
            itemBinding.tvFontName.text = itemData.name

            val icon = itemBinding.ivFontThumb
            // 加载缩略图
            val url = toThumbUrl(itemData.thumb, "fontThumb")
            // If the view already carries the same URL tag and still has a drawable, the reload is
            // skipped. The name and marker above are still refreshed because they are set before
            // this return. A null URL clears the tag, so the next bind with a real URL always
            // loads.
            if (url != null) {
                val currentUrl = icon.getTag(R.id.glide_image_url) as String?
                if (currentUrl != null && currentUrl == url && icon.drawable != null) return
                icon.setTag(R.id.glide_image_url, url)
            } else {
                icon.setTag(R.id.glide_image_url, null)
            }

            // Before the first layout pass the measured size is 0, so the size declared in the
            // layout params is used for the override instead.
            var width = icon.measuredWidth
            if (width <= 0) width = icon.layoutParams.width
            var height = icon.measuredHeight
            if (height <= 0) height = icon.layoutParams.height
            // Glide rejects loads tied to a destroyed activity. A detached view, or an activity
            // that is finishing or destroyed, therefore falls back to the application context.
            val requestManager: RequestManager = if (icon.isAttachedToWindow) {
                val ctx = icon.context
                if (ctx is Activity && (ctx.isDestroyed || ctx.isFinishing)) {
                    Glide.with(AppContextHolder.getContext())
                } else {
                    Glide.with(icon)
                }
            } else {
                Glide.with(AppContextHolder.getContext())
            }
            // The request keeps the view's scale type, is sized to the width and height found
            // above, and gets 4dp rounded corners.
            val builder = ImageRequest(requestManager.asDrawable())
            builder.scaleType(icon.scaleType)
            val requestOptions = builder.override(width, height)
            setCornerRadius(requestOptions, ScreenUtil.dpToPxInt(4))

            val strokeWidth = ScreenUtil.dpToPxInt(1)
            val strokeColor = ResourceUtil.getColor(R.color.colorPlaceholder)
            // The existing border from the options is passed on to a transformation that adds a
            // 1dp stroke in the placeholder colour.
            val border = requestOptions.border
            requestOptions.transform(BorderTransformation(border, strokeWidth, strokeColor))

            val loadRequest = requestOptions.build()
            buildRequest(loadRequest.requestBuilder, requestManager, url, loadRequest).into(icon)
        }
    }

    /**
     * The adapter only holds WatermarkFont items, so this cast is expected to hold for every
     * click.
     */
    override fun onItemClick(position: Int, view: View, item: Any?) {

        val data = item as WatermarkFont

        // This file check matches the one in bind, so the row's marker and the click path agree on
        // whether the font is downloaded.
        if (!WatermarkFiles.getFontFile(data.fileName).exists()) {

            // FontDownloadCallback rebinds that position, which re-checks the file, so the indicator
            // hides once the download has finished.
            DownloadFontDialog(data, FontDownloadCallback(this, position, item)).showDialog()

        } else {
            // Rebinding this row re-runs bind and its file check. The event then lets subscribers
            // of onFontChanged react to the chosen font.
            binding.rvFonts.adapter?.notifyItemChanged(position)

            EventBusFactory.getEventBus<WatermarkEvents>().onFontChanged().post(item)
        }
    }
}
