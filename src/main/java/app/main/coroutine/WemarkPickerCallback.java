/*
 * Picker result handler that opens WemarkEditorActivity for the first picked item, passing that
 * LocalMedia as the "picture" extra.
 */
package app.main.coroutine;

import android.content.Context;
import android.content.Intent;

import com.evradex.watermark.ui.editor.WemarkEditorActivity;
import com.evradex.watermark.ui.main.BottomActionHolder;

import java.util.ArrayList;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import kotlin.collections.CollectionsKt;

public final class WemarkPickerCallback implements OnResultCallbackListener<LocalMedia> {
    public final BottomActionHolder holder;

    public WemarkPickerCallback(BottomActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(ArrayList<LocalMedia> results) {
        if (results != null) {
            // Only the first item is used; a null or empty list opens nothing.
            LocalMedia result = CollectionsKt.firstOrNull(results);
            if (result != null) {
                BottomActionHolder holder = this.holder;
                Context activity = holder.getActivity();
                // getActivity is called twice, once for the intent's source and once for the
                // context that starts it.
                Intent intent = new Intent(holder.getActivity(), WemarkEditorActivity.class);
                intent.putExtra("picture", result);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public final void onCancel() {
    }
}
