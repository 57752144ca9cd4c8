/*
 * Reads nested values from a Bundle by a key path: every key but the last names a nested Bundle,
 * and the last names the value. A missing level yields an empty Bundle, so lookups return the
 * Bundle defaults instead of failing. It also deep-copies a Bundle by writing it to a Parcel and
 * reading it back.
 */
package com.sec.android.fota.common.diagmon.bundle;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Provide simple access to children in bundle.
 */
public class BundleHelper
{
	public static BundleHelper instance = new BundleHelper();

	/**
	 * For example, getString(b, "a", "b", "c") returns the "c" string inside b.a.b, or null if any
	 * level is absent.
	 */
	public String getString(Bundle bundle, String... keys) {
		return getBundleOrEmptyWithoutLastKey(bundle, keys).getString(getLastItem(keys));
	}

	/**
	 * A missing path gives false, which is an empty Bundle's getBoolean default.
	 */
	public Boolean getBoolean(Bundle bundle, String... keys) {
		return getBundleOrEmptyWithoutLastKey(bundle, keys).getBoolean(getLastItem(keys));
	}

	/**
	 * Duplicate bundle object through a parcel.
	 */
	public Bundle dup(Bundle bundle) {
		Bundle ret = null;
		Parcel p = Parcel.obtain();
		if (p != null) {
			try {
				// Writing, rewinding and reading back yields a separate Bundle; null is returned
				// only when no Parcel was obtained.
				bundle.writeToParcel(p, 0);
				p.setDataPosition(0);
				ret = p.readBundle();
			} finally {
				p.recycle();
			}
		}
		return ret;
	}

	protected Bundle getBundle(Bundle bundle, String... paths) {
		for (String key : paths) {
			// Once a level is missing, bundle stays null for all remaining keys.
			if (bundle != null) bundle = bundle.getBundle(key);
		}
		return bundle;
	}
	protected Bundle getBundleWithoutLastKey(Bundle bundle, String... keys) {
		return getBundle(bundle, rejectLastItem(keys).toArray(new String[]{}));
	}
	protected Bundle getBundleOrEmptyWithoutLastKey(Bundle bundle, String... keys) {
		Bundle retval = getBundleWithoutLastKey(bundle, keys);
		if (retval == null) retval = new Bundle();
		return retval;
	}
	/**
	 * An empty input gives an empty list; otherwise the result is a copy without its last element,
	 * and the argument array is left untouched.
	 */
	protected <T> List<T> rejectLastItem(T... keys) {
		List<T> retval;
		if (keys.length < 1) {
			retval = new ArrayList<T>();
		} else {
			retval = new ArrayList<T>(Arrays.asList(keys));
			retval.remove(retval.size() - 1);
		}
		return retval;
	}
	/**
	 * Returns null when there are no items, so getString with no keys looks up a null key.
	 */
	protected <T> T getLastItem(T... items) {
		return items.length < 1 ? null : items[items.length - 1];
	}
}
