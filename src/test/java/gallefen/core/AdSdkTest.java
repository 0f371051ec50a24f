/*
 * Checks that the ad calls of the three bridges, JniApi, UnityApi and JsbApi, show and hide the ad
 * placeholders in GameActivity and pass video results back. shownAds reads the words of the
 * content view's children, so each ad shown is seen as text in the order it was added. Videos are
 * given 3000 ms, RewardVideoAd.PLAY_MS, before their results are read.
 */
package gallefen.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallefen.example.GameExample;
import com.gallefen.example.GameExample.GameActivity;
import com.gallefen.jni.GalleFenSdkManager;
import com.gallefen.jni.JniApi;
import com.gallefen.jni.JsbApi;
import com.gallefen.jni.UnityApi;
import com.shiny.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /** The words of the ad placeholders shown in the activity, in the order they were added. */
    static List<String> shownAds(Activity activity) {
        // Placeholders are added with addContentView and so are direct children of
        // android.R.id.content; a child that is not a TextView makes the cast throw.
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            words.add(((TextView) content.getChildAt(i)).getText().toString());
        }
        return words;
    }

    @Test
    public void bridgesShowAndHideAds() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        Activity activity = game.get();
        // Setup alone shows the banner.
        assertEquals(List.of("Banner ad"), shownAds(activity));

        List<Integer> results = new ArrayList<>();
        // Each bridge's video must reach its reward before the next starts, so each call is
        // followed by a 3000 ms wait matching RewardVideoAd.PLAY_MS.
        new JniApi().showVideoAd("", results::add);
        GameExample.idle(3000);
        UnityApi.showVideoAd(1, results::add);
        GameExample.idle(3000);
        // JsbApi returns its result through a static handler that takes an Object, so the handler
        // is set before the call.
        JsbApi.videoCallBackHandler = result -> results.add((Integer) result);
        JsbApi.showVideoAd("");
        GameExample.idle(3000);
        assertEquals(List.of(AdSdk.VIDEO_REWARDED, AdSdk.VIDEO_REWARDED, AdSdk.VIDEO_REWARDED), results);

        new JniApi().showNativeBannerAd("");
        assertEquals(List.of("Banner ad", "Native banner ad"), shownAds(activity));
        // Hiding the native ad and then showing a big one keeps the banner and puts the big
        // placeholder where the native banner was.
        UnityApi.hideNativeAd();
        JsbApi.showNativeBigAd("");
        assertEquals(List.of("Banner ad", "Native big ad"), shownAds(activity));
        JsbApi.hideAllNativeAdView("");
        UnityApi.hideBannerAd();
        // After hideAllNativeAdView and hideBannerAd no placeholder is left.
        assertEquals(List.of(), shownAds(activity));

        // After showNativeBigAd and the start of game event 2 nothing is shown; ending event 2
        // shows the interstitial and no native ad.
        UnityApi.showNativeBigAd(0);
        new JniApi().startGameEvent("2");
        assertEquals(List.of(), shownAds(activity));
        new JniApi().endGameEvent("2");
        assertEquals(List.of("Insert ad"), shownAds(activity));

        UnityApi.showNativeBannerAd(320);
        // Destroying the activity must remove any placeholder still shown.
        game.pause().stop().destroy();
        assertEquals(List.of(), shownAds(activity));
    }

    @Test
    public void videoFailsForAnEmptyIdOrWhenClosedEarly() {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        UnityApi.showVideoAd(1, results::add);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 1 is the video placeholder after the banner. Tapping it closes the video before
        // the delayed reward runs, so the result is VIDEO_FAILED.
        content.getChildAt(1).performClick();
        GameExample.idle(3000);

        // With an empty video id, BaseAd.show reports onAdFailed, so the second VIDEO_FAILED
        // arrives without any wait.
        AppConfig.videoAdId = "";
        GalleFenSdkManager.getInstance().GameAdSdk().showVideoAd(results::add);
        assertEquals(List.of(AdSdk.VIDEO_FAILED, AdSdk.VIDEO_FAILED), results);
    }
}
