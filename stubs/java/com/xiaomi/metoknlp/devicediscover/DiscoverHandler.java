/*
 * Stand-in for the Xiaomi metoknlp SDK (com.xiaomi.metoknlp), which no registry serves here: only
 * the members RealIpDetector uses.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gets ScanHelper's result on the main thread: the devices seen go into the report, and the
 * detector moves on to the real-IP query.
 */
class DiscoverHandler extends Handler {

    private final RealIpDetector detector;

    DiscoverHandler(RealIpDetector detector) {
        super(Looper.getMainLooper());
        this.detector = detector;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof HashMap && !((HashMap) msg.obj).isEmpty() && detector.reporter != null) {
            detector.reporter.setDevices(new ArrayList(((HashMap) msg.obj).values()));
        }
        detector.advanceState();
    }
}
