/*
 * Click handling for two top-menu entries, chosen by action code. 0 steps the flash mode, and any
 * other value closes the menu and then calls LocationService.launch with the holder's activity.
 */
package app.main.coroutine;

import android.view.View;

import app.weather.LocationService;

public final class SettingsActionClickListener implements View.OnClickListener {
    public final int action;
    public final TopMenuHolder holder;

    public SettingsActionClickListener(TopMenuHolder topMenuHolder, int action) {
        this.action = action;
        this.holder = topMenuHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // -1 makes setFlashMode step to the next mode instead of storing a given one.
                holder.viewModel.setFlashMode(-1);
                return;
            default:
                holder.closeMenu();
                LocationService.launch(holder.getActivity());
                return;
        }
    }
}
