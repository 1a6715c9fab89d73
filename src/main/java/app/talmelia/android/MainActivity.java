/*
 * The app's launcher activity. It fills CallBridge, is the host's side of the native call channel
 * (each call goes on to a CallPluginHandler with its result wrapped), and hands the notification
 * permission prompt's result to the waiting callback. Taps on notifications (OPEN_CHAT,
 * RETURN_CALL, a quiet call) open it; the latest intent stays readable through getIntent.
 */
package app.talmelia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;

import unnamed.ActivityTask;
import unnamed.CallBridge;
import unnamed.CallPluginHandler;
import unnamed.Callback;
import unnamed.ChannelCall;
import unnamed.ChannelCallHandler;
import unnamed.ChannelResult;
import unnamed.DeviceStore;
import unnamed.ResultWrapper;

public class MainActivity extends Activity implements ChannelCallHandler {
    /** Waits for the answer to the notification permission prompt (request code 31264). */
    public Callback permissionCallback;
    public final CallPluginHandler channel = new CallPluginHandler(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallBridge.appContext = getApplicationContext();
        CallBridge.mainHandler = new Handler(Looper.getMainLooper());
        // The executors outlive the activity, so a second start keeps them.
        if (CallBridge.callExecutor == null) {
            CallBridge.ringExecutor = Executors.newSingleThreadExecutor();
            CallBridge.callExecutor = Executors.newSingleThreadExecutor();
            CallBridge.storeExecutor = Executors.newSingleThreadExecutor();
        }
        CallBridge.activity = this;
        // The app-id store clears state restored from a backup, once, on the first start after it.
        new DeviceStore(getApplicationContext(), 1);
        if (CallBridge.pictureInPicture) {
            new ActivityTask(this, true, 1).run();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (CallBridge.activity == this) {
            CallBridge.activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onMethodCall(ChannelCall call, ChannelResult result) {
        channel.onMethodCall(call, new ResultWrapper(result));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback waiting = permissionCallback;
        if (requestCode != 31264 || waiting == null) {
            return;
        }
        permissionCallback = null;
        waiting.invoke(grantResults.length > 0 && grantResults[0] == 0);
    }
}
