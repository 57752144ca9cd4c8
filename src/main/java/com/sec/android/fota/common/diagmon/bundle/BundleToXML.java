/*
 * Serializes the wrapped Bundle tree into an XML string: each key becomes an element, nested
 * Bundles become child elements and String values become text, so {a:{b:"x"}} gives
 * <a><b>x</b></a> after the XML declaration. toXML sets up an XmlSerializer that writes into a
 * StringWriter, and TraverseToXML emits the tags.
 */
package com.sec.android.fota.common.diagmon.bundle;

import android.os.Bundle;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Traverse bundle and return XML representation as a string.
 */
public class BundleToXML extends BundleContainerImpl implements BundleContainer
{
	public BundleToXML() {
		super();
	}

	public BundleToXML(Bundle bundle) {
		super(bundle);
	}

	public BundleToXML(BundleContainer container) {
		super(container);
	}

	/**
	 * Returns null instead of throwing when serialization fails.
	 */
	public String toXMLWithoutException() {
		String xml = null;
		try {
			xml = toXML();
		} catch (Throwable tr) { }
		return xml;
	}

	public String toXML() throws Throwable {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// The header declares UTF-8 encoding and standalone="yes".
			serializer.startDocument("UTF-8", true);
			TraverseToXML traverser = new TraverseToXML();
			traverser.serializer = serializer;
			traverser.traverse();
			serializer.endDocument();
			return writer.toString();
		} finally {
			try { writer.close(); } catch (IOException e) { }
		}
	}

	/**
	 * Implementation part of toXML().
	 */
	private class TraverseToXML extends BundleContainerImpl.TraverseHelper
	{
		private XmlSerializer serializer;

		@Override
		public void traverse(Bundle bundle) throws Throwable {
			for (String key : bundle.keySet()) {
				serializer.startTag("", key);
				// A value that is neither String nor Bundle leaves an element with no content,
				// because traverse(Object) ignores it.
				traverse(bundle.get(key));
				serializer.endTag("", key);
			}
		}

		@Override
		public void traverse(String value) throws IllegalArgumentException, IllegalStateException, IOException {
			serializer.text(value);
		}
	}

}
