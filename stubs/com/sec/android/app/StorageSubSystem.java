// Stand-in for the vendor platform method android.os.storage.StorageVolume.getSubSystem() ("sd", "usb", ...),
// which plain Android does not have (StorageVolume is final, so callers go through this static instead).
// Asks the volume when its platform has the method; a plain device has no subsystem: "".
package com.sec.android.app;

import android.os.storage.StorageVolume;

public class StorageSubSystem {
    public static String getSubSystem(StorageVolume volume) {
        try {
            Object subSystem = StorageVolume.class.getMethod("getSubSystem").invoke(volume);
            return subSystem != null ? (String) subSystem : "";
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
