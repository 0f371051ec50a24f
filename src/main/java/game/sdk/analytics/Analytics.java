/*
 * Static pass-throughs: event and mission calls go straight to the analytics library with their
 * arguments unchanged. getVersion and getDeviceInfo read the app's package and the platform's
 * Build values.
 */
package game.sdk.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

/**
 * Reports the game's events and missions to the analytics service.
 */
public class Analytics {
    public static Context appContext;

    /**
     * The versionName of the app's package, or null when the package cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null rather than throwing, so callers must handle a missing version.
            return null;
        }
    }

    public static String getDeviceInfo(Context context) {
        // Example: maker M, model X1, release 13 and API 33 give "M X1, Android 13 (API 33)".
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        TalkingDataGA.onEvent(eventId, params);
    }

    public static void onBegin(String missionId) {
        TDGAMission.onBegin(missionId);
    }

    public static void onFailed(String missionId, String cause) {
        TDGAMission.onFailed(missionId, cause);
    }

    public static void onCompleted(String missionId) {
        TDGAMission.onCompleted(missionId);
    }
}
