package com.bytedance.tea.crash.context;

import android.content.Context;

/**
 * The crash context builder for custom Java crashes.
 */
public class f extends c_2 {
    f(Context context, b header, d_2 device) {
        // Every report this builder fills gets crash_type "CUSTOM_JAVA".
        super(com.bytedance.tea.crash.c_2.CUSTOM_JAVA, header, device);
    }
}
