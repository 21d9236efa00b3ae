/*
 * Stand-in for the Xiaomi metoknlp SDK (com.xiaomi.metoknlp), which no registry serves here: only
 * the members RealIpDetector uses.
 */
package com.xiaomi.metoknlp.devicediscover;

import com.xiaomi.metoknlp.common.ReportParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Collects what RealIpDetector finds out: the device's model, MAC, gateway and IP, the devices seen
 * on the LAN, and the real (public) IP the server saw. setIp ends the device part and gives the
 * report as an Observable.
 */
class ReportBuilder {

    private String model;
    private ReportParams reportParams;
    private String mac;
    private String gateway;
    private String ip;
    private String currentIp;
    private String currentDevice;
    private List<String> devices = new ArrayList<>();
    private String realIp;

    ReportBuilder setModel(String model) {
        this.model = model;
        return this;
    }

    ReportBuilder setReportParams(ReportParams reportParams) {
        this.reportParams = reportParams;
        return this;
    }

    ReportBuilder setMac(String mac) {
        this.mac = mac;
        return this;
    }

    ReportBuilder setGateway(String gateway) {
        this.gateway = gateway;
        return this;
    }

    Observable<Report> setIp(String ip) {
        this.ip = ip;
        return Observable.fromCallable(new Callable<Report>() {
            @Override
            public Report call() {
                return build();
            }
        });
    }

    void setCurrentIp(String currentIp) {
        this.currentIp = currentIp;
    }

    void setCurrentDevice(String currentDevice) {
        this.currentDevice = currentDevice;
    }

    void setDevices(ArrayList devices) {
        this.devices = new ArrayList<>();
        for (Object device : devices) {
            this.devices.add(String.valueOf(device));
        }
    }

    void setRealIp(String realIp) {
        this.realIp = realIp;
    }

    Report build() {
        return new Report();
    }

    class Report {

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("model", model);
                json.put("params", reportParams == null ? null : reportParams.toJson());
                json.put("mac", mac);
                json.put("gateway", gateway);
                json.put("ip", ip);
                json.put("currentIp", currentIp);
                json.put("currentDevice", currentDevice);
                json.put("devices", new JSONArray(devices));
                json.put("realIp", realIp);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
    }
}
