package com.evradex.watermark.lbs.model

interface AddressComponents {
    val country: String
    val province: String
    /**
     * City is the only nullable component, so callers must handle null.
     */
    val city: String?
    val district: String
    val poiName: String
    val address: String
}
