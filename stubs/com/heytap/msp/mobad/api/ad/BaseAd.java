package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IAdListener;

/**
 * Stand-in for the ad service's ads: no network. An ad shows as a placeholder, one solid shape in
 * the colour of its kind with a word on it, added to the activity; tapping it closes the ad. An
 * empty ad id reports a failure.
 */
public abstract class BaseAd {
    protected final Activity activity;
    protected final String posId;
    protected final IAdListener listener;
    private TextView view;

    BaseAd(Activity activity, String posId, IAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    protected boolean show(String word, int color, int width, int height, int gravity) {
        if (posId == null || posId.isEmpty()) {
            listener.onAdFailed("empty ad id");
            return false;
        }
        if (view == null) {
            view = new TextView(activity);
            view.setText(word);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(color);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> close());
            activity.addContentView(view, new FrameLayout.LayoutParams(width, height, gravity));
            listener.onAdShow();
        }
        return true;
    }

    /** Ends the shown ad by itself after ms, running atEnd first, unless it was closed before. */
    protected void runFor(long ms, Runnable atEnd) {
        TextView shown = view;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view == shown) {
                atEnd.run();
                close();
            }
        }, ms);
    }

    /** Removes the placeholder and reports the close. */
    public void close() {
        if (view != null) {
            destroyAd();
            listener.onAdClose();
        }
    }

    /** Removes the placeholder without a callback. */
    public void destroyAd() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
    }
}
