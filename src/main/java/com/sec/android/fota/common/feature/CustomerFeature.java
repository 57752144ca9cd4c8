/*
 * Reads device customization values from a customer XML file and exposes the country name, country
 * code, MCC, MNC and default language. CustomerFeatureBase loads the file once into a map keyed by
 * tag name. Each public getter looks up one tag, treats a missing or empty value as absent, and in
 * that case returns a fixed United Kingdom default.
 */
package com.sec.android.fota.common.feature;

import android.text.TextUtils;

import com.sec.android.fota.common.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CustomerFeature {
	public static final String COUNTRYCODE_CHINA = "cn";
	private static final String DEFAULT_COUNTRYNAME	= "United Kingdom";
	private static final String DEFAULT_COUNTRYCODE	= "gb";
	private static final String DEFAULT_MCC = "234";
	private static final String DEFAULT_MNC = "00";
	
	public static String getCountryName()
	{
		String countryName = CustomerFeatureBase.getInstance().getString("Country");
		
		if (TextUtils.isEmpty(countryName)) {
			countryName = DEFAULT_COUNTRYNAME;
		}
		
		return countryName;
	}
	
	public static String getCountryCode()
	{
		String countryCode = CustomerFeatureBase.getInstance().getString("CountryISO");
		
		if (TextUtils.isEmpty(countryCode)) {
			countryCode = DEFAULT_COUNTRYCODE;
		}
		else {
			// Present values are lowercased with the root locale, so "GB" becomes "gb".
			countryCode = countryCode.toLowerCase(Locale.ROOT);
		}
		
		return countryCode;
	}
	
	public static String getMCC()
	{
		String mcc;
		String MccMnc = CustomerFeatureBase.getInstance().getString("MCCMNC");
		
		if (TextUtils.isEmpty(MccMnc)) {
			mcc = DEFAULT_MCC;
		}
		else if (MccMnc.length() >= 5) {
			mcc = MccMnc.substring(0, 3);
		}
		else {
			mcc = DEFAULT_MCC;
		}
		return mcc;
	}
	
	public static String getMNC()
	{
		String mnc;
		String MccMnc = CustomerFeatureBase.getInstance().getString("MCCMNC");
		
		if (TextUtils.isEmpty(MccMnc)) {
			mnc = DEFAULT_MNC;
		}
		else if (MccMnc.length() >= 5) {
			// Takes everything after the first three characters, so "23410" gives "10" and
			// "310260" gives "260".
			mnc = MccMnc.substring(3);
		}
		else {
			mnc = DEFAULT_MNC;
		}
		return mnc;
	}
	
	@Deprecated
	public static String getDefaultLanguage()
	{
		String language;
		
		String DefLang = CustomerFeatureBase.getInstance().getString("DefLanguage");
		
		if (TextUtils.isEmpty(DefLang))	{
			language = "";
		}
		else if (DefLang.length() > 2) {
			StringTokenizer stok = new StringTokenizer(DefLang, "_");
			language = stok.nextToken().toLowerCase(Locale.ROOT);
		}
		else {
			language = DefLang.toLowerCase(Locale.ROOT);
		}
		
		return language;
	}
	
	static class CustomerFeatureBase {
		
		private static final String CUSTOMER_XML = "/system/csc/customer.xml";
		
		/**
		 * Created on the first getInstance call and reused afterwards, so the file is read once
		 * and later changes to it are not seen.
		 */
		protected static CustomerFeatureBase sInstance=null;
		
		protected Hashtable<String, String> mCustomerList = new Hashtable<String, String>();
		
		protected CustomerFeatureBase()
		{
			// A runtime failure during parsing is logged and leaves the map with whatever was
			// loaded before it, so getters fall back to their defaults for the missing tags.
			try {
				loadCustomerFile();
			}
			catch (RuntimeException e) {
				Log.DATA.printStackTrace(e);
			}
		}
		
		public static CustomerFeatureBase getInstance()
		{
			if (sInstance == null) {
				sInstance = new CustomerFeatureBase();
			}

			return sInstance;
		}
		
		public String getString(String tag)
		{
			// Absent tags map to "", so callers can test with TextUtils.isEmpty alone.
			return (mCustomerList.get(tag) != null) ? mCustomerList.get(tag) : "";
		}
		
		private void loadCustomerFile()
		{
			XmlPullParserFactory factory = null;
			XmlPullParser parser = null;
			InputStream inputStream = null;
			
			try {
				String TagName = null;
				String TagValue = null;
				
				mCustomerList.clear();
				
				inputStream = getInputStream();
				// A missing or empty file leaves the map empty, so every getter returns its
				// default.
				if (inputStream == null)
					return;
				
				factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				
				parser = factory.newPullParser();
				parser.setInput(inputStream, null);
				
				int eventType = parser.getEventType();
				
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					if (eventType == XmlPullParser.START_TAG)
					{
						// TagName keeps the most recent start tag, and any later text, including
						// whitespace between elements, is credited to it; nesting is ignored,
						// which gives a flat map from tag to text.
						TagName = parser.getName();
					}
					else if (eventType == XmlPullParser.TEXT)
					{
						TagValue = parser.getText();
						
						if (TagName != null && TagValue != null)
						{
							// Keep the first value of a repeated tag
							if (mCustomerList.containsKey(TagName)) {
								// continue skips the loop's own parser.next() at the bottom, so
								// the parser is advanced here; a read error ends parsing with the
								// values gathered so far.
								try {
									eventType = parser.next();
									continue;
								}
								catch (IOException e) {
									Log.DATA.printStackTrace(e);
									break;
								}
							}
							
							// Values are trimmed, so whitespace-only text after a tag is stored as
							// "", and because the first value wins, that tag keeps "".
							mCustomerList.put(TagName, TagValue.trim());
						}
					}
					
					eventType = parser.next();
				}
			}
			catch (XmlPullParserException e) {
				Log.DATA.printStackTrace(e);
			}
			catch (FileNotFoundException e) {
				Log.DATA.printStackTrace(e);
			}
			catch (IOException e) {
				Log.DATA.printStackTrace(e);
			}
			finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					}
					catch (IOException e) {
						Log.DATA.printStackTrace(e);
					}
				}
			}
		}
		
		protected InputStream getInputStream()
			throws FileNotFoundException
		{
			InputStream input = null;
			File customerXmlFile  = new File(CUSTOMER_XML);
			
			// The method returns null rather than a stream when the file is absent or zero length.
			if (customerXmlFile.exists() && (customerXmlFile.length() > 0)) {
				input = new FileInputStream(customerXmlFile);
			}
			return input;
		}
	}
}
