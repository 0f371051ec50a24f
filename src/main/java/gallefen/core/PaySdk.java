package gallefen.core;

import android.app.Activity;
import android.os.Process;

import com.gallefen.jni.CompletionHandler;
import com.nearme.game.sdk.GameCenterSDK;

import gallefen.log.DebugLog;

/**
 * Runs the game center's exit flow for the game's activity.
 */
public class PaySdk {
    /** onBackPressed result: the player chose to exit, and the app ends. */
    public static final int BACK_EXIT = 1;
    /** onBackPressed result: the player chose to stay. */
    public static final int BACK_STAY = 0;

    private Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks the player through the game center; on exit the activity and the app's process end.
     */
    public void exit() {
        // The result is ignored here; the exit itself happens in onBackPressed's callback.
        onBackPressed(result -> {
        });
    }

    /**
     * Asks as exit does and completes the handler with BACK_EXIT or BACK_STAY.
     */
    public void onBackPressed(final CompletionHandler<Integer> handler) {
        GameCenterSDK.getInstance().onExit(activity, exit -> {
            DebugLog.debug("exit answer: " + (exit ? "exit" : "stay"));
            handler.complete(exit ? BACK_EXIT : BACK_STAY);
            // The handler is completed before the app ends, so it receives BACK_EXIT first.
            if (exit) {
                activity.finishAffinity();
                // finishAffinity closes the task's activities; then the process is killed.
                Process.killProcess(Process.myPid());
            }
        });
    }
}
