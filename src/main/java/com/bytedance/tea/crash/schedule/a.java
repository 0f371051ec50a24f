package com.bytedance.tea.crash.schedule;

import android.os.Handler;

/**
 * A task run on a handler: first after its delay, then again every period.
 */
public abstract class a implements Runnable {
    private final Handler handler;
    private final long delay;
    private final long period;

    a(Handler handler, long delay, long period) {
        this.handler = handler;
        this.delay = delay;
        this.period = period;
    }

    /** Starts the task on its handler. */
    public void a() {
        // Calling this twice starts two separate chains of runs.
        handler.postDelayed(this, delay);
    }

    @Override
    public final void run() {
        b();
        // Reposts after the work, so each period counts from the end of a run; an exception in b()
        // ends the repeats.
        handler.postDelayed(this, period);
    }

    /** The task's work of one run. */
    protected abstract void b();
}
