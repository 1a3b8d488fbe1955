/*
 * Searches the host activity's fragments, in the order the FragmentManager returns them, and
 * returns the first WatermarkEditorFragment as a ViewModelStoreOwner.
 */
package app.ui.dialog2;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

import app.watermark.editor.WatermarkEditorFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.util.NoSuchElementException;

public final class FragmentOwnerFinder extends Lambda implements Function0 {

    public FragmentOwnerFinder(final WatermarkEditorSheet host) {
        super(0);
        this.host = host;
    }

    @Override
    public Object invoke() {
        // requireActivity throws if the sheet is not attached to an activity. The list is read
        // fresh on every invoke.
        for (Object fragment : host.requireActivity().getSupportFragmentManager().getFragments()) {
            if ((Fragment) fragment instanceof WatermarkEditorFragment) {
                return (ViewModelStoreOwner) fragment;
            }
        }
        // Reached only when no WatermarkEditorFragment is present at the moment of the call.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
    public final WatermarkEditorSheet host;

}
