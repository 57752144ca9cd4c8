/*
 * Flattens a Bundle tree into [path, value] rows, one for each String leaf, where the path joins
 * the keys starting from "."; for example, {a:{b:"x"}} gives ["./a/b", "x"]. Empty Bundles and
 * non-String values produce no rows, and row order follows each Bundle's keySet iteration.
 */
package com.sec.android.fota.common.diagmon.bundle;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Traverse bundle tree and
 * return List with "path-to-item" as keys.
 * Root node will be ".".
 */
public class BundleToList extends BundleContainerImpl implements BundleContainer
{
	public BundleToList() {
		super();
	}

	public BundleToList(Bundle bundle) {
		super(bundle);
	}

	public BundleToList(BundleContainer container) {
		super(container);
	}

	public static String listToString(List<String[]> list) {
		StringBuilder builder = new StringBuilder();
		for (String[] item : list) {
			// Each row becomes "path: value" on its own line, for example "./a/b: x\n".
			builder.append(item[0]).append(": ").append(item[1]).append("\n");
		}
		return builder.toString();
	}

	public List<String[]> toList() {
		TraverseToList list = new TraverseToList();
		list.traverseWithoutException();
		// If the walk throws, the rows gathered so far are still returned.
		return list.list;
	}

	/**
	 * Implementation part of toList().
	 */
	private class TraverseToList extends BundleContainerImpl.TraverseHelper
	{
		private List<String[]> list = new ArrayList<String[]>();
		private String prefix = ".";

		@Override
		public void traverse(Bundle bundle) throws Throwable {
			// prefix is restored after the loop so that sibling keys at the parent level build on
			// the parent's path, not on this subtree's last key.
			String origPrefix = prefix;
			for (String key : bundle.keySet()) {
				prefix = origPrefix + "/" + key;
				traverse(bundle.get(key));
			}
			prefix = origPrefix;
		}

		@Override
		public void traverse(String value) throws Throwable {
			list.add(new String[] { prefix, value });
		}
	}
}
