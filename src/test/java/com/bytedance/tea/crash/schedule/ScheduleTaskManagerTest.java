/*
 * Checks the task's timing on the main looper with Robolectric's clock: one run at once, then
 * nothing until 15 seconds have passed.
 */
package com.bytedance.tea.crash.schedule;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.gallefen.example.GameExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTaskManagerTest {

    private static List<String> logs() {
        // Reads the log lines under the tag CrashSdk, oldest first.
        return ShadowLog.getLogsForTag("CrashSdk").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void taskRunsAtOnceThenEvery15Seconds() {
        ScheduleTaskManager.a(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication()).b();
        GameExample.idle(0);
        assertEquals(List.of("[ScheduleTaskManager] execute, task size=1", "[ScheduleTask] run 1"), logs());
        GameExample.idle(14999);
        // 14999 ms after the first run the count is still 2, so the period is not shorter than
        // 15000 ms. One more millisecond brings run 2.
        assertEquals(2, logs().size());
        GameExample.idle(1);
        assertEquals("[ScheduleTask] run 2", logs().get(2));
    }
}
