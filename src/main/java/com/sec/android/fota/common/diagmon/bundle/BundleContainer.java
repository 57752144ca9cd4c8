/*
 * Gives the helpers below get and set access to the Bundle they work on.
 */
package com.sec.android.fota.common.diagmon.bundle;

import android.os.Bundle;

public interface BundleContainer {
	public abstract Bundle getBundle();
	public abstract void setBundle(Bundle bundle);
}
