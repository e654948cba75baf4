/*
 * Describes an instrument by display name, clef, lowest note and key offset, none of which can
 * change after construction; the name also serves as the key for its translated label.
 */
package uk.co.galvalia.scalehelpercore.model;

public class Instrument {

	private String name;
	private Clef clef;
	private int lowestNote;
	private int keyOffset;

	public Instrument(String name, Clef clef, int lowestNote, int keyOffset) {
		this.name = name;
		this.clef = clef;
		this.lowestNote = lowestNote;
		this.keyOffset = keyOffset;
	}

	public String getName() {
		return name;
	}

	/**
	 * Uses the stored name as the translation key, so Translations.translate throws if the
	 * dictionary has no entry for it.
	 */
	public String getLocalizedName(Translations text) {
		return text.translate(name);
	}

	public Clef getClef() {
		return clef;
	}

	public int getKeyOffset() {
		return keyOffset;
	}

	public int getLowestNote() {
		return lowestNote;
	}

	@Override
	public String toString() {
		return "\"" + name + "\" clef(" + clef.toString() + ") lowestNote(" + lowestNote + ") keyOffset("+ keyOffset +")";
	}

}
