/*
 * Methods exposed to WebView JavaScript through @JavascriptInterface, each taking the page's
 * argument as an Object and converting it to a string or int before forwarding to the shared ad
 * SDK, the game-center SDK or analytics. Ad calls go through
 * GalleFenSdkManager.getInstance().GameAdSdk(), so GalleFenSdkManager.init must have run first.
 * WebView calls these on its own bridge thread, not the UI thread.
 */
package com.gallefen.jni;

import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.nearme.game.sdk.GameCenterSDK;
import com.shiny.config.AD_TYPE;

import game.sdk.analytics.Analytics;
import game.sdk.core.GameConfig;
import gallefen.log.DebugLog;
import game.sdk.util.JsonUtil;

import java.util.Map;

public class JniApi {


    @JavascriptInterface
    public boolean getIsOpen(Object data){
        // Ignores data and returns the static flag from GameConfig.
        return GameConfig.isOpen;
    }

    @JavascriptInterface
    public void init(final Object data) {
        DebugLog.debug("init: " + data);
    }

    @JavascriptInterface
    public void showMoreGame(Object data) {
        // showMoreGame and showPrivacy both make the same jumpLeisureSubject call.
        DebugLog.debug("showPrivacy: " + data);
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    @JavascriptInterface
    public void showPrivacy(Object data) {
        DebugLog.debug("showPrivacy: " + data);
        GameCenterSDK.getInstance().jumpLeisureSubject();
    }

    @JavascriptInterface
    public void startGameEvent(Object data) {
        // data must be decimal integer text: "3" gives level 3, while "3.0" or a null argument
        // makes parseInt throw NumberFormatException.
        int level = Integer.parseInt(String.valueOf(data));
        DebugLog.debug("startGameEvent:" + level);
        GalleFenSdkManager.getInstance().GameAdSdk().startGameEvent(level);
    }

    @JavascriptInterface
    public void endGameEvent(Object data) {
        int level = Integer.parseInt(String.valueOf(data));
        DebugLog.debug("endGameEvent:" + level);
        GalleFenSdkManager.getInstance().GameAdSdk().endGameEvent(level);
    }

    @JavascriptInterface
    public void showInsertAd(Object data) {
        DebugLog.debug("showInsertAd: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().showInsertAd();
    }

    @JavascriptInterface
    public void closeInsertAd(Object data) {
    }

    @JavascriptInterface
    public void showVideoAd(final Object data, CompletionHandler<Integer> handler) {
        DebugLog.debug("showVideoAd: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().showVideoAd(handler);
    }

    @JavascriptInterface
    public void showBannerAd(Object data) {
        // Only logs; no banner is shown from here.
        DebugLog.debug("showBannerAd: " + data);
    }

    @JavascriptInterface
    public void hideBannerAd(final Object data) {
        DebugLog.debug("hideBannerAd: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().hideBannerAd();
    }

    @JavascriptInterface
    public void showNativeBannerAd(Object data) {
        DebugLog.debug("showNativeBannerAd: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().showNativeAd(AD_TYPE.NATIVE_BANNER);
    }

    @JavascriptInterface
    public void showNativeBigAd(Object data) {
        DebugLog.debug("showNativeBigAd: " + data);
        GalleFenSdkManager.getInstance().GameAdSdk().showNativeAd(AD_TYPE.NATIVE_BIG);
    }

    @JavascriptInterface
    public void onEvent(Object data) {
        String jsonStr = String.valueOf(data);
        // data is parsed as a JSON object into a map; for {"eventId":"win","level":3} the event
        // name is "win" and the parameters keep only level.
        Map<String, Object> stringObjectMap = JsonUtil.fromJson(jsonStr, new TypeToken<Map<String, Object>>() {
        }.getType());
        // The cast throws ClassCastException if eventId is not a string, and a missing key gives a
        // null event name.
        String eventName = (String) stringObjectMap.get("eventId");
        // 其余键值作为事件参数上报
        stringObjectMap.remove("eventId");
        Analytics.onEvent(eventName,stringObjectMap);
    }

    @JavascriptInterface
    public void onBegin(final Object data) {
        // String.valueOf turns a null argument into the text "null", which becomes the mission id.
        String missionId = String.valueOf(data);
        Analytics.onBegin(missionId);
    }

    @JavascriptInterface
    public void onFailed(final Object data) {
        String jsonStr = String.valueOf(data);
        // Both fields are read from one JSON object such as {"missionId":"m1","cause":"timeout"}.
        String missionId = (String) JsonUtil.getValue(jsonStr, "missionId", JsonUtil.TYPE_STRING);
        String cause = (String) JsonUtil.getValue(jsonStr, "cause", JsonUtil.TYPE_STRING);
        Analytics.onFailed(missionId,cause);
    }

    @JavascriptInterface
    public void onCompleted(final Object data) {
        String missionId = String.valueOf(data);
        Analytics.onCompleted(missionId);
    }
}
