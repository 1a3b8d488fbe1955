/*
 * A mutable Long box that a callee fills for its caller to read.
 */
package clock

/**
 * Filled by requestNtpTime: the NTP time in ms since 1970, or 0 when no server answered.
 */
class ElapsedResult {
    var elapsed: Long = 0
}
