/*
 * Plays the embedding game end to end under Robolectric. GameApp and GameActivity hand the
 * activity lifecycle to the SDK's manager. run() then walks ad, event and mission calls through
 * the three bridges, followed by backgrounding and return, the splash, the exit dialog and the
 * crash and schedule parts. Posted and delayed work on the main looper runs as idle or
 * answerDialog advance its clock, and each idle(3000) runs what falls due within three seconds
 * before the next call.
 */
package com.gallefen.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.tea.crash.c_2;
import com.bytedance.tea.crash.context.CrashContextAssembly;
import com.bytedance.tea.crash.schedule.ScheduleTaskManager;
import com.gallefen.activity.SplashHotStartActivity;
import com.gallefen.jni.GalleFenSDKApplication;
import com.gallefen.jni.GalleFenSdkManager;
import com.gallefen.jni.JniApi;
import com.gallefen.jni.JsbApi;
import com.gallefen.jni.UnityApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

/**
 * The start (not a test: it asserts nothing). Boots GalleFenSDKApplication from the manifest under
 * Robolectric and plays the game that embeds the SDK: its Application subclass, its main activity,
 * and the page or engine calling JniApi, JsbApi and UnityApi. Prints the SDK's log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.GameApp.class)
public class GameExample {

    /** The game's Application: GameActivity is its main activity. */
    public static class GameApp extends GalleFenSDKApplication {
        @Override
        public void isMainActivity(Activity activity) {
            // Only a GameActivity sets the inherited flag; the splash and other activities leave
            // it unchanged.
            if (activity instanceof GameActivity) {
                hasJumpMainActivity = true;
            }
        }
    }

    /** The game's main activity: it starts the SDK and hands on its lifecycle. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            GalleFenSdkManager.getInstance().init(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            GalleFenSdkManager.getInstance().onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            GalleFenSdkManager.getInstance().onPause();
        }

        @Override
        protected void onDestroy() {
            GalleFenSdkManager.getInstance().onDestroy();
            super.onDestroy();
        }
    }

    public static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    private static void say(String what) {
        System.out.println("== " + what);
    }

    @Test
    public void run() {
        say("app start");
        // Lines logged while the application booted are printed first. From the next line on, each
        // new log line goes straight to standard output, so none is printed twice.
        ShadowLog.getLogs().forEach(log -> System.out.println(log.tag + ": " + log.msg));
        ShadowLog.stream = System.out;

        say("game activity starts");
        // setup() drives create, start, resume and visible, so the activity's onCreate and
        // onResume reach the SDK before any bridge call.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        JniApi page = new JniApi();
        say("JniApi.getIsOpen -> " + page.getIsOpen(null));
        page.showVideoAd("reward", result -> say("JniApi video handler <- " + result));
        idle(3000);
        page.showNativeBannerAd("");
        page.startGameEvent("1");
        page.endGameEvent("1");
        page.onEvent("{\"eventId\":\"level_up\",\"level\":3}");
        page.onFailed("{\"missionId\":\"m2\",\"cause\":\"timeout\"}");
        page.showMoreGame("");

        // JsbApi takes its video handler through a static field, so the field is set before
        // showVideoAd, unlike JniApi and UnityApi, which take the handler as an argument.
        JsbApi.videoCallBackHandler = result -> say("JsbApi video handler <- " + result);
        JsbApi.showVideoAd("");
        idle(3000);
        JsbApi.showNativeBigAd("");
        JsbApi.hideAllNativeAdView("");
        JsbApi.onBegin("m1");

        UnityApi.showVideoAd(1, result -> say("UnityApi video handler <- " + result));
        idle(3000);
        UnityApi.hideBannerAd();
        UnityApi.onEvent("shop", Collections.singletonMap("item", "sword"));
        UnityApi.onCompleted("m1");
        say("version " + GalleFenSdkManager.getInstance().getVersion() + ", device " + GalleFenSdkManager.getInstance().getDeviceInfo());

        say("the player leaves and comes back");
        game.pause().stop();
        game.restart().resume();
        // Robolectric's getNextStartedActivity returns and removes the next intent started through
        // the application, or null. This shows whether coming back started another activity.
        say("started: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The splash is built here on its own; setup runs its onCreate, which shows the splash ad.
        ActivityController<SplashHotStartActivity> splash = Robolectric.buildActivity(SplashHotStartActivity.class).setup();
        idle(3000);
        // True once the listener's onAdClose or onAdFailed has called finish within the idled
        // time.
        say("splash finished: " + splash.get().isFinishing());
        splash.pause().stop().destroy();

        UnityApi.onBackPressed(result -> say("UnityApi.onBackPressed handler <- " + result));
        // Answers the newest dialog with its negative button; exitApp then raises another,
        // answered with its positive button, so both answers are played through.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        GalleFenSdkManager.getInstance().exitApp();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        say("game finishing: " + game.get().isFinishing());

        say("library parts");
        CrashContextAssembly.d(RuntimeEnvironment.getApplication());
        say("crash report " + CrashContextAssembly.c().a(c_2.JAVA, new com.bytedance.tea.crash.e.a()).a());
        ScheduleTaskManager.a(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication()).b();
        // 15000 ms on the clock reaches the task's second run, as the schedule test expects.
        idle(15000);
    }
}
