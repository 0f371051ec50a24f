package com.bytedance.tea.crash.context;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Runs outside Robolectric's sandbox, where no test has called d(). */
public class CrashContextAssemblyInitTest {

    @Test
    public void cBeforeDThrows() {
        // c() before any d() is expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, CrashContextAssembly::c);
    }
}
