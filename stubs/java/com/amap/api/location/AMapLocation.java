// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation: a fix (errorCode 0, the
// position of an Android Location) or a failure (another errorCode and its errorInfo). The address
// is that of the fix when the client's option asks for one (see AMapLocationClient); the other
// address parts stay empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String address = "";
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String country = "";
    String poiName = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getCountry() {
        return country;
    }

    public String getPoiName() {
        return poiName;
    }
}
