/*
 * Reads the instruments XML resource into Instrument objects, kept both as an ordered list and as
 * a map by name. The text of string and integer elements is taken four values at a time, in the
 * order name, key offset, lowest note, clef, and the fourth value builds and registers an
 * instrument. Parse and IO errors are logged and keep whatever was read before them.
 */
package uk.co.galvalia.scalehelpercore.model;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InstrumentLoader {

	private Map instrumentsByName = new HashMap();
	private List instruments = new ArrayList();

	public InstrumentLoader(Context context) {
		int resourceId = context.getResources().getIdentifier("instruments", "xml", context.getPackageName());
		XmlResourceParser parser = context.getResources().getXml(resourceId);

		try {
			int eventType = parser.getEventType();
			String name = "";
			Integer lowestNote = Integer.valueOf(0);
			Integer keyOffset = Integer.valueOf(0);
			Clef clef;
			String tag = null;
			int field = 0;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (eventType == XmlPullParser.TEXT) {
					String text = parser.getText();
					if (tag.equals("string") || tag.equals("integer")) {
						// each instrument is four values: name, key offset, lowest note, clef
						switch (field) {
						case 0:
							name = text;
							break;
						case 1:
							keyOffset = Integer.parseInt(text);
							break;
						case 2:
							lowestNote = Integer.parseInt(text);
							break;
						case 3:
							clef = Clef.parse(text);
							Instrument instrument = new Instrument(name, clef, lowestNote, keyOffset);
							this.instruments.add(instrument);
							// A repeated name replaces the earlier entry in the map, while both
							// stay in the list.
							this.instrumentsByName.put(name, instrument);
						}
						// field cycles 0 to 3 whatever element type the value came from, so one
						// missing or extra value shifts every later instrument; e.g. the eighth
						// value (field 3) builds the second instrument and resets field to 0.
						field++;
						if (field >= 4) {
							field = 0;
						}
					}
				}
				
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("Instruments", "ERROR: Failed to parse XML!\n" + e);
		} catch (IOException e) {
			Log.e("Instruments", "ERROR: IOException!\n" + e);
		} finally {
			parser.close();
		}
	}

	public List getInstruments() {
		return instruments;
	}

	public Instrument getInstrument(String name) {
		// Unknown names give null rather than throwing.
		return this.instrumentsByName.containsKey(name) ? 
				(Instrument)this.instrumentsByName.get(name) : null;
	}

	/**
	 * Gives a fresh list, so callers can reorder or edit it without touching the loader, unlike
	 * getInstruments, which hands out the live list.
	 */
	public List getInstrumentsCopy() {
		return new ArrayList(instruments);
	}

	public Instrument getDefaultInstrument() {
		// Built anew on each call and never added to the list or the map.
		return new Instrument("NoInstrument", Clef.TREBLE, 0, 0);
	}

}
