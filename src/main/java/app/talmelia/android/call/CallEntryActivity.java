/*
 * Opened by an incoming call's notification (SHOW: a tap or the full-screen intent; ANSWER: the
 * answer button). It hands the call's intent on to MainActivity, for the app's UI to show, and
 * closes; answering first stops the ringing.
 */
package app.talmelia.android.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.talmelia.android.MainActivity;
import unnamed.StopRingTask;

public final class CallEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String callId = intent.getStringExtra("callId");
        if ("app.talmelia.call.ANSWER".equals(intent.getAction()) && callId != null) {
            new StopRingTask(true, this, callId, 1).run();
        }
        startActivity(new Intent(intent).setClass(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
