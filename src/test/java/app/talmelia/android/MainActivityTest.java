/*
 * The app starts. With the server stand-in running, MainActivity opens under Robolectric,
 * fills CallBridge, takes a call on the channel it set up, and hands the permission prompt's
 * result (request code 31264) to the waiting callback. Prints what it did: this is also the
 * README's start command.
 */
package app.talmelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import standin.TalmeliaServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.CallBridge;
import unnamed.ChannelCall;
import unnamed.ChannelResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void appStartsAndAnswersThePermissionPrompt() throws Exception {
        // A local TalmeliaServer is started and its URL is set in the "talmelia.server" property
        // before the activity is built, so setup already sees it.
        TalmeliaServer server = TalmeliaServer.start();
        System.setProperty("talmelia.server", server.url());
        System.out.println("start: server stand-in at " + server.url());
        try {
            // setup() takes the activity through create, start and resume. The assertions below
            // check that this lifecycle filled the static CallBridge fields.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            assertSame(activity, CallBridge.activity);
            assertNotNull(CallBridge.appContext);
            assertNotNull(CallBridge.mainHandler);
            assertNotNull(CallBridge.storeExecutor);
            System.out.println("start: MainActivity opened, CallBridge filled");

            List<Object> answers = new ArrayList<>();
            // The anonymous result records every outcome in one list: success adds the value,
            // error adds only its code, and notImplemented adds a marker string. One equality
            // check therefore shows which path ran.
            activity.onMethodCall(new ChannelCall("permissions", Map.of("ask", "notifications")), new ChannelResult() {
                public void success(Object value) { answers.add(value); }
                public void error(String code, String message, Object details) { answers.add(code); }
                public void notImplemented() { answers.add("notImplemented"); }
            });
            assertNotNull(activity.permissionCallback);
            System.out.println("start: channel call 'permissions' asked for notifications");
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED for the one permission
            // requested.
            activity.onRequestPermissionsResult(31264, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{0});
            // The main looper is idled so work posted from the result handler runs before the
            // answers are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(Boolean.TRUE), answers);
            assertNull(activity.permissionCallback);
            System.out.println("start: permission result 31264 reached the callback, answered " + answers.get(0));

            // Destroying the activity must clear CallBridge.activity. The finally block stops the
            // server even when an assertion fails.
            controller.destroy();
            assertNull(CallBridge.activity);
            System.out.println("start: MainActivity destroyed, CallBridge cleared");
        } finally {
            server.stop();
        }
    }
}
