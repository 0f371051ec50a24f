package game.sdk.core;

import android.content.Context;

import com.shiny.config.AppConfig;

import game.sdk.server.GameServer;
import gallefen.log.DebugLog;

/**
 * Signs the app in to the game's own server; isOpen is the server's answer.
 */
public class GameConfig {
    private static final GameConfig instance = new GameConfig();
    public static boolean isOpen;

    public static GameConfig getInstance() {
        return instance;
    }

    public void login(Context context) {
        // isOpen reads false until login returns; each login overwrites it with the server's
        // answer.
        isOpen = GameServer.login(context.getPackageName(), AppConfig.gallefenAppId, AppConfig.gallefenPlatId, AppConfig.gallefenSecret);
        DebugLog.debug("login: isOpen=" + isOpen);
    }
}
