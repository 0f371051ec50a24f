/*
 * onCreate builds the splash ad from AppConfig's splash id, app name and description and shows it
 * at once. The listener finishes the activity whether the ad closes or fails.
 */
package com.gallefen.activity;

import android.app.Activity;
import android.os.Bundle;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IAdListener;
import com.shiny.config.AppConfig;

import gallefen.log.DebugLog;

/**
 * Hot-start splash: shows the splash ad and finishes once the ad is done or has failed.
 */
public class SplashHotStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SplashAd(this, AppConfig.splashAdId, new IAdListener() {
            @Override
            public void onAdClose() {
                finish();
            }

            @Override
            public void onAdFailed(String msg) {
                // The failure is only logged; the activity still finishes, so the player is not
                // left on an empty splash.
                DebugLog.debug("splash ad failed: " + msg);
                finish();
            }
        }, AppConfig.appName, AppConfig.appDesc).showAd();
    }
}
