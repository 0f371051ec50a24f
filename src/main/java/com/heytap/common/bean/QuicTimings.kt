/*
 * Each call stage has a setter that stamps the current uptime into its own field and, for most
 * stages, a getter that reads it back. A stage set twice keeps only its last time. Durations come
 * from subtracting two readings, which only make sense when both stages were reached, since an
 * unreached stage stays 0.
 */
package com.heytap.common.bean

import android.os.SystemClock

/**
 * The SystemClock.uptimeMillis() of each stage of one call; a stage not reached reads 0.
 */
class QuicTimings {
    private var callStartAt = 0L
    private var dnsStartAt = 0L
    private var dnsEndAt = 0L
    private var connectStartAt = 0L
    private var connectEndAt = 0L
    /**
     * Stamped on a failed attempt; no getter of this class reads it, so it enters none of the
     * durations read here.
     */
    private var connectFailedAt = 0L
    private var secureStartAt = 0L
    private var secureEndAt = 0L
    private var requestHeadersStartAt = 0L
    private var requestHeadersEndAt = 0L
    private var requestBodyStartAt = 0L
    private var requestBodyEndAt = 0L
    private var responseHeadersStartAt = 0L
    private var responseHeadersEndAt = 0L
    private var responseBodyStartAt = 0L
    private var responseBodyEndAt = 0L
    private var endAt = 0L

    /**
     * Uptime excludes deep sleep and does not jump when the wall clock is changed, so two stamps
     * of one call can be subtracted consistently.
     */
    private fun now() = SystemClock.uptimeMillis()

    fun callStart() { callStartAt = now() }
    fun dnsStart() { dnsStartAt = now() }
    fun dnsEnd() { dnsEndAt = now() }
    fun connectStart() { connectStartAt = now() }
    fun connectEnd() { connectEndAt = now() }
    fun connectFailed() { connectFailedAt = now() }
    fun secureConnectStart() { secureStartAt = now() }
    fun secureConnectEnd() { secureEndAt = now() }
    fun requestHeadersStart() { requestHeadersStartAt = now() }
    fun requestHeadersEnd() { requestHeadersEndAt = now() }
    fun requestBodyStart() { requestBodyStartAt = now() }
    fun requestBodyEnd() { requestBodyEndAt = now() }
    fun responseHeadersStart() { responseHeadersStartAt = now() }
    fun responseHeadersEnd() { responseHeadersEndAt = now() }
    fun responseBodyStart() { responseBodyStartAt = now() }
    fun responseBodyEnd() { responseBodyEndAt = now() }
    fun end() { endAt = now() }

    fun dnsStartTime() = dnsStartAt
    fun dnsEndTime() = dnsEndAt
    fun connectStartTime() = connectStartAt
    fun connectEndTime() = connectEndAt
    fun secureStartTime() = secureStartAt
    fun secureEndTime() = secureEndAt
    fun requestHeaderStartTime() = requestHeadersStartAt
    fun requestHeaderEndTime() = requestHeadersEndAt
    fun responseHeaderEndTime() = responseHeadersEndAt

    /** The QUIC body runs from the response body's start to the call's end. */
    fun quicBodyStart() = responseBodyStartAt
    /**
     * Example: responseBodyStart at 1200 and end at 1450 give a 250 ms body; if end() was never
     * called this reads 0 and the difference goes negative.
     */
    fun quicBodyEnd() = endAt
}
