/*
 * Checks the game-center pages and the exit prompt, reached through JniApi, JsbApi, UnityApi and
 * GalleFenSdkManager. Each test builds GameActivity, triggers a back press or exit and answers the
 * dialog with GameExample.answerDialog. The result code passed back and whether the activity is
 * finishing show which answer was taken.
 */
package gallefen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.gallefen.example.GameExample;
import com.gallefen.example.GameExample.GameActivity;
import com.gallefen.jni.GalleFenSdkManager;
import com.gallefen.jni.JniApi;
import com.gallefen.jni.JsbApi;
import com.gallefen.jni.UnityApi;

import game.sdk.core.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {

    @Test
    public void gameCenterPagesAndExit() {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // getIsOpen must return GameConfig.isOpen even when given null.
        assertEquals(GameConfig.isOpen, new JniApi().getIsOpen(null));
        assertTrue(GameConfig.isOpen);

        // Clearing first means only these four calls are counted, each expected to log once under
        // GameCenterSDK.
        ShadowLog.clear();
        new JniApi().showMoreGame("");
        new JniApi().showPrivacy("");
        JsbApi.showMoreGame("");
        UnityApi.showMoreGame();
        assertEquals(4, ShadowLog.getLogsForTag("GameCenterSDK").size());

        List<Integer> results = new ArrayList<>();
        UnityApi.onBackPressed(results::add);
        // The positive button leaves: the callback gets BACK_EXIT and the activity finishes.
        GameExample.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(PaySdk.BACK_EXIT), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitAppEndsTheActivityAndStayKeepsIt() {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        UnityApi.onBackPressed(results::add);
        // The negative button stays: BACK_STAY and no finish, so the same activity can then be
        // ended through exitApp.
        GameExample.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(PaySdk.BACK_STAY), results);
        assertFalse(activity.isFinishing());

        // exitApp takes no callback; a positive answer to its prompt must finish the activity.
        GalleFenSdkManager.getInstance().exitApp();
        GameExample.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
