package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.IAdListener;

/**
 * Stand-in reward video: a green screen that plays for PLAY_MS, then rewards and closes.
 */
public class RewardVideoAd extends BaseAd {
    public static final long PLAY_MS = 3000;

    public RewardVideoAd(Activity activity, String posId, IAdListener listener) {
        super(activity, posId, listener);
    }

    public void showAd() {
        if (show("Video ad", 0xFF1B5E20, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)) {
            runFor(PLAY_MS, listener::onReward);
        }
    }
}
