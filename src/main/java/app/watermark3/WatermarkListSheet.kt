/*
 * Shows the watermark picker as a bottom sheet, with category tabs above a two-column grid, both
 * fed by the activity-scoped WatermarkVm. When shown, it registers slide tracking, loads the
 * categories into the tabs, and wires up the close and remove buttons. Selecting a tab asks the
 * view model to switch category. Tapping an item loads and applies that watermark, while the
 * item's edit button fetches the watermark and passes the result to WatermarkDetailSelector.
 */
package app.watermark3

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import analytics.EventTracker
import app.dialog.BottomDialog
import eventbus.proxy.EventBusFactory
import app.ui.list.OnItemClickListener
import app.ui.list.createAdapter
import app.ui.list.setupGrid
import app.util.lazyAndroid
import com.google.android.material.tabs.TabLayout
import app.ui.dialog.BottomSheetDialogLayout
import com.evradex.feat.watermark.databinding.WatermarkListBinding
import com.evradex.feat.watermark.event.WatermarkEventDefines
import com.evradex.feat.watermark.model.WatermarkCategory
import com.evradex.feat.watermark.model.WatermarkListData
import com.evradex.gsxj.R

/**
 * 底部抽屉对话框
 */
class WatermarkListSheet : BottomDialog(
    R.layout.sheet_watermark_list
),
    TabLayout.OnTabSelectedListener,
    OnItemClickListener {
    /**
     * Bound lazily from the first child of the dialog layout's first child, so it must not be read
     * before the dialog exists; the !! throws if dialog is null.
     */
    val binding by lazyAndroid {
        val container = dialog?.self!!.getChildAt(0) as ViewGroup
        val itemView = container.getChildAt(0)
        WatermarkListBinding.bind(itemView)
    }

    /**
     * Obtained from the host activity's ViewModelStore, so the sheet shares one WatermarkVm with
     * the activity. The host must be a FragmentActivity.
     */
    val viewModel: WatermarkVm by lazyAndroid {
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

    private val viewBinding get() = binding


    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The tab position is used directly as the category index, so it only selects the right
        // category while the tabs follow the view model's category order.
        val categoryIndex = tab.position
        viewModel.selectCategory(categoryIndex)
    }

    override fun onShown(view: ViewGroup) {
        super.onShown(view)

        (dialog?.self as BottomSheetDialogLayout).bottomSheetBehavior.addBottomSheetCallback(
            SheetSlideCallback(this)
        )

        // 加载水印分类
        liveData<ArrayList<WatermarkCategory>> { fetchCategoriesCoroutine(viewModel) }.observe(
            this,
            Observer { TabsBinder(this).invoke(it) }
        )

        viewBinding.tabLayout.addOnTabSelectedListener(this)

        // 分类水印
        setupGrid(
            viewBinding.rvWatermark,
            2,
            createAdapter(this, viewModel.watermarkList) { WatermarkAdapterBuilder.INSTANCE.invoke(this) }
        )

        // 关闭
        viewBinding.ivClose.setOnClickListener { dismissWithAnimation() }

        // 移除水印
        viewBinding.ivRemove.setOnClickListener {
            // A null selection goes to the same event that a loaded watermark is sent on after an
            // item click.
            EventBusFactory.getEventBus(WatermarkEventDefines::class.java)
                .onSelectWatermark().emitInCoroutine(null)

            dismissWithAnimation()
        }
    }

    override fun onItemClick(position: Int, view: View, data: Any?) {
        when (view.id) {
            R.id.cl_watermark_item -> {
                val watermark = data as WatermarkListData

                EventTracker.onEvent("sy_watermark_list_item_ck") { WatermarkEventParams(watermark).invoke(this) }

                viewModel.loadWatermarkDetail(watermark, position)
            }

            R.id.btn_edit -> {
                val watermark = data as WatermarkListData

                // Each tap creates a new LiveData and a new observer. The selector receives null
                // when loading fails.
                viewModel.getWatermarkCoroutine(watermark).observe(
                    this,
                    Observer { WatermarkDetailSelector.INSTANCE.invoke(it) }
                )
            }
        }
    }
}
