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
}

/**
 * Weak keys: an entry goes once its call is no longer strongly held, so nothing here removes
 * entries.
 */
private val values = WeakHashMap<Call, CallValues>()

/**
 * Even a get creates the entry; the lock keeps concurrent first lookups on one entry.
 */
private fun valuesOf(call: Call) = synchronized(values) { values.getOrPut(call) { CallValues() } }

fun getCallStat(call: Call): CallStat? = valuesOf(call).callStat

fun setCallStat(call: Call, callStat: CallStat) {
    valuesOf(call).callStat = callStat
}

/** The call's timings, created on first use. */
fun getQuicTimings(call: Call): QuicTimings? = valuesOf(call).quicTimings

/** How the call's host was resolved: this layer records none before a connection, so unknown (null). */
@Suppress("UNUSED_PARAMETER")
fun getDnsType(call: Call): Int? = null

fun setNetworkType(call: Call, networkType: Int) {
    valuesOf(call).networkType = networkType
}
