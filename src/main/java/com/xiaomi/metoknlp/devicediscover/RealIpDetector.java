/*
 * Runs a one-way state machine. It gathers device and network details, scans the local network for
 * devices, then asks a server for the real IP and passes the result as JSON to the Context given
 * to init. Each advanceState call moves the state one step, from 0 up to 4, and does nothing while
 * AppConfig reports disabled. release tears down the watcher and task and returns the state to 0.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.xiaomi.metoknlp.AppConfig;
import com.xiaomi.metoknlp.IpResultCallback;
import com.xiaomi.metoknlp.common.ReportParams;

import java.util.ArrayList;
import java.util.HashMap;

public class RealIpDetector {

    private Context context;

    private static RealIpDetector instance;
    private NetworkWatcher networkWatcher;
    private NetworkListener listener;

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static RealIpDetector getInstance() {
        if (instance == null) {
            instance = new RealIpDetector();
        }
        return instance;
    }

    private static String serverUrl;

    /**
     * The context is kept for device lookups and must implement IpResultCallback, because
     * sendRealIpToActivity casts it.
     */
    public void init(Context context) {
        this.context = context;
        listener = new NetworkListener(this);
        networkWatcher = new NetworkWatcher(context);
        networkWatcher.register();
        networkWatcher.setListener(listener);
    }

    public void pause() {

        if (networkWatcher != null) {
            networkWatcher.pause();
        }
    }

    public void release() {

        if (networkWatcher != null) {
            networkWatcher.unregister();
            networkWatcher.removeListener();
            networkWatcher = null;
        }
        listener = null;
        if (realIpTask != null) {
            realIpTask.cancel(true);
            realIpTask = null;
        }
        // Back to idle, so the next advanceState call starts again from reporting.
        state = 0;

    }

    RealIpTask realIpTask;

    Object lock = new Object();

    // 状态: 0 空闲, 1 上报, 2 上报完成, 3 查询真实IP, 4 完成
    int state = 0;

    /**
     * Collects device and network details plus the scanned devices; build().toJson() on it is the
     * payload handed back in state 4.
     */
    ReportBuilder reporter = new ReportBuilder();


    Handler handler = new DiscoverHandler(this);

    private void handleIpMap(HashMap ipMap) {

        if (ipMap == null) {
            return;
        }

        // Example: for {current IP: A, gateway: G, other: B} the current device becomes A, the
        // gateway entry is removed and devices becomes [A, B]; the current IP's own entry stays in
        // the list.
        String currentIp = DeviceInfoUtil.getCurrentIp(context);

        if (reporter != null && currentIp != null) {
            reporter.setCurrentIp(currentIp);

            if (ipMap.containsKey(currentIp)) {
                reporter.setCurrentDevice((String) ipMap.get(currentIp));
            }
        }

        String gateway = DeviceInfoUtil.getGatewayIp(context);
        if (gateway != null && ipMap.containsKey(gateway)) {
            ipMap.remove(gateway);
        }


        // The state advances only if at least one non-gateway entry remains.
        if (reporter != null && ipMap.size() > 0) {
            reporter.setDevices(new ArrayList(ipMap.values()));

            advanceState();
        }
    }

    private void startDiscovery() {

        ScanHelper.startScan(context, handler, 0);
    }

    // 首先上传

    private void reportDeviceInfo() {

        String mac = DeviceInfoUtil.getMacAddress(context);
        String gateway = DeviceInfoUtil.getNetworkAddress(context, 2);
        String ip = DeviceInfoUtil.getNetworkAddress(context, 1);

        // A missing value leaves the reporter unfilled, but advanceState still starts the scan
        // afterwards.
        if (mac == null || gateway == null || ip == null) {
            return;
        }
        if (reporter != null) {
            reporter.setModel(Build.MODEL)
                    .setReportParams(ReportParams.current())
                    .setMac(mac)
                    .setGateway(gateway)
                    .setIp(ip)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.main());
        }

    }

    private void scheduleCheck() {

        // advanceState from state 2 moves straight to 3 and calls requestRealIp, so one step out
        // of state 1 runs through to the server request.
        advanceState();

    }

    private void sendRealIpToActivity() {
        if (state == 4) {
            if (reporter != null) {
                String realIp = reporter.build().toJson().toString();
                ((IpResultCallback) context).onRealIpResult(realIp);
            }
        }
    }

    private void requestRealIp() {

        realIpTask = new RealIpTask(this);

        serverUrl = AppConfig.getInstance().getServerUrl();

        StringBuffer realIpUrlBuilder = new StringBuffer(serverUrl);
        realIpUrlBuilder.append("/api/v2/realip");
        String realIpUrl = realIpUrlBuilder.toString();

        // The request URL is the configured server URL with /api/v2/realip appended; serverUrl is
        // re-read from AppConfig on every request.
        realIpTask.execute(new String[]{realIpUrl});
    }

    void advanceState() {

        if (!AppConfig.getInstance().isEnabled()) {
            return;
        }

        switch (state) {
            case 0:
                state = 1;
                reportDeviceInfo();
                if (reporter != null) {
                    startDiscovery();
                }
                break;
            case 1:
                state = 2;
                scheduleCheck();
                break;
            case 2:
                state = 3;
                requestRealIp();
                break;
            case 3:
                // Reaching state 4 cancels the running task before delivering the result;
                // realIpTask must be non-null here, which holds only after requestRealIp has run
                // in state 2.
                state = 4;
                realIpTask.cancel(true);
                realIpTask = null;
                sendRealIpToActivity();
                break;
            case 4:
                break;
            default:
                break;
        }
    }
}
