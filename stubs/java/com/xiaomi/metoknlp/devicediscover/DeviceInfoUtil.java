/*
 * Stand-in for the Xiaomi metoknlp SDK (com.xiaomi.metoknlp), which no registry serves here: only
 * the members RealIpDetector uses.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's addresses: the Wi-Fi ones when Wi-Fi is up, else the first non-loopback IPv4
 * interface. Each returns null when there is none.
 */
class DeviceInfoUtil {

    static String getCurrentIp(Context context) {
        WifiManager wifi = wifiManager(context);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info != null && info.getIpAddress() != 0) {
            return intToIp(info.getIpAddress());
        }
        NetworkInterface nif = firstInterface();
        if (nif == null) {
            return null;
        }
        for (InetAddress address : Collections.list(nif.getInetAddresses())) {
            if (address instanceof Inet4Address) {
                return address.getHostAddress();
            }
        }
        return null;
    }

    static String getGatewayIp(Context context) {
        WifiManager wifi = wifiManager(context);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        return dhcp == null || dhcp.gateway == 0 ? null : intToIp(dhcp.gateway);
    }

    static String getMacAddress(Context context) {
        try {
            NetworkInterface nif = firstInterface();
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (SocketException e) {
            return null;
        }
    }

    /**
     * type 2: the gateway's address; any other: the device's IP.
     */
    static String getNetworkAddress(Context context, int type) {
        return type == 2 ? getGatewayIp(context) : getCurrentIp(context);
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    // 第一个启用的、非回环、带 IPv4 地址的网卡
    private static NetworkInterface firstInterface() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return nif;
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return null;
        }
        return null;
    }

    // WifiManager 给的是小端序的 int
    private static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }
}
