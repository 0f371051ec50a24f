package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.IAdListener;

/**
 * Stand-in splash ad: an indigo screen with the title and description, done after SHOW_MS.
 */
public class SplashAd extends BaseAd {
    public static final long SHOW_MS = 3000;
    private final String title;
    private final String desc;

    public SplashAd(Activity activity, String posId, IAdListener listener, String title, String desc) {
        super(activity, posId, listener);
        this.title = title;
        this.desc = desc;
    }

    public void showAd() {
        if (show(title + "\n" + desc, 0xFF1A237E, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)) {
            runFor(SHOW_MS, () -> {
            });
        }
    }
}
