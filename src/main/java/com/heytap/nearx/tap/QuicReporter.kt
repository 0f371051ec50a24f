package com.heytap.nearx.tap

import android.util.Log
import com.heytap.nearx.okhttp3.Request

/** Logs each QUIC connection and response with its host. */
object QuicReporter {
    private const val TAG = "QuicReporter"

    fun onConnect(request: Request, ip: String) {
        // Logs only the host, never the path or query.
        Log.d(TAG, "connect ${request.url.host()} at $ip")
    }

    fun onResponse(request: Request, code: Int) {
        Log.d(TAG, "response ${request.url.host()}: $code")
    }
}
