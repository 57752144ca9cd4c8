// Stand-in for the vendor platform's device feature store com.samsung.android.feature.FloatingFeature.
// A plain device has no such feature set: every key is unset and getString answers the default passed in.
package com.samsung.android.feature;

public class FloatingFeature {
    private static final FloatingFeature instance = new FloatingFeature();

    public static FloatingFeature getInstance() {
        return instance;
    }

    public String getString(String key, String def) {
        return def;
    }
}
