/*
 * Polls a condition against the wall clock, optionally advancing the main looper, for work that
 * finishes on other threads.
 */
package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Waits for work done on other threads (the camera stand-in, DataStore, ffmpeg, the backend
 * stand-in, file writes) until [done] holds: the main looper runs in 10 ms steps (left alone where
 * [idle] is false) and the test fails naming [what] after [seconds] of the wall clock.
 */
fun waitUntil(what: String, seconds: Long = 20, idle: Boolean = true, done: () -> Boolean) {
    val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
    while (true) {
        // The looper runs before the check, so done sees what 10 ms of posted work produced.
        if (idle) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (done()) return
        // The deadline is tested after done, so a condition that becomes true at the last moment
        // still passes.
        if (System.nanoTime() > end) throw AssertionError("Waited $seconds s for $what")
        Thread.sleep(10)
    }
}
