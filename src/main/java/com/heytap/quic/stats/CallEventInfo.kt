package com.heytap.quic.stats

import com.heytap.nearx.okhttp3.Call

/** One call event as reported: the call it belongs to. */
class CallEventInfo(val call: Call)
