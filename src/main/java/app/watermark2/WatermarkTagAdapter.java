/*
 * Creates one single-line, centred, checkable text view per watermark section item for a
 * TagFlexbox, each using the width given at construction. initialize keeps no state, so each view
 * depends only on the context, the item's name and that width.
 */
package app.watermark2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import arch.potato.widget.TagFlexbox;

import com.evradex.feat.watermark.model.WatermarkSectionItem;
import com.evradex.gsxj.R;

import screen.ResourceUtil;
import screen.ScreenUtil;

public final class WatermarkTagAdapter implements TagFlexbox.TagViewFactory<WatermarkSectionItem> {

    public final int width;

    public WatermarkTagAdapter(int width) {
        this.width = width;
    }

    @Override
    public void initialize(Context context) {
        // do nothing
    }

    @Override
    public AppCompatCheckedTextView createView(Context context,
                          WatermarkSectionItem tag
    ) {
        AppCompatCheckedTextView textView = new AppCompatCheckedTextView(context, null);
        // Width is fixed and height wraps the text, and long names are cut with an ellipsis at the
        // end.
        textView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(tag.getName());
        textView.setTextSize(14.0F);
        textView.setBackground(ResourceUtil.getDrawable(R.drawable.sl_watermark_section));
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setLines(1);
        // Padding is converted from dp to pixels: 4 dp left and right, 8 dp top and bottom. At a
        // density of 2 that gives 8 and 16 pixels.
        int dp8 = ScreenUtil.dpToPxInt(8);
        int dp4 = ScreenUtil.dpToPxInt(4);
        textView.setPadding(dp4, dp8, dp4, dp8);
        return textView;
    }
}
