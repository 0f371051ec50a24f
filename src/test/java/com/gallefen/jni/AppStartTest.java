/*
 * Checks what the application's start leaves behind under Robolectric. The application must be a
 * GalleFenSDKApplication, AppConfig must hold the values of the GalleFenConfig.properties asset,
 * and GameConfig.isOpen must be set. The ad service's init must have succeeded and TalkingDataGA
 * must have been started. logs turns ShadowLog's records for one tag into their message texts,
 * which is how the test sees the init callbacks.
 */
package com.gallefen.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.shiny.config.AppConfig;
import com.tendcloud.tenddata.TalkingDataGA;

import game.sdk.core.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * ShadowLog keeps each android.util.Log call; this keeps only the message text for one tag, in
     * logged order, so whole lists can be compared.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void startReadsSettingsAndStartsServices() throws Exception {
        // No @Config names an application, so Robolectric builds the one from the manifest and
        // runs its onCreate before the test body.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GalleFenSDKApplication);
        Properties settings = new Properties();
        // The asset itself supplies the expected values, so editing the file needs no change here;
        // a missing key gives null, which passes only if the AppConfig field is null too.
        try (InputStream in = app.getAssets().open("GalleFenConfig.properties")) {
            settings.load(in);
        }
        assertEquals(settings.getProperty("CHANNEL_NAME"), AppConfig.channelName);
        assertEquals(settings.getProperty("APP_NAME"), AppConfig.appName);
        assertEquals(settings.getProperty("APP_DESC"), AppConfig.appDesc);
        assertEquals(settings.getProperty("AD_APP_ID"), AppConfig.adAppId);
        assertEquals(settings.getProperty("APP_SECRET"), AppConfig.appSecret);
        assertEquals(settings.getProperty("VIDEO_AD_ID"), AppConfig.videoAdId);
        assertEquals(settings.getProperty("INSERT_AD_ID"), AppConfig.insertAdId);
        assertEquals(settings.getProperty("BANNER_AD_ID"), AppConfig.bannerAdId);
        assertEquals(settings.getProperty("SPLASH_AD_ID"), AppConfig.splashAdId);
        // NATIVE_AD_ID is comma-separated, so "a,b" must become {"a", "b"}; a missing key makes
        // split throw NullPointerException.
        assertArrayEquals(settings.getProperty("NATIVE_AD_ID").split(","), AppConfig.nativeAdIds);
        // Both ids are compared as ints, so the properties must parse as decimal integers or
        // parseInt throws NumberFormatException.
        assertEquals(Integer.parseInt(settings.getProperty("GALLEFEN_APP_ID")), AppConfig.gallefenAppId);
        assertEquals(Integer.parseInt(settings.getProperty("GALLEFEN_PLAT_ID")), AppConfig.gallefenPlatId);
        assertEquals(settings.getProperty("GALLEFEN_SECRET"), AppConfig.gallefenSecret);
        assertEquals(settings.getProperty("TD_APP_ID"), AppConfig.tdAppId);

        assertTrue(GameConfig.isOpen);
        // The success is seen only through this log line of the application's IInitListener;
        // MobAdManager here calls onFailed instead for an empty app id.
        assertTrue(logs("GalleFenSDKApplication").contains("IInitListener onSuccess"));
        String deviceId = TalkingDataGA.getDeviceId(app);
        // TalkingDataGA must log exactly these three lines in this order, with the account set to
        // the device id and typed ANONYMOUS; any other line under that tag breaks the equality.
        assertEquals(List.of("init appId=" + AppConfig.tdAppId + " channel=" + AppConfig.channelName,
                "setAccount " + deviceId, "setAccountType " + deviceId + " ANONYMOUS"), logs("TalkingDataGA"));
    }
}
