package com.bytedance.tea.crash.context;

import android.content.Context;
import android.os.Build;

/**
 * The device's data for a crash report: OS version, model and ABI.
 */
public class d_2 {
    public d_2(Context context) {
    }

    void a(com.bytedance.tea.crash.e.a report) {
        // cpu_abi is the first listed ABI, the preferred one, or empty when the list is empty.
        report.a("os_version", Build.VERSION.RELEASE)
                .a("os_api", Build.VERSION.SDK_INT)
                .a("device_model", Build.MODEL)
                .a("device_brand", Build.BRAND)
                .a("cpu_abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
    }
}
