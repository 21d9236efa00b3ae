/*
 * Stand-in for the Xiaomi metoknlp SDK (com.xiaomi.metoknlp), which no registry serves here: only
 * the members RealIpDetector uses.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * LAN scan: reads the kernel's neighbour table (/proc/net/arp) on a worker thread and sends the
 * handler a message (what = the given code) whose obj is a HashMap of IP -> MAC of the devices
 * seen. The map is empty when the table can't be read.
 */
class ScanHelper {

    static void startScan(Context context, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(what, readArpTable()).sendToTarget();
            }
        }, "ScanHelper").start();
    }

    private static HashMap<String, String> readArpTable() {
        HashMap<String, String> devices = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            reader.readLine(); // 表头
            String line;
            while ((line = reader.readLine()) != null) {
                // IP address  HW type  Flags  HW address  Mask  Device
                String[] cols = line.trim().split("\\s+");
                if (cols.length >= 4 && !"0x0".equals(cols[2]) && !"00:00:00:00:00:00".equals(cols[3])) {
                    devices.put(cols[0], cols[3]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return devices;
    }
}
