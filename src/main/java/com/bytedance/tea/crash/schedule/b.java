package com.bytedance.tea.crash.schedule;

import android.os.Handler;

import com.bytedance.sdk.a.b.b.d$h;

/**
 * The crash SDK's periodic task; each run is logged with its count.
 */
public class b extends a {
    private int runs;

    b(Handler handler, long delay, long period) {
        super(handler, delay, period);
    }

    @Override
    protected void b() {
        // Counts from 1, so the first run logs "run 1".
        runs++;
        d$h.g("[ScheduleTask] run " + runs);
    }
}
