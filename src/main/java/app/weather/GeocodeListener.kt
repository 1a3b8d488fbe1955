/*
 * Bridges the search callback to a suspended caller, turning the result code into an address or
 * null.
 */
package app.weather

import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Reverse geocoding's answer for LocationService: resumes the waiting coroutine once, with the
 * address found, or with null when the search failed (any code but 1000).
 */
class GeocodeListener(
    private val continuation: CancellableContinuation<RegeocodeAddress?>,
) : GeocodeSearch.OnGeocodeSearchListener {
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // After cancellation or an earlier resume, the continuation is no longer active and
        // resuming it would throw, so a late or repeated callback is dropped.
        if (continuation.isActive) {
            continuation.resume(if (rCode == 1000) result?.regeocodeAddress else null)
        }
    }
}
