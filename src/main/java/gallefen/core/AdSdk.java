package gallefen.core;

import android.app.Activity;

import com.gallefen.jni.CompletionHandler;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IAdListener;
import com.shiny.config.AD_TYPE;
import com.shiny.config.AppConfig;

import gallefen.log.DebugLog;

/**
 * Shows the ad service's ads in the game's activity, with the ad ids of AppConfig.
 */
public class AdSdk {
    /** showVideoAd result: the video was watched to its reward. */
    public static final int VIDEO_REWARDED = 1;
    /** showVideoAd result: the video failed or was closed before its reward. */
    public static final int VIDEO_FAILED = 0;

    private Activity activity;
    private BannerAd bannerAd;
    private InterstitialAd insertAd;
    private RewardVideoAd videoAd;
    private NativeAd nativeAd;

    /**
     * Prepares the insert and banner ads and puts the banner up; a reward video and a native ad
     * are prepared when shown, since each depends on its call.
     */
    public void init(Activity activity) {
        // init must come before any show, hide or onDestroy call, since they all use these fields.
        this.activity = activity;
        insertAd = new InterstitialAd(activity, AppConfig.insertAdId, logged("insert"));
        bannerAd = new BannerAd(activity, AppConfig.bannerAdId, logged("banner"));
        // The banner goes up here; hideBannerAd destroys it, and nothing in this class makes it
        // again.
        bannerAd.showAd();
    }

    /**
     * Completes the handler with VIDEO_REWARDED once the video was watched to its reward, or with
     * VIDEO_FAILED when it fails or is closed early.
     */
    public void showVideoAd(final CompletionHandler<Integer> handler) {
        // Each call replaces the field, so onDestroy destroys only the latest video ad.
        videoAd = new RewardVideoAd(activity, AppConfig.videoAdId, new IAdListener() {
            // A fresh listener per call, so an earlier reward never carries over.
            private boolean rewarded;

            @Override
            public void onReward() {
                rewarded = true;
            }

            @Override
            public void onAdClose() {
                DebugLog.debug("video ad closed, rewarded=" + rewarded);
                // A close after onReward completes with 1; a close before it completes with 0.
                handler.complete(rewarded ? VIDEO_REWARDED : VIDEO_FAILED);
            }

            @Override
            public void onAdFailed(String msg) {
                DebugLog.debug("video ad failed: " + msg);
                handler.complete(VIDEO_FAILED);
            }
        });
        videoAd.showAd();
    }

    public void showInsertAd() {
        insertAd.showAd();
    }

    /**
     * Shows the native ad of the type, in place of one already shown; its id is
     * AppConfig.nativeAdIds at the type's ordinal.
     */
    public void showNativeAd(AD_TYPE type) {
        // The old native ad is destroyed first, so only one is shown at a time.
        hideNativeAd();
        // NATIVE_BIG passes true and reads nativeAdIds[1]; NATIVE_BANNER passes false and reads
        // nativeAdIds[0].
        nativeAd = new NativeAd(activity, AppConfig.nativeAdIds[type.ordinal()], logged("native"), type == AD_TYPE.NATIVE_BIG);
        nativeAd.showAd();
    }

    public void hideNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroyAd();
        }
    }

    public void hideBannerAd() {
        bannerAd.destroyAd();
    }

    /**
     * A level starts: the native ad is taken off so it does not cover the level.
     */
    public void startGameEvent(int level) {
        DebugLog.debug("level " + level + " started");
        hideNativeAd();
    }

    /**
     * A level ends: the insert ad is shown between levels.
     */
    public void endGameEvent(int level) {
        DebugLog.debug("level " + level + " ended");
        // Shows the same insert ad made in init each time a level ends.
        showInsertAd();
    }

    public void onDestroy() {
        hideBannerAd();
        insertAd.destroyAd();
        hideNativeAd();
        if (videoAd != null) {
            videoAd.destroyAd();
        }
    }

    /**
     * Only logs; a close or a failure changes no state.
     */
    private static IAdListener logged(final String kind) {
        return new IAdListener() {
            @Override
            public void onAdClose() {
                DebugLog.debug(kind + " ad closed");
            }

            @Override
            public void onAdFailed(String msg) {
                DebugLog.debug(kind + " ad failed: " + msg);
            }
        };
    }
}
