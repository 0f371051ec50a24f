package com.bytedance.tea.crash.schedule;

import android.os.Handler;

/**
 * A task run on a handler: first after its delay, then again every period.
 */
public abstract class a implements Runnable {
    private final Handler a;
    private final long b;
    private final long c;

    a(Handler handler, long delay, long period) {
        a = handler;
        b = delay;
        c = period;
    }

    /** Starts the task on its handler. */
    public void a() {
        a.postDelayed(this, b);
    }

    @Override
    public final void run() {
        b();
        a.postDelayed(this, c);
    }

    /** The task's work of one run. */
    protected abstract void b();
}
