/*
 * Holds one timeline entry: an event type at a sample position, with a duration and, for pitched
 * entries, the period plus the frequency, nearest MIDI note and cents offset derived from it.
 * setPeriod fills the pitch fields, updatePitch refreshes the ideal frequency, error and name from
 * the current midi note, and describe gives a one-line summary that depends on the event type.
 */
package uk.co.galvalia.scalehelpercore.model;

import uk.co.galvalia.scalehelpercore.audio.CafFile;

public class Note {

	/**
	 * position and duration are in samples; time is the position in seconds.
	 */
	private long position;
	private double time;
	private EventType type;
	private String noteName;
	private double level;
	private long duration;

	private double period;
	private double frequency;
	private int midiNote;
	private double idealFrequency;
	/**
	 * Signed: positive when frequency is sharp of idealFrequency.
	 */
	private double centsError;

	private int index;
	private boolean continuous;
	private boolean valid;

	public Note() {
		reset();
	}
	
	public Note(long pos, EventType typeOfEvent) {
		reset();
		this.position = pos;
		// Seconds derived from the sample position; a later setPosition does not update it, so
		// callers also call setTime.
		this.time = (double) pos / CafFile.SAMPLING_RATE;
		this.type = typeOfEvent;
	}

	private void reset() {
		position = 0;
		time = 0.0;
		type = EventType.ENERGY_LOST;
		noteName = "---";
		level = 0.0;
		duration = 0L;

		period = 0;
		frequency = 0;
		midiNote = 0;
		idealFrequency = 0;
		centsError = 0;
		
		index = 0;
		continuous = false;
		valid = true;
	}

	/**
	 * Copies every field into a new object, so later edits to the copy never reach this note.
	 */
	public Note copy() {
		Note newNote = new Note();
		newNote.position = this.position;
		newNote.type = this.type;
		newNote.noteName = this.noteName;
		newNote.level = this.level;
		newNote.duration = this.duration;

		newNote.period = this.period;
		newNote.frequency = this.frequency;
		newNote.midiNote = this.midiNote;
		newNote.time = this.time;
		newNote.idealFrequency = this.idealFrequency;
		newNote.centsError = this.centsError;
		
		newNote.index = this.index;
		newNote.continuous = this.continuous;
		newNote.valid = this.valid;

		return newNote;
	}

	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	/**
	 * Takes the period in samples, as PitchDetector and NoteTracker give it, and works out the
	 * pitch in Hz. Zero means no pitch; the name is reset but the midi note and cents stay
	 * unchanged.
	 */
	public void setPeriod(double period) {
		this.period = period;
		if (period != 0.0) {
			// A period of rate/440 samples gives 440 Hz and midiNote 69; 466.16 Hz lies
			// 12*log2(1.0595) ≈ 1.0 semitone higher, giving 70.
			frequency = CafFile.SAMPLING_RATE / this.period;
			// The pitch in Hz, rounded to the nearest semitone, with A440 = 69.
			midiNote = (int) Math.floor((Math.log(frequency) - Math.log(440)) * 12 / MathConstants.LN_2 + 0.5) + 69;
			updatePitch();
		} else {
			noteName = "---";
		}
	}

	/**
	 * Leaves cents, ideal frequency and name unchanged; call updatePitch afterwards to recompute
	 * them against the new note.
	 */
	public void setMidiNote(int midiNote) {
		this.midiNote = midiNote;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isOfType(EventType type) {
		return this.type == type;
	}

	public EventType getType() {
		return type;
	}

	public void setLevel(double level) {
		this.level = level;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public boolean isValid() {
		return this.valid;
	}

	public void setContinuous(boolean value) {
		this.continuous = value;
	}

	/**
	 * Returns a copy made by copy(), so Object.clone and Cloneable are never involved.
	 */
	public Object clone() {
		return copy();
	}

	public void updatePitch() {
		// Equal-tempered frequency of the note: 440 * 2^((m-69)/12), e.g. m = 81 gives 880 Hz.
		idealFrequency = 440.0 * Math.pow(2.0, (midiNote - 69)/12.0);
		// With midi note 69 and a frequency of 445 Hz, 1200*log2(445/440) ≈ +19.6 cents.
		centsError = 1200.0 * Math.log(frequency / idealFrequency) / MathConstants.LN_2;
		noteName = NoteName.nameWithOctave(midiNote);
	}

	public String describe() {
		// Time is printed to three decimals and the sample position comes last; types other than
		// the three named here print their enum name.
		if (type == EventType.MIN_ENERGY) {
			return String.format("%1.3f: Interruption %d", this.time, position);
		} else if (type == EventType.NEW_NOTE) {
			return String.format("%1.3f: %d long : %s with %1.0f cents error %d",
					this.time, duration, this.noteName, this.centsError, position);
		} else if (type == EventType.ENERGY_LOST) {
			return String.format("%1.3f: %d long : silence %d", this.time, this.duration, position);
		} else {
			return String.format("%1.3f %d long %s %d", this.time, this.duration, type.toString(), position);
		}
	}

	public long getDuration() {
		return this.duration;
	}

	public long getPosition() {
		return this.position;
	}

	public double getCentsError() {
		return this.centsError;
	}

	public int getMidiNote() {
		return this.midiNote;
	}

	public String getNoteName() {
		return this.noteName;
	}

	public double getPeriod() {
		return this.period;
	}

	public boolean isContinuous() {
		return this.continuous;
	}

	public double getTime() {
		return this.time;
	}

	public String toString() {
		return describe();
	}

}
