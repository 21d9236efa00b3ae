/*
 * Stand-in for the Xiaomi metoknlp SDK (com.xiaomi.metoknlp), which no registry serves here: only
 * the members RealIpDetector uses.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET <server>/api/v2/realip, answered with {"ip": "<the caller's address as the server saw it>"}.
 * The address goes into the detector's report and the detector moves on; on failure nothing moves.
 */
class RealIpTask extends AsyncTask<String, Void, String> {

    private final RealIpDetector detector;

    RealIpTask(RealIpDetector detector) {
        this.detector = detector;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            String ip = new JSONObject(body.toString()).optString("ip", null);
            return ip == null || ip.isEmpty() ? null : ip;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String ip) {
        if (ip != null && detector.reporter != null) {
            detector.reporter.setRealIp(ip);
            detector.advanceState();
        }
    }
}
