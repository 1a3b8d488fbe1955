// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption: how the
// stand-in client locates. The mode picks Android's providers (high accuracy: GPS, network and
// fused; battery saving: network and fused; device sensors: GPS); the interval is the update
// interval; once stops after the first fix. A purpose presets these as the SDK does: sign-in
// locates once, transport and sport keep locating. needAddress gives each fix its address.
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000L;
    boolean needAddress = true;
    boolean onceLocation;
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
        locationMode = AMapLocationMode.Hight_Accuracy;
        onceLocation = purpose == AMapLocationPurpose.SignIn;
        needAddress = purpose == AMapLocationPurpose.SignIn;
    }

    AMapLocationClientOption copy() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.interval = interval;
        option.needAddress = needAddress;
        option.onceLocation = onceLocation;
        option.locationMode = locationMode;
        return option;
    }

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        SignIn, Transport, Sport
    }
}
