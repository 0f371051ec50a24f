/*
 * callStart creates a call's CallStat, and each later method takes that stat and writes its step's
 * outcome into it; callEnd logs the collected fields. Connection steps record the address and how
 * the host was resolved. connFailed also appends the error, so one stat can carry several errors
 * across attempts.
 */
package com.heytap.nearx.taphttp.statitics

import android.os.SystemClock
import android.util.Log
import com.heytap.common.bean.DnsType
import com.heytap.nearx.taphttp.statitics.bean.CallStat
import java.io.IOException

/**
 * Records a call's outcome in its CallStat and hands the finished stat on by logging it; nothing
 * is uploaded.
 */
class HttpStatHelper {
    /**
     * quicStartTime is stamped in uptime milliseconds, the clock QuicTimings uses, so the two can
     * be compared.
     */
    fun callStart(host: String, path: String, networkType: Int): CallStat? =
        CallStat(host, path, networkType).apply { quicStartTime = SystemClock.uptimeMillis() }

    fun connFailed(stat: CallStat, ip: String, dnsType: DnsType, ioe: IOException) {
        stat.ip = ip
        stat.dnsType = dnsType
        callException(stat, ioe)
    }

    fun connAcquire(stat: CallStat, ip: String, dnsType: DnsType, network: Int) {
        stat.ip = ip
        stat.dnsType = dnsType
        // A later acquire overwrites ip, dnsType and networkType, so the stat keeps the last
        // connection's values.
        stat.networkType = network
    }

    /** Appends the error to quicErrorMessage, after any earlier one. */
    fun callException(stat: CallStat, ioe: IOException) {
        // Example: errors A then B give "A; B"; with a single error no separator is added.
        if (stat.quicErrorMessage.isNotEmpty()) stat.quicErrorMessage.append("; ")
        stat.quicErrorMessage.append(ioe.toString())
    }

    fun callResponseHeadersEnd(stat: CallStat, code: Int, protocol: String) {
        stat.responseCode = code
        Log.d(TAG, "${stat.host}${stat.path}: $code over $protocol")
    }

    fun callQuicEnd(stat: CallStat, success: Boolean) {
        stat.quicHeaderSuccess = success
    }

    fun callQuicBody(stat: CallStat, success: Boolean) {
        stat.quicBodySuccess = success
    }

    fun callEnd(stat: CallStat, success: Boolean) {
        stat.success = success
        Log.d(TAG, "call ${stat.host}${stat.path} success=$success protocols=${stat.protocols} ip=${stat.ip} " +
                "dns=${stat.dnsTimes} connect=${stat.connectTimes} tls=${stat.tlsTimes} " +
                "request=${stat.requestTimes} responseHeader=${stat.responseHeaderTimes} error=${stat.quicErrorMessage}")
    }

    companion object {
        private const val TAG = "HttpStat"
    }
}
