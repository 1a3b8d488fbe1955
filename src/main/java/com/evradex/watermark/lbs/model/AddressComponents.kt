package com.evradex.watermark.lbs.model

interface AddressComponents {
    val country: String?
    val province: String?
    /**
     * Every component may be null (a bean made from coordinates alone has none), so callers must
     * handle null.
     */
    val city: String?
    val district: String?
    val poiName: String?
    val address: String?
}
