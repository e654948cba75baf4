/*
 * Loads a dictionary from key to text out of an XML resource named after the device language,
 * falling back to the en resource, and looks entries up by key. The text of each key element is
 * paired with the text of the next string element.
 */
package uk.co.galvalia.scalehelpercore.model;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Translations {

	private final Map strings = new HashMap();

	public Translations(Context context) {
		String language = Locale.getDefault().getLanguage();
		int fileId = context.getResources().getIdentifier(language, "xml", context.getPackageName());
		// getIdentifier returns 0 when no resource matches the language code.
		if (fileId == 0) {
			Log.w("Language", "WARN: " + Locale.getDefault().getDisplayLanguage() + " not currently supported");
			fileId = context.getResources().getIdentifier("en", "xml", context.getPackageName());
		}
		
		XmlResourceParser parser = context.getResources().getXml(fileId);
		try {
			int eventType = parser.getEventType();
			String key = null, tag = null;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (eventType == XmlPullParser.TEXT && tag != null) {
					if ("key".equals(tag)) {
						key = parser.getText();
						// Clearing tag makes any text before the next start tag, such as
						// whitespace, be ignored.
						tag = null;
					} else if (key != null && "string".equals(tag)) {
						// A string without a key before it is skipped; a repeated key keeps its
						// last text.
						strings.put(key, parser.getText());
						key = null;
						tag = null;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("Language", "ERROR: Failed to parse XML!\n" + e);
		} catch (IOException e) {
			Log.e("Language", "ERROR: IOException!\n" + e);
		} finally {
			parser.close();
		}
	}

	public String translate(String key) {
		// A missing key throws rather than returning a placeholder.
		if (!strings.containsKey(key)) throw new IllegalStateException("ERROR: No entry for key '" + key + "' in dictionary");
		String text = (String) strings.get(key);
		// Turns each literal backslash followed by n in the stored text into a real line break.
		return text.replaceAll("\\\\n", "\n");
	}

}
