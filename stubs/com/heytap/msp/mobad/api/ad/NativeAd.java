package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.IAdListener;

/**
 * Stand-in native ad: a teal strip at the top, or, when big, an orange square in the middle.
 */
public class NativeAd extends BaseAd {
    private final boolean big;

    public NativeAd(Activity activity, String posId, IAdListener listener, boolean big) {
        super(activity, posId, listener);
        this.big = big;
    }

    public void showAd() {
        if (big) {
            show("Native big ad", 0xFFBF360C, 600, 600, Gravity.CENTER);
        } else {
            show("Native banner ad", 0xFF006064, ViewGroup.LayoutParams.MATCH_PARENT, 200, Gravity.TOP);
        }
    }
}
