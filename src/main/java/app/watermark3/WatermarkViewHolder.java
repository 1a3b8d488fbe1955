/*
 * Row view for the watermark list. The constructor inflates item_watermark, finds the four child
 * views it needs, and builds the selected-state drawables and click listeners once per holder.
 * bind shows the name, refreshes the selection visuals and loads the thumbnail through Glide at
 * the view's size with 8 dp rounded corners, skipping the load when the same URL is already
 * displayed. bindPayloads only refreshes the selection. updateSelectionState sets the border, dim
 * overlay, edit button and loading bar from the item's checked flag and
 * WatermarkState.currentDetail.
 */
package app.watermark3;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.material.button.MaterialButton;
import com.evradex.feat.watermark.model.WatermarkDetail;
import com.evradex.feat.watermark.model.WatermarkListData;
import com.evradex.gsxj.R;

import java.util.List;

import androidx.viewbinding.ViewBindings;

import app.image.GlideTransforms;
import app.image.ImageLoader;
import app.image.ImageRequest;
import app.image.ThumbUrls;
import app.ui.ControlClickListener;
import app.ui.list.ItemViewHolder;
import appcontext.AppContextHolder;
import databinding.ItemWatermarkBinding;
import kotlin.jvm.internal.Intrinsics;
import screen.ResourceUtil;
import screen.ScreenUtil;
import brivitia.WatermarkState;

public final class WatermarkViewHolder extends ItemViewHolder<WatermarkListData> {
    public final ItemWatermarkBinding binding;

    public final GradientDrawable selectedBorder;
    public final GradientDrawable selectedOverlay;

