/*
 * Application subclass that, in the main process, loads settings from an assets properties file
 * into AppConfig's static fields, then starts login, the game-center SDK, the ad SDK and analytics
 * in that order, and registers activity lifecycle callbacks. The callbacks count started
 * activities and track cold start, so that when the app returns to the foreground after the main
 * activity was reached, a splash activity matching the screen orientation is launched on top.
 * canShowHotSplashActivity stops a second splash from launching until the current one is
 * destroyed. Subclasses report reaching the main activity through isMainActivity.
 */
package com.gallefen.jni;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.gallefen.activity.LandSplashHotStartActivity;
import com.gallefen.activity.SplashHotStartActivity;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.nearme.game.sdk.GameCenterSDK;
import com.shiny.config.AppConfig;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import game.sdk.core.GameConfig;
import gallefen.log.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class GalleFenSDKApplication extends Application {

    private static final String TAG = "GalleFenSDKApplication";

    /**
     * 是否是冷启动，默认为true，第一个Activity恢复时会被置为false
     */
    private boolean isColdStart = true;

    /**
     * 统计app中处于启动状态的Activity数量
     */
    private int activityStartNum = 0;

    /**
     * 记录离开app时时间
     */
    private long leaveAppTime = 0;
    /**
     * 是否已经跳转到主程序
     */
    public boolean hasJumpMainActivity = false;

    /**
     * 是否可以展示热启动闪屏页，默认为可以
     */
    private boolean canShowHotSplashActivity = true;

    /**
     * ACTIVITY生命周期的回调
     */
    private ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Incremented before the hot-start check, so a return from background takes the count
            // from 0 to 1 here, which is what isHotStart requires.
            activityStartNum++;
            // Lets a subclass set hasJumpMainActivity before isHotStart reads it.
            isMainActivity(activity);
            if (isHotStart() && customCondition()) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Orientation comes from the current display size: 1920 by 1080 pixels counts as
                // landscape and picks LandSplashHotStartActivity, 1080 by 1920 picks
                // SplashHotStartActivity.
                boolean isLandscape = dm.widthPixels > dm.heightPixels;
                if (isLandscape) {
                    // The instanceof check keeps a splash from launching itself, and the flag
                    // blocks further launches until that splash is destroyed.
                    if (!(activity instanceof LandSplashHotStartActivity) && canShowHotSplashActivity) {
                        Intent intent = new Intent(activity.getApplicationContext(), LandSplashHotStartActivity.class);
                        activity.startActivity(intent);
                        canShowHotSplashActivity = false;
                    }
                } else {
                    if (!(activity instanceof SplashHotStartActivity) && canShowHotSplashActivity) {
                        Intent intent = new Intent(activity.getApplicationContext(), SplashHotStartActivity.class);
                        activity.startActivity(intent);
                        canShowHotSplashActivity = false;
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The first resume of any activity ends the cold start; before that isHotStart stays
            // false, so the launch that opens the app never shows the hot-start splash.
            if (isColdStart) {
                isColdStart = false;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count reaches 0 only when every started activity has stopped, meaning the app
            // has left the foreground; that moment is kept for getLeaveAppTime.
            activityStartNum--;
            if (activityStartNum == 0) {//不存在的时候
                leaveAppTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only destroying a splash activity re-arms the flag, so a splash that is merely
            // stopped still blocks another one.
            if (activity instanceof SplashHotStartActivity || activity instanceof LandSplashHotStartActivity) {
                canShowHotSplashActivity = true;
            }
        }
    };

    /**
     * 判断是否是热启动
     */
    public boolean isHotStart() {
        // All three must hold: exactly one started activity, at least one resume since launch, and
        // the main activity already reached.
        return 1 == activityStartNum && !isColdStart && hasJumpMainActivity;
    }

    /**
     * 自定义条件，满足条件展示闪屏
     */
    private boolean customCondition() {
        // Always true, so isHotStart alone decides whether the splash is shown.
        return true;
    }

    /**
     * 默认为空实现，子类可重写此方法来设置hasJumpMainActivity
     *
     * @param activity 刚启动的Activity
     */
    public void isMainActivity(Activity activity) {
    }


    /**
     * Reflectively fetches the current ActivityThread and sets its mHiddenApiWarningShown field to
     * true; if the class, method or field is not found, the exception is printed and startup
     * carries on.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.app.ActivityThread");
            Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getLeaveAppTime() {
        return leaveAppTime;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android P on, init runs only when this process's name equals the package name,
        // which is the main process; a null name fails the comparison and skips init. Below P it
        // runs in every process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (getApplicationInfo().packageName.equals(processName)) {
                initGalleFenSDK();
            }
        } else {
            initGalleFenSDK();
        }
    }

    /**
     * 获取当前进程的名称
     *
     * @param context 上下文
     * @return 进程名称，找不到时为null
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // The current process is found by matching its pid among the running app processes.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * 广告SDK初始化
     */
    public void initAdSdk() {
        Log.d(TAG, "initSdk");
        InitParams initParams = new InitParams.Builder()
                .setDebug(true)
                .build();
        // Reads AppConfig.adAppId, so this must come after the properties file is loaded; both
        // listener callbacks only log.
        MobAdManager.getInstance().init(this, AppConfig.adAppId, initParams, new IInitListener() {
            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "IInitListener onFailed" + msg);
                //初始化失败onFailed 回调 msg：失败信息
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "IInitListener onSuccess");
                //初始化成功时回调
            }
        });
    }

    public void initGalleFenSDK() {
        // 1,初始化配置文件
        Properties properties = new Properties();
        try {

            // 加载assets目录下文件
            InputStream in = getAssets().open("GalleFenConfig.properties");
            // InputStreamReader without a charset uses the platform default, which on Android is
            // UTF-8.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            // 从bufferReader中加载properties文件
            properties.load(bufferedReader);
            bufferedReader.close();
            DebugLog.debug("initSdkConfig:" + properties.toString());
            // getProperty returns null for an absent key, so these string fields become null
            // without any error.
            AppConfig.channelName = properties.getProperty("CHANNEL_NAME");
            AppConfig.appName = properties.getProperty("APP_NAME");
            AppConfig.appDesc = properties.getProperty("APP_DESC");
            AppConfig.adAppId = properties.getProperty("AD_APP_ID");
            AppConfig.appSecret = properties.getProperty("APP_SECRET");
            AppConfig.videoAdId = properties.getProperty("VIDEO_AD_ID");
            AppConfig.insertAdId = properties.getProperty("INSERT_AD_ID");
            AppConfig.bannerAdId = properties.getProperty("BANNER_AD_ID");
            AppConfig.splashAdId = properties.getProperty("SPLASH_AD_ID");
            // A missing NATIVE_AD_ID or GALLEFEN_APP_ID or GALLEFEN_PLAT_ID throws an unchecked
            // exception not caught by the IOException handler, aborting setup.
            AppConfig.nativeAdIds = properties.getProperty("NATIVE_AD_ID").split(",");
            AppConfig.gallefenAppId = Integer.parseInt(properties.getProperty("GALLEFEN_APP_ID"));
            AppConfig.gallefenPlatId = Integer.parseInt(properties.getProperty("GALLEFEN_PLAT_ID"));
            AppConfig.gallefenSecret = properties.getProperty("GALLEFEN_SECRET");
            AppConfig.tdAppId = properties.getProperty("TD_APP_ID");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs whether or not the configuration loaded, after the AppConfig fields that the
        // following SDK calls read.
        GameConfig.getInstance().login(this);
        // oppo sdk 初始化
        GameCenterSDK.init(AppConfig.appSecret, this);
        // 初始化 oppo 广告 sdk
        initAdSdk();
        // 初始化 TD
        TalkingDataGA.init(this, AppConfig.tdAppId, AppConfig.channelName);

        // The analytics account is the device id, marked anonymous.
        TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this)).setAccountType(TDGAAccount.AccountType.ANONYMOUS);
        // 关闭 Android P 的隐藏 API 警告弹窗
        closeAndroidPDialog();
        // Registered last, so activity counting starts only after the SDKs are set up; a non-main
        // process on Android P and later never registers it.
        this.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }
}
