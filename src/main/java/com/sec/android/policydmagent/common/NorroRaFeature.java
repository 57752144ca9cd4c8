package com.sec.android.policydmagent.common;

import com.norrora.adapter.XDMTargetAdapter;

/**
 * Feature questions of the registration flow, answered by this version's target adapter.
 */
public class NorroRaFeature {

    /**
     * True when push goes through SPP instead of GCM.
     */
    public static boolean isSPPPushType() {
        return XDMTargetAdapter.xdmUseSPP();
    }
}
