/*
 * Writes string values into a nested Bundle tree addressed by slash-separated paths: add splits
 * the path, makeBundlePath finds or creates each level under the wrapped bundle, and the last
 * segment becomes the key.
 */
package com.sec.android.fota.common.diagmon.bundle;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Add sub-attribute to bundle.
 */
public class BundleAdder extends BundleContainerImpl implements BundleContainer
{
	public BundleAdder() {
		super();
	}

	public BundleAdder(Bundle bundle) {
		super(bundle);
	}

	public BundleAdder(BundleContainer container) {
		super(container);
	}

	/**
	 * For example, add("./a/b", "v") skips ".", finds or creates Bundle "a", and puts b="v" in it,
	 * so paths made by BundleToList can be fed back in here.
	 */
	public void add(String path, String value) {
		List<String> paths = new ArrayList<String>(Arrays.asList(path.split("/")));
		String key = paths.remove(paths.size()-1);
		Bundle bundle = makeBundlePath(paths);
		bundle.putString(key, value);
	}

	private Bundle makeBundlePath(List<String> paths) {
		Bundle bundle = this.bundle;
		for (String path : paths) {
			if (".".equals(path)) continue;
			bundle = getBundleOrPutOne(bundle, path);
		}
		return bundle;
	}

	private Bundle getBundleOrPutOne(Bundle bundle, String path) {
		// A non-Bundle value already stored under this name is replaced by an empty Bundle.
		if (!(bundle.get(path) instanceof Bundle)) bundle.putBundle(path, new Bundle());
		return bundle.getBundle(path);
	}
}
