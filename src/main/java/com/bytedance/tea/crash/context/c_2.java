package com.bytedance.tea.crash.context;

/**
 * Fills a crash report with the app's data, the device's data and its crash type.
 */
public abstract class c_2 {
    private final com.bytedance.tea.crash.c_2 a;
    private final b b;
    private final d_2 c;

    c_2(com.bytedance.tea.crash.c_2 type, b header, d_2 device) {
        a = type;
        b = header;
        c = device;
    }

    public com.bytedance.tea.crash.e.a a(com.bytedance.tea.crash.e.a report) {
        b.a(report);
        c.a(report);
        return report.a("crash_type", a.name());
    }
}
