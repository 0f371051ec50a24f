package com.heytap.nearx.tap

import com.heytap.common.bean.QuicTimings
import com.heytap.nearx.okhttp3.Call
import com.heytap.nearx.taphttp.statitics.bean.CallStat
import java.util.WeakHashMap

/** What is kept for one call while the client holds it. */
private class CallValues {
    var callStat: CallStat? = null
    val quicTimings = QuicTimings()
    var networkType: Int? = null

    /** How the call's host was resolved; unknown (null) while the client records none. */
    var dnsType: Int? = null
}

private val values = WeakHashMap<Call, CallValues>()

private fun valuesOf(call: Call) = synchronized(values) { values.getOrPut(call) { CallValues() } }

fun getCallStat(call: Call): CallStat? = valuesOf(call).callStat

fun setCallStat(call: Call, callStat: CallStat) {
    valuesOf(call).callStat = callStat
}

/** The call's timings, created on first use. */
fun getQuicTimings(call: Call): QuicTimings? = valuesOf(call).quicTimings

fun getDnsType(call: Call): Int? = valuesOf(call).dnsType

fun setNetworkType(call: Call, networkType: Int) {
    valuesOf(call).networkType = networkType
}
