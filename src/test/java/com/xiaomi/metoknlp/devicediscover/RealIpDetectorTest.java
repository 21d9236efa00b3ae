/*
 * Runs RealIpDetector as a client would: init with a callback context, a connectivity broadcast to
 * start the lookup, then a wait for the JSON result. RealIpCheck is both the Context and the
 * receiver of the result; it logs the result under the RealIp tag and releases the detector. The
 * test then reads the result back from ShadowLog and checks that the receiver count has returned
 * to its value before init.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.sytero.parent.TestBackend;
import com.xiaomi.metoknlp.IpResultCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The README's example, step by step, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RealIpDetectorTest {

    static class RealIpCheck extends ContextWrapper implements IpResultCallback {
        RealIpCheck(Context base) {
            super(base);
        }

        @Override
        public void onRealIpResult(String realIpJson) {
            Log.i("RealIp", realIpJson);
            // Releasing here is what the last assertion checks: after the result, no
            // CONNECTIVITY_ACTION receiver remains beyond those present before init.
            RealIpDetector.getInstance().release();
        }
    }

    @Test
    public void readmeExampleGetsTheRealIpFromTheStandIn() throws Exception {
        TestBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receivers counted before init, so the final comparison shows that whatever init
        // registered has been removed.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(connected).size();

        RealIpDetector.getInstance().init(new RealIpCheck(context));
        context.sendBroadcast(connected);
        // The lookup may need more than one idle round; the loop stops at the first log line or
        // after 10 rounds.
        for (int i = 0; i < 10 && ShadowLog.getLogsForTag("RealIp").isEmpty(); i++) {
            TestBackend.idle();
        }

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RealIp");
        assertEquals(1, logs.size());
        assertEquals("127.0.0.1", new JSONObject(logs.get(0).msg).getString("realIp"));
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(connected).size());
    }
}
