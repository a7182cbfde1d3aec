/*
 * Converts an XML string to JSON on a background thread and writes the JSON to the debug log under
 * TAG. The class also extends the SAX DefaultHandler, whose callbacks log each element's start and
 * end and keep the latest text chunk. One instance is created on the first getInstance call and
 * reused afterwards.
 */
package com.allelor.isathub.utils;

import android.os.Handler;
import android.util.Log;

import com.allelor.isathub.model.essentials.EssentialsModel;
import com.allelor.isathub.model.essentials.I8NModel;
import com.allelor.isathub.model.essentials.ImageModel;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EssentialsSaxParser extends DefaultHandler {

	//Constants
	private static final String XML_KEY_APPS = "Apps";
	private static final String XML_KEY_APP = "App";
	private static final String XML_KEY_TITLE = "Title";
	private static final String XML_KEY_SHORT_INFO = "ShortInfo";
	private static final String XML_KEY_OS = "OS";
	private static final String XML_KEY_DOMAINS = "Domains";
	private static final String XML_KEY_DEVICES = "Devices";
	private static final String XML_KEY_I8N = "I8N";
	private static final String XML_KEY_IMAGE = "Image";
	private static final String XML_KEY_SMALL = "Small";
	private static final String XML_KEY_LARGE = "Large";
	private static final String XML_KEY_FILE_NAME="FileName";
	private static final String XML_KEY_URL="URL";
	private static final String XML_KEY_APN="APN";
	private static final String XML_KEY_UID="UID";
	private static final String XML_KEY_ONLY_FOR_VALID_APN="OnlyForValidAPN";
	
	//Singleton object
	private static EssentialsSaxParser sInstance;

	/**
	 * new Handler() binds to the Looper of the thread that constructs the instance, so the first
	 * getInstance call has to come from a thread that has one, or construction throws.
	 */
	private Handler mHandler = new Handler();
	private SAXParser mSaxParser;
	private String mXmlString;
	
	private ArrayList<String> mKeysQueue = new ArrayList<String>();
	private ArrayList<EssentialsModel> mData = new ArrayList<EssentialsModel>();
	private EssentialsModel mCurrentEssentialsModel;
	private String mTemporaryString;
	private String mTemporaryElement;
	private I8NModel mCurrentI8nModel;
	private ImageModel mCurrentImageModel;
	
	private static String TAG = "ESSENTIALS_SAX_PARSER";

	public static EssentialsSaxParser getInstance() {
		if (sInstance == null) {
			sInstance = new EssentialsSaxParser();
		}
		return sInstance;
	}
	
	/**
	 * Returns right away; the conversion runs later on a new thread for each call, so two calls
	 * can log their results out of order.
	 */
	public void parseDocument(String xmlString, final EssentialsSaxInterface listener){
		// The worker thread converts the argument captured here, not the field, so each call
		// converts its own string.
		mXmlString=xmlString;
		final String xmlToConvert = xmlString;
		SAXParserFactory mSaxParserFactory  = SAXParserFactory.newInstance();
		
		// Converts the XML to JSON on a worker thread and logs the result
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Malformed XML makes XML.toJSONObject throw JSONException, which is printed
					// and leaves nothing in the log under TAG.
					JSONObject jsonObject = XML.toJSONObject(xmlToConvert);
					Log.d(TAG, jsonObject.toString() );
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,	Attributes attributes) throws SAXException {
		Log.d(TAG, "startElement : "+qName);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		Log.d(TAG, "endElement: "+qName);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Each call replaces mTemporaryString, so it holds only the most recent chunk the parser
		// delivered, not all text of an element.
		mTemporaryString=new String(ch, start, length);
	}

	/**
	 * Callback that takes a list of EssentialsModel entries; parseDocument accepts one as its
	 * listener.
	 */
	public static interface EssentialsSaxInterface{
		public void onParseComplete(ArrayList<EssentialsModel> pEssentialsList);
	}
	
	
}
