// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeQuery: the point to
// find the address of.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    /**
     * Takes only the point, unlike the AMap SDK's constructor, which also takes a radius and a
     * coordinate type.
     */
    public RegeocodeQuery(LatLonPoint point) {
        this.point = point;
    }
}
