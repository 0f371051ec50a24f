/*
 * Only logs missions; the real service uploads them.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for the analytics service's mission reports: each is logged.
 */
public class TDGAMission {
    public static void onBegin(String missionId) {
        Log.d(TalkingDataGA.TAG, "mission begin " + missionId);
    }

    public static void onCompleted(String missionId) {
        Log.d(TalkingDataGA.TAG, "mission completed " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        Log.d(TalkingDataGA.TAG, "mission failed " + missionId + " cause=" + cause);
    }
}
