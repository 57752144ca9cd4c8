/*
 * Evaluates an XPath expression against an XML string and returns the result as text; for example,
 * /a/b on <a><b>1</b></a> gives 1. A fresh XPath is built on each call, and the reader is closed
 * in finally even when evaluation throws.
 */
package com.sec.android.fota.common;

import java.io.StringReader;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

public class Xpath {

    public static String getResult(final String xml, final String expression) throws XPathExpressionException {
        final StringReader sr = new StringReader(xml);
        String result = null;

        try {
            final InputSource source = new InputSource(sr);

            final XPath xpath = XPathFactory.newInstance().newXPath();
            result = xpath.evaluate(expression, source);
        } finally {
            sr.close();
        }

        return result;
    }
}
