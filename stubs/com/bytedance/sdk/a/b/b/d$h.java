package com.bytedance.sdk.a.b.b;

import android.util.Log;

/**
 * Stand-in for another SDK's logger, used by the crash SDK's scheduled tasks.
 */
public class d$h {
    public static void g(String msg) {
        Log.d("CrashSdk", msg);
    }
}
