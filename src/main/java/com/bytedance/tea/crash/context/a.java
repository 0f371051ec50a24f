package com.bytedance.tea.crash.context;

import android.content.Context;

/**
 * The crash context builder for ANRs.
 */
public class a extends c_2 {
    a(Context context, b header, d_2 device) {
        // Every report this builder fills gets crash_type "ANR".
        super(com.bytedance.tea.crash.c_2.ANR, header, device);
    }
}
