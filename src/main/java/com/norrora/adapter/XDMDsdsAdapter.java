/*
 * Looks up a device ID through a plugin service reached only by reflection, so this code runs even
 * where that service is absent. Any failure in the lookup leaves the empty string as the result.
 */
package com.norrora.adapter;

import com.norrora.XDMApplication;
import com.norrora.agent.XDMDebug;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XDMDsdsAdapter
{
    public static String xdmDsdsGetTargetDevID()
    {
        String szDeviceId = "";

        try {
            XDMDebug.XDM_DEBUG_PRIVATE("try dsds");

            ClassLoader cloader = XDMApplication.xdmGetContext().getClassLoader();
            Class<?> cPlugInServiceManager = cloader.loadClass("com.android.plugin.PlugInServiceManager");
            Class<?> cPlugInDsdsService = cloader.loadClass("com.android.plugin.dsds.PlugInDsdsService");

            Method mGetService = cPlugInServiceManager.getMethod("getService", String.class);
            Method mGetDeviceId = cPlugInDsdsService.getMethod("getDeviceId", int.class);
            Field fNAME = cPlugInDsdsService.getField("NAME");

            // getService is called statically with a null receiver, keyed by the service's static
            // NAME field. A null service skips the ID query.
            Object objDsds = mGetService.invoke(null, (String)fNAME.get(null));
            if (objDsds != null) {
                // The fixed value 0 is boxed here and unboxed again for the int parameter of
                // getDeviceId.
                Integer intSubId = 0;
                szDeviceId = (String)mGetDeviceId.invoke(objDsds, intSubId);
            }
        } catch (Exception e) {
            XDMDebug.XDM_DEBUG_PRIVATE("not dsds");
        }

        return szDeviceId;
    }

}
