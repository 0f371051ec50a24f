package game.sdk.server;

import android.util.Log;

/**
 * Stand-in for the game's own server that GameConfig signs in to: no network; it answers from
 * what it is sent.
 */
public class GameServer {
    /** Open for a set app id and secret, closed otherwise. */
    public static boolean login(String packageName, int appId, int platId, String secret) {
        boolean open = appId > 0 && secret != null && !secret.isEmpty();
        Log.d("GameServer", "login " + packageName + " app=" + appId + " plat=" + platId + ": " + (open ? "open" : "closed"));
        return open;
    }
}
