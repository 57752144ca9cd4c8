// Stand-in for the vendor platform's customer-specific feature store com.sec.android.app.CscFeature.
// A plain device has no such configuration: every key is unset, so each getter answers the default
// the caller passes in, or the empty value ("", false, 0) when none is passed.
package com.sec.android.app;

public class CscFeature {
    private static final CscFeature instance = new CscFeature();

    public static CscFeature getInstance() {
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return def;
    }

    public boolean getEnableStatus(String key) {
        return getEnableStatus(key, false);
    }

    public boolean getEnableStatus(String key, boolean def) {
        return def;
    }

    public int getInteger(String key) {
        return getInteger(key, 0);
    }

    public int getInteger(String key, int def) {
        return def;
    }
}
