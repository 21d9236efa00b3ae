/*
 * Stand-in for the Xiaomi metoknlp SDK (com.xiaomi.metoknlp), which no registry serves here: only
 * the members RealIpDetector uses.
 */
package com.xiaomi.metoknlp.common;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Snapshot of the device and time a report is made on.
 */
public class ReportParams {

    private final String brand;
    private final int sdkInt;
    private final long time;

    private ReportParams(String brand, int sdkInt, long time) {
        this.brand = brand;
        this.sdkInt = sdkInt;
        this.time = time;
    }

    public static ReportParams current() {
        return new ReportParams(Build.BRAND, Build.VERSION.SDK_INT, System.currentTimeMillis());
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("brand", brand);
        json.put("sdkInt", sdkInt);
        json.put("time", time);
        return json;
    }
}
