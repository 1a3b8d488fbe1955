// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient: takes its fixes
// from Android's LocationManager (the last known location of the option's providers, then their
// updates; a Robolectric run feeds them through ShadowLocationManager) and answers the listener on
// the main thread: errorCode 0 with a fix, 12 without location permission, 13 while no provider has
// a fix. With the option's needAddress, each fix carries the address of its coordinates, asked of
// the search stand-in's reverse geocoding (GeocodeSearch); a failed search leaves it empty. As the
// SDK does, it refuses to be made before the privacy calls are done.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;

    private static boolean privacyContains;
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LocationListener updates = this::onFix;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyContains || !privacyShown || !privacyAgreed) {
            throw new Exception("请在初始化定位之前完成隐私合规设置：updatePrivacyShow 与 updatePrivacyAgree");
        }
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option.copy();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        Location last = null;
        try {
            for (String provider : providers()) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                locationManager.requestLocationUpdates(provider, option.interval, 0f, updates,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stopLocation();
            deliver(new AMapLocation(ERROR_NO_PERMISSION, "缺少定位权限"));
            return;
        }
        if (last != null) {
            onFix(last);
        } else {
            deliver(new AMapLocation(ERROR_NO_FIX, "定位失败，当前没有可用的位置"));
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(updates);
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
            wanted.add(LocationManager.FUSED_PROVIDER);
        }
        List<String> all = locationManager.getAllProviders();
        List<String> providers = new ArrayList<>();
        for (String provider : wanted) {
            if (all.contains(provider) && locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private void onFix(Location location) {
        if (!started) {
            return;
        }
        if (option.onceLocation) {
            stopLocation();
        }
        // The fix keeps Android's coordinates unchanged, whereas the AMap SDK by default reports
        // GCJ-02 coordinates inside mainland China.
        AMapLocation fix = new AMapLocation(location);
        if (!option.needAddress) {
            deliver(fix);
            return;
        }
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener((result, code) -> {
            if (result != null) {
                fix.address = result.getRegeocodeAddress().getFormatAddress();
            }
            deliver(fix);
        });
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude())));
    }

    private void deliver(AMapLocation location) {
        mainHandler.post(() -> {
            AMapLocationListener current = listener;
            if (current != null) {
                current.onLocationChanged(location);
            }
        });
    }
}
