package com.sec.android.policydmagent.registration.state.context;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sec.android.norrora.log.FileLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StateContextFactory {

	/**
	 * creates StateContext object
	 * 
	 * @param context  - Context(Activity or service)
	 * @param intent   - inner data
	 * @return StateContext object instance
	 */
	public static StateContext newStateContext(Context context, Intent intent) {
		// Reads uploadMO, then NorroRa, then CFailLogUpload, then ServiceType. A missing extra or
		// level gives a null service type; a null intent throws.
		String serviceType = getStringFromBundle(intent.getBundleExtra("uploadMO"), "NorroRa", "CFailLogUpload", "ServiceType");
		FileLog.DEBUG.I("Service Type: " + serviceType);

		StateContext stateContext = new StateContextImpl(context, serviceType);

		return stateContext;
	}//newStateContext

	// walks nested bundles by all keys but the last, then reads the last key as a string
	protected static String getStringFromBundle(Bundle bundle, String... keys)
	{
		String result = null;

		// A null bundle or an empty key list gives null. A single key reads the string directly
		// without walking nested bundles.
		if(bundle != null && keys.length >= 1) {
			List<String> bundleKeys = new ArrayList<>(Arrays.asList(keys));

			// For keys (a, b, c) this reads getBundle(a).getBundle(b).getString(c).
			String resultKey = bundleKeys.remove(bundleKeys.size() - 1);
			for(String key : bundleKeys) {
				bundle = bundle.getBundle(key);
				if(bundle == null) return null;
			}//for

				result = bundle.getString(resultKey);
		}//if

		return result;
	}//getStringFromBundle

}//StateContextFactory
