package app.watermark3

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import analytics.EventTracker
import app.dialog.BottomDialog
import eventbus.proxy.EventBusFactory
import app.ui.ItemChildClickListener
import app.ui.list.createAdapter
import app.ui.list.setupGrid
import app.util.lazyAndroid
import com.google.android.material.tabs.TabLayout
import com.torletor.foundation.dialog.view.DialogRootBottomLayout
import com.evradex.feat.watermark.databinding.WatermarkListBinding
import com.evradex.feat.watermark.event.WatermarkEventDefines
import com.evradex.feat.watermark.model.WatermarkCategory
import com.evradex.feat.watermark.model.WatermarkListData
import com.evradex.gsxj.R

/**
 * 底部抽屉对话框
 */
class WatermarkListSheet : BottomDialog(
    layoutId = R.layout.sheet_watermark_list,
    positionFlag = 2
),
    TabLayout.OnTabSelectedListener,
    ItemChildClickListener {
    /**
     * Resolved lazily from the dialog root's first child, then that child's first child. Using it
     * before the dialog exists throws, because dialog is force-unwrapped.
     */
    private val binding = lazyAndroid {
        val container = dialog?.self!!.getChildAt(0) as ViewGroup
        val itemView = container.getChildAt(0)
        WatermarkListBinding.bind(itemView)
    }

    /**
     * Scoped to the host activity's store, so this sheet shares category and list state with it.
     * Throws if the host is not a FragmentActivity.
     */
    private val viewModel: WatermarkVm by lazyAndroid {
        val owner = activity as FragmentActivity
        val vm = ViewModelProvider(
            owner.viewModelStore,
            owner.defaultViewModelProviderFactory,
            owner.defaultViewModelCreationExtras
        )[WatermarkVm::class.java]

        vm
    }

    init {
        onDismissListener = { }
    }

    private val viewBinding get() = binding.value


    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Tab position is used directly as the category index, so tab order must match the category
     * list order.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        val categoryIndex = tab.position
        viewModel.selectCategory(categoryIndex)
    }

    override fun onShown(view: ViewGroup) {
        super.onShown(view)

        (dialog?.self as DialogRootBottomLayout).bottomSheetBehavior.addBottomSheetCallback(
            SheetSlideCallback(this)
        )

        // 加载水印分类
        liveData<ArrayList<WatermarkCategory>> { fetchCategoriesCoroutine(viewModel) }.observe(
            this,
            Observer(TabsBinder(this))
        )

        viewBinding.tabLayout.addOnTabSelectedListener(this)

        // 分类水印
        setupGrid(
            viewBinding.rvWatermark,
            2,
            createAdapter(this, viewModel.watermarkList, WatermarkAdapterBuilder)
        )

        // 关闭
        viewBinding.ivClose.setOnClickListener { dismiss() }

        // 移除水印
        viewBinding.ivRemove.setOnClickListener {
            EventBusFactory.getEventBus(WatermarkEventDefines::class.java)
                .onSelectWatermark().emitInCoroutine(null)

            dismiss()
        }
    }

    override fun getOwnerLifecycle(): Lifecycle = lifecycle

    /**
     * Both branches cast data to WatermarkListData; any other payload throws ClassCastException.
     */
    override fun onItemChildClick(position: Int, view: View, data: Any?) {
        when (view.id) {
            R.id.cl_watermark_item -> {
                val watermark = data as WatermarkListData

                EventTracker.onEvent("sy_watermark_list_item_ck", WatermarkClickParams(watermark))

                viewModel.loadWatermarkDetail(watermark, position)
            }

            R.id.btn_edit -> {
                val watermark = data as WatermarkListData

                // Each tap creates a fresh one-shot LiveData tied to this sheet's lifecycle. On a
                // failed load it emits null.
                viewModel.getWatermarkCoroutine(watermark).observe(
                    this,
                    Observer(WatermarkDetailSelector)
                )
            }
        }
    }
}
