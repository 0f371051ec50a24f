package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the ad service's ad callbacks: an ad that shows reports onAdShow, then onAdClose
 * when it ends or is closed; a reward video reports onReward first when played to its end.
 */
public interface IAdListener {
    default void onAdShow() {
    }

    default void onReward() {
    }

    void onAdClose();

    void onAdFailed(String msg);
}
