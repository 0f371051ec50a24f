package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.IAdListener;

/**
 * Stand-in banner ad: a grey strip at the bottom.
 */
public class BannerAd extends BaseAd {
    public BannerAd(Activity activity, String posId, IAdListener listener) {
        super(activity, posId, listener);
    }

    public void showAd() {
        show("Banner ad", 0xFF37474F, ViewGroup.LayoutParams.MATCH_PARENT, 120, Gravity.BOTTOM);
    }
}
