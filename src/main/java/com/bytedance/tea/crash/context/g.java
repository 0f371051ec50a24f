package com.bytedance.tea.crash.context;

import android.content.Context;

/**
 * The crash context builder for Java crashes.
 */
public class g extends c_2 {
    g(Context context, b header, d_2 device) {
        // Every report this builder fills gets crash_type "JAVA".
        super(com.bytedance.tea.crash.c_2.JAVA, header, device);
    }
}
