/*
 * Holds the Bundle that the helper subclasses read and change, and supplies TraverseHelper, which
 * walks that tree recursively and hands each value to a String handler or a Bundle handler.
 */
package com.sec.android.fota.common.diagmon.bundle;

import android.os.Bundle;

/**
 * Class to wrap bundle object.
 */
public class BundleContainerImpl implements BundleContainer
{
	protected Bundle bundle;

	public BundleContainerImpl() {
		this(new Bundle());
	}
	public BundleContainerImpl(Bundle bundle) {
		setBundle(bundle);
	}
	/**
	 * Shares the other container's Bundle reference, so changes made through either container show
	 * in both.
	 */
	public BundleContainerImpl(BundleContainer container) {
		setBundle(container.getBundle());
	}

	public Bundle getBundle() {
		return bundle;
	}
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Helper class to traverse all bundles and strings.
	 */
	abstract protected class TraverseHelper
	{
		public abstract void traverse(String key) throws Throwable;
		public abstract void traverse(Bundle bundle) throws Throwable;

		/**
		 * Values that are neither String nor Bundle are skipped silently.
		 */
		public void traverse(Object obj) throws Throwable {
			if (obj instanceof String) {
				traverse((String)obj);
			} else if (obj instanceof Bundle) {
				traverse((Bundle)obj);
			}
		}

		/**
		 * Starts at the outer object's bundle; subclasses override this to start from another
		 * Bundle.
		 */
		public void traverse() throws Throwable {
			traverse(bundle);
		}

		/**
		 * Any Throwable stops the walk and is discarded, leaving whatever partial result the
		 * subclass had built.
		 */
		public void traverseWithoutException() {
			try {
				traverse();
			} catch (Throwable tr) {
			}
		}
	}
}
