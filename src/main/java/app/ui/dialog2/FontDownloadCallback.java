/*
 * Completion callback for a font download started from WatermarkFontSheet. It redraws the pager
 * row at position and, when the downloaded file exists, broadcasts payload as the new font through
 * onFontChanged.
 */
package app.ui.dialog2;

import androidx.recyclerview.widget.RecyclerView;

import arch.potato.widget.util.WatermarkFont;

import app.binding.TabsLayoutBinding;

import com.evradex.feat.watermark.old.event.WatermarkEvents;

import eventbus.proxy.EventBusFactory;

import eventbus.proxy.Event;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

import kotlin.Unit;

public final class FontDownloadCallback extends Lambda<Unit> implements Function1<File, Unit> {

    @Override
    public Unit invoke(File file) {
        TabsLayoutBinding binding = sheet.binding;
        // Reading binding before the sheet has assigned it throws
        // UninitializedPropertyAccessException. The throw null after that call is never reached,
        // because the call itself always throws.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RecyclerView.Adapter pagerAdapter = ((RecyclerView) binding.pager).getAdapter();
        if (pagerAdapter != null) {
            // The row is redrawn on success and on failure alike, so its state follows the result
            // either way.
            pagerAdapter.notifyItemChanged(position);
        }
        // A null file and a file that is missing on disk both count as failure, and no font event
        // is sent.
        boolean exist = file != null && file.exists();
        if (exist) {
            Event<WatermarkFont> font = EventBusFactory.get(WatermarkEvents.class).onFontChanged();
            // payload must be a WatermarkFont, or the cast throws ClassCastException.
            font.emit((WatermarkFont) payload);
        }
        return Unit.INSTANCE;
    }

    public FontDownloadCallback(final WatermarkFontSheet sheet, final int position, final Object payload) {
        super(1);
        this.sheet = sheet;
        this.position = position;
        this.payload = payload;
    }
    public final WatermarkFontSheet sheet;
    public final int position;
    public final Object payload;

}
