package com.bytedance.tea.crash.context;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's data for a crash report's header: package name, version name and version code.
 */
public class b {
    private final Context context;

    public b(Context context) {
        this.context = context;
    }

    /**
     * The package name is always written; the version name and code only when the package info can
     * be read.
     */
    void a(com.bytedance.tea.crash.e.a report) {
        report.a("package", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName leaves version_name out, since a null value removes the key.
            report.a("version_name", info.versionName).a("version_code", info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException ignored) {
            // a package that cannot be read leaves the version out
        }
    }
}
