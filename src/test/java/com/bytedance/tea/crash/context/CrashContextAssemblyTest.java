/*
 * Checks under Robolectric that the filled crash report holds the app's header, the device's data
 * and the requested crash type. It also checks that a null type leaves a fresh report empty.
 */
package com.bytedance.tea.crash.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Build;

import com.bytedance.tea.crash.c_2;
import com.bytedance.tea.crash.e.a;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashContextAssemblyTest {

    @Test
    public void fillsReportWithAppDeviceAndType() throws Exception {
        CrashContextAssembly.d(RuntimeEnvironment.getApplication());
        JSONObject report = CrashContextAssembly.c().a(c_2.JAVA, new a()).a();
        assertEquals("com.gallefen.asset", report.getString("package"));
        assertEquals("1.0.0", report.getString("version_name"));
        assertEquals(1, report.getLong("version_code"));
        assertEquals(Build.VERSION.RELEASE, report.getString("os_version"));
        assertEquals(Build.MODEL, report.getString("device_model"));
        // The device fields are compared with Build as Robolectric sets it rather than with fixed
        // text, so the checks hold for any emulated SDK level.
        assertEquals(Build.SUPPORTED_ABIS[0], report.getString("cpu_abi"));
        assertEquals("JAVA", report.getString("crash_type"));
        // Only crash_type is checked for the other two types, because the header and device parts
        // are filled the same way whatever the type.
        assertEquals("ANR", CrashContextAssembly.c().a(c_2.ANR, new a()).a().getString("crash_type"));
        assertEquals("CUSTOM_JAVA", CrashContextAssembly.c().a(c_2.CUSTOM_JAVA, new a()).a().getString("crash_type"));
    }

    @Test
    public void nullTypeReturnsReportUnchanged() {
        CrashContextAssembly.d(RuntimeEnvironment.getApplication());
        a report = new a();
        assertSame(report, CrashContextAssembly.c().a(null, report));
        assertEquals(0, report.a().length());
    }
}
