/*
 * Lazily created singleton that holds the ad and pay SDK objects and the current activity, and
 * forwards lifecycle and info calls to them. init(activity) must run first: it stores the
 * activity, sets the analytics app context, then creates and initialises both SDK objects. Until
 * then GameAdSdk() and GamePaySdk() return null, and exitApp and onDestroy have no object to call.
 */
package com.gallefen.jni;

import android.app.Activity;

import com.tendcloud.tenddata.TalkingDataGA;

import game.sdk.analytics.Analytics;
import gallefen.core.AdSdk;
import gallefen.core.PaySdk;

public class GalleFenSdkManager {
    private static GalleFenSdkManager mInstance;
    private AdSdk galleFenAdSdk;
    private PaySdk galleFenPaySdk;
    /**
     * Static and shared by every caller; each init call replaces it, and onResume, onPause,
     * getVersion and getDeviceInfo all use it.
     */
    public static Activity mActivity;

    /**
     * 获取实例方法
     */
    public static GalleFenSdkManager getInstance() {
        if (mInstance == null) {
            mInstance = new GalleFenSdkManager();
        }
        return mInstance;
    }

    public void initSdk(){

    }

    /**
     * 选择广告SDK
     *
     * @return 广告SDK类
     */
    public AdSdk GameAdSdk() {
        return galleFenAdSdk;
    }

    /**
     * 选择支付SDK
     *
     * @return 支付SDK类
     */
    public PaySdk GamePaySdk() {
        return galleFenPaySdk;
    }

    public void exitApp(){
        // 调用支付SDK的退出方法
        galleFenPaySdk.exit();
    }

    public void onStart() {
    }

    public void onResume() {
        TalkingDataGA.onResume(mActivity);
    }

    public void onPause() {
        TalkingDataGA.onPause(mActivity);
    }

    public void onStop() {
    }

    public void onDestroy() {
        galleFenAdSdk.onDestroy();
    }

    public String getVersion() {
        return Analytics.getVersion(mActivity);
    }

    public String getDeviceInfo() {
        return Analytics.getDeviceInfo(mActivity);
    }

    public void init(Activity activity){
        mActivity = activity;
        Analytics.appContext = activity.getApplicationContext();
        galleFenAdSdk = new AdSdk();
        galleFenPaySdk = new PaySdk();
        galleFenAdSdk.init(activity);
        galleFenPaySdk.init(activity);
    }
}
