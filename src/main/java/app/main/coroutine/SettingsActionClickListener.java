package app.main.coroutine;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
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
                TopMenuHolder this$0 = this.holder;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // -1 advances the timer mode cycle instead of setting a value.
                this$0.viewModel.setFlashMode(-1);
                return;
            default:
                TopMenuHolder this$02 = this.holder;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The menu closes before the location screen launches.
                this$02.closeMenu();
                LocationService locationService = LocationService.INSTANCE;
                LocationService.launch(this$02.getActivity());
                return;
        }
    }
}
