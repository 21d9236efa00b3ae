/*
 * Stand-in for the Xiaomi metoknlp SDK (com.xiaomi.metoknlp), which no registry serves here: only
 * the members RealIpDetector uses.
 */
package com.xiaomi.metoknlp;

/**
 * The SDK's server is the backend stand-in, taken from the system property backend.url; without it
 * the SDK is off.
 */
public class AppConfig {

    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * backend.url without its trailing '/', or null when it isn't set.
     */
    public String getServerUrl() {
        String url = System.getProperty("backend.url");
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public boolean isEnabled() {
        return getServerUrl() != null;
    }
}
