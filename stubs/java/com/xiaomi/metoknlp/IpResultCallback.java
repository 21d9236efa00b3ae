/*
 * Stand-in for the Xiaomi metoknlp SDK (com.xiaomi.metoknlp), which no registry serves here: only
 * the members RealIpDetector uses.
 */
package com.xiaomi.metoknlp;

/**
 * Implemented by the Context given to RealIpDetector.init; gets the report as JSON text.
 */
public interface IpResultCallback {
    void onRealIpResult(String realIpJson);
}
