/*
 * Shows one watermark category as a four-column grid, and starts a download coroutine for the
 * watermark the user taps. onInitView takes the category number from the arguments and selects the
 * matching category from a view model scoped to the parent fragment. That category's shuiYing list
 * goes to an adapter that uses WatermarkAdapter for WatermarkListData items. Each
 * WatermarkViewHolder loads a rounded thumbnail through Glide and skips the load when the same URL
 * is already shown.
 */
package ui.watermark

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.buildAdapter
import app.ui.base.BaseFragment
import app.watermark.editor.DownloadWatermarkCoroutine
import app.watermark.editor.WatermarkEditorViewModel
import com.bumptech.glide.Glide
import com.evradex.feat.watermark.old.model.WatermarkListData
import com.evradex.gsxj.R
import appcontext.AppContextHolder
import app.image.ImageLoader
import app.image.ImageRequest
import kotlinx.coroutines.launch
import screen.ScreenUtil
import app.image.GlideTransforms
import app.image.resolveThumbUrl
import app.ui.list.ItemViewHolder

class WatermarkListFragment : BaseFragment() {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * This is replaced in onInitView; DEFAULT_TYPE only covers the time before the view is set up.
     */
    private var categoryType: Int = DEFAULT_TYPE

    private lateinit var recyclerView: RecyclerView
    /**
     * requireParentFragment is the owner, so this list reads and writes the same view model
     * instance as its parent's other users.
     */
    private val viewModel: WatermarkEditorViewModel by viewModels<WatermarkEditorViewModel>(
        ownerProducer = {requireParentFragment()}
    )

    override fun getLayoutResId(): Int = R.layout.item_recyclerview

    override fun onInitView(view: View) {
        // A missing "data" key reads as 0, the same value as DEFAULT_TYPE. A missing bundle
        // throws.
        categoryType = requireArguments().getInt("data")

        recyclerView = view.findViewById(R.id.recycler_view)

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        // When no category has this type, the adapter is given null instead of a list.
        recyclerView.adapter = buildAdapter(
            this,
            viewModel.watermarkCategories.firstOrNull { it.type == categoryType }?.shuiYing
        ) {
            register(WatermarkListData::class.java, WatermarkAdapter())
        }
    }

    override fun onItemClick(
        position: Int,
        view: View,
        data: Any?
    ) {
        // WatermarkListData is the only registered item class, so the cast assumes every tapped
        // item is one.
        val watermarkData = data as WatermarkListData
        // The coroutine runs in viewModelScope, so it is not cancelled when this fragment's view
        // goes away. It is cancelled when the shared view model is cleared.
        viewModel.viewModelScope.launch {
            // The coroutine object is built with the item and the view model, then run at once
            // through its invoke operator.
            DownloadWatermarkCoroutine(
                watermarkData,
                viewModel
            )()
        }
    }

    class WatermarkViewHolder(inflater: LayoutInflater, parent: RecyclerView) : ItemViewHolder<WatermarkListData>(
        inflater.inflate(R.layout.item_watermark_in_list, parent, false)
    ) {

        companion object {
            const val VIEW_TYPE = 0
        }

        private val coverImage: ImageView = itemView.findViewById(R.id.iv_watermark_cover)

        init {
            coverImage.setOnClickListener { onClick() }
        }

        override fun bind(itemData: WatermarkListData) {
            // Thumbnails resolve against the fixed "thumb_image" folder. A null result clears the
            // tag below.
            val finalImageUrl = itemData.thumbPath.resolveThumbUrl("thumb_image")

            // 设置目标View的URL标记
            if (finalImageUrl != null) {
                // Because views are recycled, this tag records the URL last asked for on this
                // exact ImageView.
                val currentUrl = coverImage.getTag(R.id.glide_image_url) as String?
                // 检查是否已经加载了相同的URL且ImageView有图片显示
                if (currentUrl == finalImageUrl && coverImage.drawable != null) {
                    return // 避免重复加载
                }
                coverImage.setTag(R.id.glide_image_url, finalImageUrl)
            } else {
                // Clearing the tag keeps a stale URL from making a later bind skip its load.
                coverImage.setTag(R.id.glide_image_url, null)
            }

            // 优先使用测量尺寸，如果为0则使用LayoutParams中的尺寸
            val width = if (coverImage.measuredWidth > 0) coverImage.measuredWidth else coverImage.layoutParams.width
            // Before layout, measured sizes are 0, so the declared layout params are used. A cell
            // declared 80px high, for example, requests 80px.
            val height = if (coverImage.measuredHeight > 0) coverImage.measuredHeight else coverImage.layoutParams.height

            // 根据ImageView状态选择合适的Glide实例
            val glideInstance = if (coverImage.isAttachedToWindow) {
                // ImageView已附加到窗口，根据Activity状态选择实例
                val activity = coverImage.context as? Activity
                // If the activity is destroyed or finishing, the application context owns the
                // request instead, which keeps it off that activity's lifecycle.
                if (activity != null && (activity.isDestroyed || activity.isFinishing)) {
                    Glide.with(AppContextHolder.get())
                } else {
                    Glide.with(coverImage)
                }
            } else {
                // ImageView未附加到窗口，使用Application Context
                Glide.with(AppContextHolder.get())
            }

            // 使用ImageRequest封装加载配置
            val imageRequest = ImageRequest(glideInstance.asDrawable())
            imageRequest.setScaleType(coverImage.scaleType)
            // Everything from here on uses the value returned by override.
            val sizedRequest = imageRequest.override(width, height)
            // Corners are rounded by 10 dp, converted to whole pixels.
            GlideTransforms.roundedCorners(sizedRequest, ScreenUtil.dpToPxInt(10))
            // The request is prepared only after its scale type, size and corners are set.
            val preparedRequest = sizedRequest.prepare()

            // 使用ImageLoader加载图片
            ImageLoader
                .load(preparedRequest.requestBuilder, glideInstance, finalImageUrl, preparedRequest)
                .into(coverImage)
        }

        private fun onClick() {
            // Only the cover image has a listener, so every tap is dispatched with the single
            // VIEW_TYPE.
            dispatchClickEvent(VIEW_TYPE)
        }
    }
}
