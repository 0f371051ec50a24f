/*
 * Static counterpart of the JavaScript bridge that takes String or int arguments and forwards them
 * to the shared ad SDK, the game-center SDK and analytics. Ad calls go through
 * GalleFenSdkManager.getInstance().GameAdSdk(), so GalleFenSdkManager.init must have run first.
 * Video ad results go to the static videoCallBackHandler instead of a handler passed with the
 * call.
 */
package com.gallefen.jni;

import com.google.gson.reflect.TypeToken;
import com.nearme.game.sdk.GameCenterSDK;
import com.shiny.config.AD_TYPE;

import game.sdk.analytics.Analytics;
import gallefen.log.DebugLog;
import game.sdk.util.JsonUtil;

import java.util.Map;

public class JsbApi {

    /**
     * Raw type shared by every showVideoAd call; it must be assigned beforehand, as showVideoAd
     * passes whatever it holds, null included.
     */
    public static CompletionHandler videoCallBackHandler;

    public static void init(String data) {
        DebugLog.debug("init: " + data);
    }

    public static void showVideoAd(String data) {
        DebugLog.debug("showVideoAd: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().showVideoAd(videoCallBackHandler);
    }

    /**
     * Only logs; no banner is shown from here.
     */
    public static void showBannerAd(String data) {
        DebugLog.debug("showBannerAd: " + data);
    }

    public static void hideBannerAd(String data) {
        DebugLog.debug("hideBannerAd: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().hideBannerAd();
    }

    public static void showInsertAd(String data) {
        DebugLog.debug("showInsertAd: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().showInsertAd();
    }

    public static void closeInsertAd(String data) {
    }

    public static void showNativeBannerAd(String data) {
        DebugLog.debug("showNativeBannerAd: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().showNativeAd(AD_TYPE.NATIVE_BANNER);
    }

    public static void showNativeBigAd(String data) {
        DebugLog.debug("showNativeBigAd: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().showNativeAd(AD_TYPE.NATIVE_BIG);
    }

    /**
     * One call hides native ads of every kind, unlike the two show methods, which each pick one
     * type.
     */
    public static void hideAllNativeAdView(String data) {
        DebugLog.debug("hideAllNativeAdView: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().hideNativeAd();
    }

    public static void onEvent(String data) {

        // Same handling as the WebView bridge: the JSON object's eventId becomes the event name
        // and its other keys are the parameters.
        Map<String, Object> stringObjectMap = JsonUtil.fromJson(data, new TypeToken<Map<String, Object>>() {
        }.getType());
        String eventName = (String) stringObjectMap.get("eventId");
        // 其余键值作为事件参数上报
        stringObjectMap.remove("eventId");
        Analytics.onEvent(eventName,stringObjectMap);
    }

    public static void showMoreGame(String data) {
        DebugLog.debug("showPrivacy: " + data);
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    /**
     * The level arrives as an int, so nothing is parsed or logged, unlike the WebView version.
     */
    public static void startGameEvent(int data) {
        GalleFenSdkManager.getInstance().GameAdSdk().startGameEvent(data);
    }
    public static void endGameEvent(int data) {
        GalleFenSdkManager.getInstance().GameAdSdk().endGameEvent(data);
    }

    public static void onBegin(final String missionId) {
        Analytics.onBegin(missionId);
    }

    public static void onFailed(final String data) {
        // String.valueOf returns the same text for a string and gives "null" for a null argument.
        String jsonStr = String.valueOf(data);
        String missionId = (String) JsonUtil.getValue(jsonStr, "missionId", JsonUtil.TYPE_STRING);
        String cause = (String) JsonUtil.getValue(jsonStr, "cause", JsonUtil.TYPE_STRING);
        Analytics.onFailed(missionId,cause);
    }

    /**
     * The mission id is passed through unchanged, with no JSON parsing.
     */
    public static void onCompleted(final String missionId) {
        Analytics.onCompleted(missionId);
    }
}