    public WatermarkViewHolder(LayoutInflater inflater, RecyclerView parent) {
        super(inflater.inflate(R.layout.item_watermark, parent, false));
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");

        // 编辑按钮
        int id = R.id.btn_edit;
        // id always names the view currently being looked up, so a missing view produces an
        // exception message with that view's resource name.
        MaterialButton editButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_edit);
        // Once the edit button is found, the inflated root is cast to ConstraintLayout. It becomes
        // the binding root and the target of the row click listener.
        if (editButton != null) {
            //根布局
            ConstraintLayout layout = (ConstraintLayout) view;
            id = R.id.iv_watermark;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_watermark);
            if (imageView != null) {
                id = R.id.loading_progress;
                ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loading_progress);
                if (loadingBar != null) {
                    id = R.id.tv_watermark_name;
                    TextView nameView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_watermark_name);
                    if (nameView != null) {
                        this.binding = new ItemWatermarkBinding(layout, editButton, imageView, loadingBar, nameView);

                        // Selected border: a 1.5 dp stroke in colorPrimary with 10 dp corners,
                        // used as the root background only while the item is checked.
                        GradientDrawable border = new GradientDrawable();
                        border.setStroke((int) ScreenUtil.dpToPx(1.5f), ResourceUtil.getColor(R.color.colorPrimary));
                        border.setCornerRadius(ScreenUtil.dpToPx(10f));
                        selectedBorder = border;

                        float overlayRadius = ScreenUtil.dpToPx(8f);
                        GradientDrawable overlay = new GradientDrawable();
                        // A radius of zero or less is left unset, which keeps square corners.
                        if (overlayRadius > 0f) overlay.setCornerRadius(overlayRadius);
                        overlay.setColor(Integer.MIN_VALUE);  // 0x80000000, 50% 黑
                        selectedOverlay = overlay;

                        ControlClickListener listener = new ControlClickListener(5, this);
                        layout.setOnClickListener(listener);

                        editButton.setOnClickListener(this::onClick);

                        // Permanent thumbnail frame with 8 dp corners and a 1 dp light grey
                        // stroke, applied regardless of selection.
                        GradientDrawable background = new GradientDrawable();
                        background.setCornerRadius(ScreenUtil.dpToPx(8f));
                        background.setStroke(ScreenUtil.dpToPxInt(1), 0xfff0f0f0);
                        imageView.setBackground(background);
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id then holds that first missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bind(WatermarkListData data) {
        Intrinsics.checkNotNullParameter(data, "itemData");
        // The selection visuals are read from this.item, not from data. They are refreshed before
        // the thumbnail check, so they still update when the load is skipped.
        updateSelectionState();
        this.binding.tvWatermarkName.setText(data.getSyName());
        ImageView ivWatermark = (ImageView) this.binding.ivWatermark;
        Intrinsics.checkNotNullExpressionValue(ivWatermark, "ivWatermark");

        String thumb = data.getThumbPath();
        String key = "sy_camera/sy_thumb";
        thumb = ThumbUrls.toThumbUrl(thumb, key);
        // A null thumbnail URL clears the tag. When the URL matches the tag and a drawable is
        // already shown, bind returns early, so an unchanged rebind starts no new load. Otherwise
        // the tag is set to the new URL, so the next bind can compare against it.
        if (thumb instanceof String) {
            Object tag = ivWatermark.getTag(R.id.glide_image_url);
            if (tag == null || !Intrinsics.areEqual((String) tag, thumb) || (ivWatermark.getDrawable() == null)) {
                ivWatermark.setTag(R.id.glide_image_url, thumb);
            } else {
                return;
            }
        } else {
            ivWatermark.setTag(R.id.glide_image_url, null);
        }

        // Prefers the measured size and falls back to the layout params before the first layout;
        // for example, a measured width of 0 with a layout width of 120 gives 120.
        Integer measuredWidth = ivWatermark.getMeasuredWidth();
        measuredWidth = measuredWidth.intValue() <= 0 ? null : measuredWidth;
        int width = measuredWidth != null ? measuredWidth.intValue() : ivWatermark.getLayoutParams().width;

        Integer measuredHeight = ivWatermark.getMeasuredHeight();
        measuredHeight = measuredHeight.intValue() <= 0 ? null : measuredHeight;
        int height = measuredHeight != null ? measuredHeight.intValue() : ivWatermark.getLayoutParams().height;

        Context context;
        RequestManager requestManager;
        // An attached view whose context is a live Activity, or is not an Activity at all, loads
        // through the view itself. A detached view, or a destroyed or finishing Activity, falls
        // back to the application context, because Glide rejects loads for a destroyed Activity.
        if (ivWatermark.isAttachedToWindow()) {
            Context viewContext = ivWatermark.getContext();
            if (viewContext instanceof Activity) {
                Activity activity = (Activity) viewContext;
                int destroyedOrFinishing = !activity.isDestroyed() && !activity.isFinishing() ? 0 : 1;
                if (destroyedOrFinishing == 0) {
                    requestManager = Glide.with(ivWatermark);
                } else {
                    context = AppContextHolder.getContext();
                    requestManager = Glide.with(context);
                }
            } else {
                requestManager = Glide.with(ivWatermark);
            }
        } else {
            context = AppContextHolder.getContext();
            requestManager = Glide.with(context);
        }
        Intrinsics.checkNotNull(requestManager);
        // Builds a drawable request that matches the view's scale type and size, rounds its
        // corners by 8 dp, and then loads thumb into the view.
        ImageRequest request = new ImageRequest(requestManager.asDrawable());
        request.applyScaleType(ivWatermark.getScaleType());
        ImageRequest sized = request.override(width, height);
        Intrinsics.checkNotNullExpressionValue(sized, "override(...)");
        GlideTransforms.roundedCorners(sized, ScreenUtil.dpToPxInt(8));
        ImageRequest prepared = sized.prepare();
        RequestBuilder<Drawable> simpleRequest = prepared.getRequestBuilder();
        Intrinsics.checkNotNullExpressionValue(simpleRequest, "getRequestBuilder(...)");

        ImageLoader.load(simpleRequest, requestManager, thumb, prepared).into(ivWatermark);
    }

    @Override
    public final void bindPayloads(WatermarkListData item, List p)
    {
        Intrinsics.checkNotNullParameter(item, "itemData");
        Intrinsics.checkNotNullParameter(p, "payloads");
        // Payload updates only refresh the selection state; the name and thumbnail are left as
        // they are.
        updateSelectionState();
    }

    public final void updateSelectionState() {
        ItemWatermarkBinding binding = this.binding;
        View root = binding.getRoot();
        // The border and the overlay both follow isChecked alone.
        boolean selected = (((WatermarkListData)this.item).isChecked());
        root.setBackground(selected ? selectedBorder : null);

        ImageView ivWatermark = (ImageView) binding.ivWatermark;
        boolean selected2 = (((WatermarkListData)this.item).isChecked());
        ivWatermark.setForeground(selected2 ? selectedOverlay : null);

        MaterialButton editButton = binding.btnEdit;
        WatermarkListData data = (WatermarkListData)this.item;
        boolean checked = data.isChecked();
        int showEdit = 0;
        // The edit button shows only when the item is checked and currentDetail has the same
        // resId, e.g. a checked item 12 with current detail 12.
        if(checked){
            WatermarkDetail wmItemData = WatermarkState.currentDetail;
            if(wmItemData != null) {
                int currentWmId = wmItemData.getResId();
                WatermarkListData watermarkListData2 = (WatermarkListData) this.item;
                int wmId2 = watermarkListData2.getResId();
                if(currentWmId == wmId2){
                    showEdit = 1;
                }
            }
        }
        editButton.setVisibility(showEdit != 0 ? View.VISIBLE : View.GONE);

        // 已选中但当前水印详情尚未对应时显示加载进度
        int showLoading = 0;
        WatermarkListData wmListData = (WatermarkListData) this.item;
        boolean selectedFlag = wmListData.isChecked();
        if (selectedFlag) {
            showLoading = 1;
            WatermarkDetail wmItemData2 = WatermarkState.currentDetail;
            if (wmItemData2 != null) {
                int currentWmId2 = wmItemData2.getResId();
                WatermarkListData wmListData2 = (WatermarkListData) this.item;
                int wmId2 = wmListData2.getResId();
                if (currentWmId2 == wmId2) {
                    showLoading = 0;
                }
            }
        }

        int loadingVisibility = showLoading == 0 ? View.GONE : View.VISIBLE;
        binding.loadingProgress.setVisibility(loadingVisibility);
    }
}
