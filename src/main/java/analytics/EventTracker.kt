/*
 * Runs the caller's block on a fresh map, keeps only entries whose value is non-null, and hands
 * the result to the statistics service if the locator supplied one.
 */
package analytics

import arch.potato.service.StatisticsService
import locator.ServiceLocator

/**
 * The app's analytics facade: each event's block fills its attributes, entries left null are
 * dropped, and the event goes to the StatisticsService of the service locator.
 */
object EventTracker {

    /** The statistics service, looked up on the first event. */
    @JvmField
    val instanceHolder: Lazy<StatisticsService?> = lazy {
        ServiceLocator.get(StatisticsService::class.java)
    }

    @JvmStatic
    fun onEvent(eventId: String, params: MutableMap<String, String?>.() -> Unit) {
        val map = HashMap<String, String?>().apply(params)
        val attributes = HashMap<String, String>()
        // For example, a block that puts "a" to "1" and "b" to null sends only "a".
        for ((key, value) in map) {
            if (value != null) attributes[key] = value
        }
        // The lookup runs once, and a null result is kept, so every event after it is dropped.
        instanceHolder.value?.onEvent(eventId, attributes)
    }
}
