package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.IAdListener;

/**
 * Stand-in interstitial ad: a purple screen, until tapped.
 */
public class InterstitialAd extends BaseAd {
    public InterstitialAd(Activity activity, String posId, IAdListener listener) {
        super(activity, posId, listener);
    }

    public void showAd() {
        show("Insert ad", 0xFF4A148C, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }
}
