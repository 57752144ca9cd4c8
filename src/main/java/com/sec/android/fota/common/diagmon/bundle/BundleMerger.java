/*
 * Merges another Bundle tree into the wrapped one: TraverseToMerge walks the source, mirrors each
 * nested Bundle in the destination and copies each String leaf across, while destination keys that
 * the source lacks are kept. For example, {a:{x:"1"}} merged with {a:{y:"2"}} gives
 * {a:{x:"1",y:"2"}}.
 */
package com.sec.android.fota.common.diagmon.bundle;

import android.os.Bundle;

/**
 * Merge bundle objects.
 */
public class BundleMerger extends BundleContainerImpl implements BundleContainer
{
	public BundleMerger() {
		super();
	}

	public BundleMerger(Bundle bundle) {
		super(bundle);
	}

	public BundleMerger(BundleContainer container) {
		super(container);
	}

	public void merge(BundleContainer src) {
		merge(src.getBundle());
	}

	public void merge(Bundle src) {
		TraverseToMerge merger = new TraverseToMerge();
		merger.otherBundle = src;
		// Errors are swallowed, so a failed merge can leave the destination partly updated.
		merger.traverseWithoutException();
	}

	/**
	 * Implementation part of merge().
	 */
	private class TraverseToMerge extends BundleContainerImpl.TraverseHelper
	{
		private Bundle otherBundle;
		private String key;
		private Bundle myBundle;

		public TraverseToMerge() {
			// key is still null here, so the head maps the null key to the destination root, and
			// the first traverse(Bundle) call resolves that null key back to the root.
			myBundle = makeDummyHead();
		}

		/**
		 * Make dummy top, because bundle itself is hard to be replaced by a sub-bundle.
		 */
		private Bundle makeDummyHead() {
			Bundle bundle = new Bundle();
			bundle.putBundle(key, BundleMerger.this.bundle);
			return bundle;
		}
		@Override
		public void traverse() throws Throwable {
			traverse(otherBundle);
		}

		@Override
		public void traverse(Bundle bundle) throws Throwable {
			// myBundle is saved and restored so that, after a nested Bundle, the loop goes on
			// writing into this level; key needs no restore because each iteration resets it.
			Bundle origMyBundle = myBundle;
			myBundle = getBundleOrPutOne();
			for (String key : bundle.keySet()) {
				this.key = key;
				traverse(bundle.get(key));
			}
			myBundle = origMyBundle;
		}

		@Override
		public void traverse(String value) throws Throwable {
			// A source String overwrites whatever the destination held under this key, including a
			// nested Bundle.
			myBundle.putString(key, value);
		}

		private Bundle getBundleOrPutOne() {
			// A destination String under the same key is replaced by an empty Bundle, so the
			// source structure wins.
			if (!(myBundle.get(key) instanceof Bundle)) myBundle.putBundle(key, new Bundle());
			return myBundle.getBundle(key);
		}
	}
}
