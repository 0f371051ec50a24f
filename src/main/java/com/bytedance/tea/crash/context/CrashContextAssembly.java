/*
 * Keeps one process-wide instance that passes a crash report to a builder object chosen by crash
 * type and returns the result. d(context) must run before c(), which otherwise throws
 * IllegalArgumentException. Builders are created on first use of each type and cached, and all of
 * them share the header and device objects made once in the constructor.
 */
package com.bytedance.tea.crash.context;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class CrashContextAssembly {

    private Context appContext;

    /**
     * Holds one builder per type once it is created; types with no switch case never get an entry,
     * so their lookup repeats the switch each call and yields null.
     */
    private Map<com.bytedance.tea.crash.c_2, c_2> builders;

    private b header;

    private d_2 device;

    private CrashContextAssembly(@NonNull Context context) {
        builders = new HashMap<>();
        appContext = context;

        header = new b(appContext);
        device = new d_2(appContext);
    }

    @Nullable
    private c_2 getBuilder(com.bytedance.tea.crash.c_2 type) {
        c_2 context = builders.get(type);
        if (context != null) {
            return context;
        }

        // Only JAVA, ANR and CUSTOM_JAVA have builders; any other type leaves context null and
        // nothing is cached.
        switch (type) {
            case JAVA:
                context = new g(appContext, header, device);
                break;
            case ANR:
                context = new a(appContext, header, device);
                break;
            case CUSTOM_JAVA:
                context = new f(appContext, header, device);
                break;
        }

        if (context != null) {
            builders.put(type, context);
        }

        return context;
    }

    /**
     * Assigned once by d(); later d() calls keep the first instance and ignore their context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile CrashContextAssembly instance = null;

    public static CrashContextAssembly c() {
        if (instance == null) {
            throw new IllegalArgumentException("CrashContextAssembly not init");
        }
        return instance;
    }

    public static void d(Context context) {
        if (instance == null) {
            instance = new CrashContextAssembly(context);
        }
    }

    /**
     * Returns crashReport unchanged for a null type or a type without a builder; otherwise returns
     * whatever the builder's a() produces.
     */
    public com.bytedance.tea.crash.e.a a(com.bytedance.tea.crash.c_2 crashType, com.bytedance.tea.crash.e.a crashReport) {
        if (crashType == null) {
            return crashReport;
        }
        c_2 context = getBuilder(crashType);
        if (context != null) {
            return context.a(crashReport);
        } else {
            return crashReport;
        }
    }

}
