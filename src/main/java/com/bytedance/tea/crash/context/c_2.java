package com.bytedance.tea.crash.context;

/**
 * Fills a crash report with the app's data, the device's data and its crash type.
 */
public abstract class c_2 {
    private final com.bytedance.tea.crash.c_2 type;
    private final b header;
    private final d_2 device;

    c_2(com.bytedance.tea.crash.c_2 type, b header, d_2 device) {
        this.type = type;
        this.header = header;
        this.device = device;
    }

    /**
     * Fills the header first, then the device, then crash_type. A later put of the same key
     * replaces an earlier one. Returns the same report.
     */
    public com.bytedance.tea.crash.e.a a(com.bytedance.tea.crash.e.a report) {
        header.a(report);
        device.a(report);
        return report.a("crash_type", type.name());
    }
}
