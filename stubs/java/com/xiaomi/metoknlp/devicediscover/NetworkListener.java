/*
 * Stand-in for the Xiaomi metoknlp SDK (com.xiaomi.metoknlp), which no registry serves here: only
 * the members RealIpDetector uses.
 */
package com.xiaomi.metoknlp.devicediscover;

/**
 * Starts (or moves on) the detector when the device gets a network connection.
 */
class NetworkListener {

    private final RealIpDetector detector;

    NetworkListener(RealIpDetector detector) {
        this.detector = detector;
    }

    void onNetworkChanged(boolean connected) {
        if (connected) {
            detector.advanceState();
        }
    }
}
