/*
 * Holds a list of tasks and runs them in order when b() is called, after logging how many there
 * are. The constructor adds one task built from the handler, 0 and 15000 (10 * 1000 + 5 * 1000);
 * a() ignores its Context.
 */
package com.bytedance.tea.crash.schedule;

import android.content.Context;
import android.os.Handler;

import com.bytedance.sdk.a.b.b.d$h;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleTaskManager {

    private List<a> tasks;

    private ScheduleTaskManager(Handler handler) {
        tasks = new ArrayList<>(3);

        a task = new b(handler, 0, 10 * 1000 + 5 * 1000);
        tasks.add(task);

    }

    public static ScheduleTaskManager a(Handler handler, Context context) {
        return new ScheduleTaskManager(handler);
    }


    public void b() {
        d$h.g("[ScheduleTaskManager] execute, task size=" + tasks.size());
        for (a t : tasks) {
            // A throwing task is swallowed so the tasks after it still run.
            try {
                t.a();
            } catch (Throwable ignored) {

            }
        }
    }
}
