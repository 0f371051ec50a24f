package com.nearme.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the game center service: no network. Its page is recorded in the log, and its exit
 * flow asks the player through a plain two-button dialog.
 */
public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    private static final GameCenterSDK instance = new GameCenterSDK();

    public interface ExitCallback {
        void onAnswer(boolean exit);
    }

    public static void init(String appSecret, Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void jumpLeisureSubject() {
        Log.d(TAG, "jumpLeisureSubject: game center page opened");
    }

    public void onExit(Activity activity, ExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onAnswer(true))
                .setNegativeButton("Stay", (dialog, which) -> callback.onAnswer(false))
                .setCancelable(false)
                .show();
    }
}
