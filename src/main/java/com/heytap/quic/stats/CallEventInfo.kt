package com.heytap.quic.stats

import android.os.SystemClock
import com.heytap.nearx.okhttp3.Call

/** One call event as reported: the call and when the event came. */
class CallEventInfo(val call: Call) {
    val time: Long = SystemClock.uptimeMillis()
}
