package com.heytap.msp.mobad.api;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IInitListener;

/**
 * Stand-in for the ad service's entry point: no network; init succeeds for a non-empty app id.
 */
public class MobAdManager {
    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        Log.d("MobAdManager", "init " + context.getPackageName() + " appId=" + appId + " debug=" + params.debug);
        if (appId == null || appId.isEmpty()) {
            listener.onFailed("empty app id");
        } else {
            listener.onSuccess();
        }
    }
}
