/*
 * Checks that analytics calls from JniApi, JsbApi and UnityApi reach TalkingDataGA, seen as its
 * log lines. reports drops the start-up init and setAccount lines and clears the log. Each call
 * therefore returns only what was reported since the previous one.
 */
package game.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.gallefen.example.GameExample.GameActivity;
import com.gallefen.jni.GalleFenSdkManager;
import com.gallefen.jni.JniApi;
import com.gallefen.jni.JsbApi;
import com.gallefen.jni.UnityApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static List<String> reports() {
        List<String> reports = ShadowLog.getLogsForTag("TalkingDataGA").stream().map(log -> log.msg)
                .filter(msg -> !msg.startsWith("init") && !msg.startsWith("setAccount")).collect(Collectors.toList());
        ShadowLog.clear();
        return reports;
    }

    @Test
    public void bridgesReportEventsMissionsAndSession() {
        // Resuming then pausing must report a session start and end named after the activity
        // class.
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        assertEquals(List.of("onResume GameActivity", "onPause GameActivity"), reports());

        // The JSON carries the id under eventId and the other keys as parameters; numbers come
        // back as doubles, so level 3 is reported as 3.0.
        String event = "{\"eventId\":\"level_up\",\"level\":3,\"mode\":\"hard\"}";
        new JniApi().onEvent(event);
        JsbApi.onEvent(event);
        UnityApi.onEvent("shop", Map.of("item", "sword"));
        new JniApi().onBegin("m1");
        JsbApi.onCompleted("m1");
        UnityApi.onFailed("m2", "quit");
        // JsbApi takes a failure as JSON with missionId and cause, UnityApi as two strings; both
        // must give the same line shape.
        JsbApi.onFailed("{\"missionId\":\"m2\",\"cause\":\"timeout\"}");
        assertEquals(List.of("onEvent level_up {level=3.0, mode=hard}", "onEvent level_up {level=3.0, mode=hard}",
                "onEvent shop {item=sword}", "mission begin m1", "mission completed m1",
                "mission failed m2 cause=quit", "mission failed m2 cause=timeout"), reports());

        assertEquals("1.0.0", GalleFenSdkManager.getInstance().getVersion());
        // The device info must include Build.MODEL.
        assertTrue(GalleFenSdkManager.getInstance().getDeviceInfo().contains(Build.MODEL));
    }

    @Test
    public void jsonWithoutEventIdOrCauseReportsNull() {
        // A missing eventId or cause is reported as null rather than rejected, and the other keys
        // still become parameters.
        new JniApi().onEvent("{\"level\":3}");
        new JniApi().onFailed("{\"missionId\":\"m3\"}");
        // Only the first two lines are compared, so any later report is ignored.
        assertEquals(List.of("onEvent null {level=3.0}", "mission failed m3 cause=null"), reports().subList(0, 2));
    }
}
