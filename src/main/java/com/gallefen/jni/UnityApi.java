/*
 * Static entry points with typed arguments that forward to the same ad SDK, game-center and
 * analytics calls as the string-based bridges. Ad calls go through
 * GalleFenSdkManager.getInstance().GameAdSdk(), so GalleFenSdkManager.init must have run first.
 * The numeric arguments placementId, type, width and index appear only in log messages and are not
 * passed to the ad SDK.
 */
package com.gallefen.jni;

import android.app.Activity;

import com.nearme.game.sdk.GameCenterSDK;
import com.shiny.config.AD_TYPE;

import game.sdk.analytics.Analytics;
import gallefen.log.DebugLog;

import java.util.Map;

public class UnityApi {

    /**
     * The activity argument is not used; setup happens through GalleFenSdkManager.init.
     */
    public static void galleFenInit(Activity activity) {
        DebugLog.debug("init: ");
    }

    /**
     * Only the handler reaches the ad SDK, which reports the video result through it.
     */
    public static void showVideoAd(int placementId, CompletionHandler<Integer> handler) {
        DebugLog.debug("showVideoAd: " + placementId);
        GalleFenSdkManager.getInstance().GameAdSdk().showVideoAd(handler);
    }

    /**
     * Only logs; no banner is shown from here.
     */
    public static void showBannerAd(int placementId) {
        DebugLog.debug("showBannerAd: " + placementId);
    }

    public static void hideBannerAd() {
        DebugLog.debug("hideBannerAd: ");
        GalleFenSdkManager.getInstance().GameAdSdk().hideBannerAd();
    }

    public static void showInsertAd(int type) {
        DebugLog.debug("showInsertAd: " + type);
        GalleFenSdkManager.getInstance().GameAdSdk().showInsertAd();
    }

    public static void closeInsertAd(String data) {
    }

    public static void showNativeBannerAd(int width) {
        DebugLog.debug("showNativeBannerAd: " + width);
        GalleFenSdkManager.getInstance().GameAdSdk().showNativeAd(AD_TYPE.NATIVE_BANNER);
    }

    public static void showNativeBigAd(int index) {
        DebugLog.debug("showNativeBigAd: " + index );
        GalleFenSdkManager.getInstance().GameAdSdk().showNativeAd(AD_TYPE.NATIVE_BIG);
    }

    public static void hideNativeAd() {
        GalleFenSdkManager.getInstance().GameAdSdk().hideNativeAd();
    }

    public static void showMoreGame() {
        DebugLog.debug("showMoreGame");
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    public static void startGameEvent(int level) {
        GalleFenSdkManager.getInstance().GameAdSdk().startGameEvent(level);
    }
    public static void endGameEvent(int level) {
        GalleFenSdkManager.getInstance().GameAdSdk().endGameEvent(level);
    }

    /**
     * The event id and parameter map arrive separately and are passed as given, so no JSON is
     * parsed and no key is removed.
     */
    public static void onEvent(final String eventId, final Map<String, Object> data) {
        Analytics.onEvent(eventId,data);
    }

    public static void onBegin(final String missionId) {
        Analytics.onBegin(missionId);
    }

    /**
     * Mission id and cause are separate arguments here instead of a JSON object.
     */
    public static void onFailed(final String missionId, final String failedCause) {
        Analytics.onFailed(missionId,failedCause);
    }

    public static void onCompleted(final String missionId) {
        Analytics.onCompleted(missionId);
    }


    /**
     * Passes the callback to the pay SDK; throws NullPointerException before
     * GalleFenSdkManager.init.
     */
    public static void onBackPressed(CompletionHandler<Integer> skCallback) {
        DebugLog.debug("onBackPressed: ");
        GalleFenSdkManager.getInstance().GamePaySdk().onBackPressed(skCallback);
    }
}
