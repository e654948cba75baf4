/*
 * Turns energy and pitch events into a list of notes and silences. addEvent appends events and
 * closes the duration of the previous entry, while detectOnset separately records MIN_ENERGY
 * markers when energy dips sharply and then recovers. cleanNotes and consolidateNotes then rewrite
 * the notes list in place: they absorb short glitches, join runs of similar pitch, drop very short
 * entries and trim silence at the ends. toNoteList passes copies of the result to a ScaleScorer.
 */
package uk.co.galvalia.scalehelpercore.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.galvalia.scalehelpercore.audio.CafFile;

public class NoteTracker {

	/**
	 * Kept in position order; once addEvent has closed an entry, its duration reaches to the next
	 * entry's position.
	 */
	public List<Note> notes = new ArrayList();

	/**
	 * The ten latest energy deltas, newest at index 0, seeded with 1.0.
	 */
	public final List energyHistory = new ArrayList();
	public final List events = new ArrayList();

	private long onsetTime;
	private double threshold;
	/**
	 * state counts the calls since the last energy dip, and 11 means no dip is being watched;
	 * threshold and onsetTime belong to that dip.
	 */
	private int state;

	public NoteTracker() {
		for( int i = 0; i < 10; i++ ) {
			energyHistory.add(1.0);
		}
		// Starts the timeline with a silence at 0, so the first real event has an entry to close.
		addEvent(0, EventType.ENERGY_LOST);
	}

	/**
	 * Interleaves the inserted notes1 into the timeline notes2, walking both in position order. An
	 * inserted note that starts before the following base note splits the current base note into
	 * three: the part before it (if nonzero), the inserted note, and the rest from its position up
	 * to the next base note. Base notes are changed in place, and inserted notes after the start
	 * of the last base note are appended after it unsplit.
	 */
	public List mergeNoteLists(List notes1, List notes2) {
		int index1 = 0, index2 = 0;
		Note n1, cur, next;

		List newNotes = new ArrayList();

		if (0 < notes2.size()) {
			cur = (Note) notes2.get(0);
			index2++;
		} else {
			cur = null;
		}

		if (0 < notes1.size()) {
			n1 = (Note) notes1.get(0);
			index1++;
		} else {
			n1 = null;
		}

		// next is the base note after cur; its position bounds the remainder of cur.
		if (index2 < notes2.size()) {
			next = (Note) notes2.get(index2++);
		} else {
			next = null;
		}
			
		while (n1 != null || cur != null) {
			// Base notes are used up, so the rest of notes1 is copied over unchanged.
			if (cur == null) {
				newNotes.add(n1);
				if (index1 < notes1.size()) {
					n1 = (Note) notes1.get(index1++);
				} else {
					n1 = null;
				}
			} else {
				if (n1 == null) {
					newNotes.add(cur);
					if (index2 < notes2.size()) {
						cur = next;
						next = (Note) notes2.get(index2++);
					} else {
						cur = next;
						next = null;
					}
				} else {
					// An inserted note at or after next's start is dealt with in next's round, so
					// cur goes out unchanged.
					if (next == null || n1.getPosition() >= next.getPosition()) {
						newNotes.add(cur);

						if (index2 < notes2.size()) {
							cur = next;
							next = (Note) notes2.get(index2++);
						} else {
							cur = next;
							next = null;
						}
					} else {
						// split the current note around the inserted one
						Note clone = cur.copy();
						// Base A@0 and B@100 with inserted X@40: a 40-sample copy of A, then X,
						// then A moved to 40 with duration 60, then B.
						clone.setDuration(n1.getPosition() - cur.getPosition());
						if (clone.getDuration() != 0) {
							newNotes.add(clone);
						}
						newNotes.add(n1);

						long newPos = n1.getPosition();
						cur.setDuration(next.getPosition() - n1.getPosition());
						cur.setPosition(newPos);

						// The remainder stays current, so the next inserted note may split it again;
						// the branches above emit it once no inserted note falls inside it.
						if (index1 < notes1.size()) {
							n1 = (Note) notes1.get(index1++);
						} else {
							n1 = null;
						}
					}
				}
			}
		}
		return newNotes;
	}

	/**
	 * Rewrites notes in three passes, each reading a snapshot while refilling the cleared list.
	 * Needs at least one note, since the second and third passes read the snapshot's first and
	 * last entries directly.
	 */
	public void cleanNotes() {
		Note newNote, n1, cur;
		int i = 0;
		List<Note> notes1 = new ArrayList(notes);
		notes.clear();

		// Pass one: a NOTE_LOST directly followed by an ENERGY_LOST becomes one silence that
		// starts at the NOTE_LOST, e.g. NOTE_LOST@1000 for 200 then ENERGY_LOST@1200 for 500 gives
		// ENERGY_LOST@1000 for 700.
		while (i < notes1.size() - 1) {
			cur = notes1.get(i);
			if (!cur.isOfType(EventType.NOTE_LOST)) {
				notes.add(cur);
			} else {
				n1 = notes1.get(i + 1);
				newNote = n1.copy();
				if (n1.isOfType(EventType.ENERGY_LOST)) {
					newNote.setDuration(n1.getDuration() + cur.getDuration());
					newNote.setPosition(cur.getPosition());
					notes.add(newNote);
					// Skips the ENERGY_LOST just absorbed.
					i = i + 1;
				} else {
					notes.add(cur);
				}
			}
			i = i + 1;
		}

		// The last element is only read as a successor inside the loop; it is appended here unless
		// the final merge consumed it.
		if (i == notes1.size() - 1) {
			notes.add(notes1.get(notes1.size() - 1));
		}

		notes1 = new ArrayList(notes);
		notes.clear();
		notes.add(notes1.get(0));
		i = 1;

		// Pass two, forward: a NEW_NOTE shorter than three of its periods, between a kept
		// ENERGY_SEEN and a longer NOTE_LOST, is folded with that NOTE_LOST into the ENERGY_SEEN;
		// e.g. ENERGY_SEEN 500, NEW_NOTE 200 with period 100 (200 < 300) and NOTE_LOST 400 give
		// one ENERGY_SEEN of 1100.
		while (i < notes1.size() - 1) {
			cur = notes1.get(i);
			if (!cur.isOfType(EventType.NEW_NOTE)) {
				notes.add(cur);
			} else {
				n1 = notes1.get(i + 1);
				// prev is the last entry kept, which may itself be the result of an earlier fold.
				Note prev = notes.get(notes.size() - 1);
				if (prev.isOfType(EventType.ENERGY_SEEN) 
						&& n1.isOfType(EventType.NOTE_LOST) 
						&& n1.getDuration() > cur.getDuration() 
						&& cur.getDuration() < 3 * cur.getPeriod()) {
					newNote = prev.copy();
					newNote.setDuration(prev.getDuration() + cur.getDuration() 
							+ n1.getDuration());
					notes.remove(notes.size() - 1);
					notes.add(newNote);
					i = i + 1;
				} else {
					notes.add(cur);
				}
			}
			i = i + 1;
		}
		
		if (i == notes1.size() - 1) {
			notes.add(notes1.get(notes1.size() - 1));
		}

		// Pass three mirrors pass two from the end: a short NEW_NOTE between a longer NOTE_LOST
		// and an already kept ENERGY_LOST folds into that silence, which then starts at the
		// NOTE_LOST position.
		notes1 = new ArrayList(notes);
		notes.clear();
		notes.add(notes1.get(notes1.size()-1));
		i = notes1.size()-2;

		while (i > 0) {
			cur = notes1.get(i);
			if (!cur.isOfType(EventType.NEW_NOTE)) {
				notes.add(0, cur);
			} else {
				n1 = notes1.get(i - 1);
				Note nxt = notes.get(0);
				if (nxt.isOfType(EventType.ENERGY_LOST) 
						&& n1.isOfType(EventType.NOTE_LOST) 
						&& n1.getDuration() > cur.getDuration() 
						&& cur.getDuration() < 3 * cur.getPeriod()) {
					newNote = nxt.copy();
					newNote.setDuration(nxt.getDuration() + cur.getDuration() 
							+ n1.getDuration());
					newNote.setPosition(n1.getPosition());
					notes.remove(0);
					notes.add(0, newNote);
					i = i - 1;
				} else {
					notes.add(0, cur);
				}
			}
			i = i - 1;
		}
		
		// i ends at 0 only if no fold at index 1 consumed index 0.
		if (i == 0) {
			notes.add(0, notes1.get(0));
		}
	}

	/**
	 * Watches for a dip in energy followed by a recovery. A delta below one eighth of the value
	 * from nine calls back starts a watch (state 0) whose threshold is eight times the dip. If any
	 * of the next 11 calls without a dip has a delta above that threshold, a MIN_ENERGY is
	 * recorded at the dip position and the watch ends. E.g. with history 1.0, a delta of 0.1 (0.8
	 * < 1.0) starts a watch with threshold 0.8, and a following 0.9 records the marker.
	 */
	public void detectOnset(double delta, long position) {
		// A call at position 0 cancels any watch.
		if (position == 0) state = 11;
		// Negative deltas count as 1.
		if (delta < 0) delta = 1;
		energyHistory.add(0, delta);
		energyHistory.remove(energyHistory.size() - 1);

		// A new dip restarts the watch even while one is running, moving onsetTime.
		if (delta * 8 < (Double) energyHistory.get(energyHistory.size() - 1)) {
			state = 0;
			threshold = delta * 8;
			onsetTime = position;
		} else {
			if (state < 11) {
				state++;
				if (delta > threshold) {
					state = 11;
					Note newNote = new Note(onsetTime, EventType.MIN_ENERGY);
					events.add(newNote);
				}
			}
		}
	}

	/**
	 * Closes the last entry at onsetTime and appends the new event. An entry left with zero
	 * duration, such as one from two events at the same position, is dropped so the later event
	 * replaces it. The new entry's level is the oldest of the ten energy values.
	 */
	public final void addEvent(long onsetTime, EventType typeOfEvent) {
		int i = notes.size() - 1;
		if (i >= 0) {
			Note note = notes.get(i);
			note.setDuration(onsetTime - note.getPosition());
			if (note.getDuration() == 0) {
				notes.remove(i);
			}
		}

		Note newNote = new Note(onsetTime, typeOfEvent);
		newNote.setLevel((Double) energyHistory.get(energyHistory.size() - 1));
		notes.add(newNote);
	}

	/**
	 * Rebuilds notes in stages: one pass joins runs of NEW_NOTE within 50 cents of the run's first
	 * pitch with no MIN_ENERGY between them, absorbing NOTE_LOST and ENERGY_SEEN gaps; NEW_NOTEs
	 * under 0.02 s fold into the next entry; silences under 0.04 s are dropped; neighbouring
	 * silences, and neighbouring notes within 25 cents, merge; MIN_ENERGY markers and one silence
	 * at each end are removed. indexOf, remove and equals compare Note objects by identity.
	 */
	public void consolidateNotes() {
		List oldNotes1 = new ArrayList(notes);
		Note oldNote = null;
		Note firstNote = new Note(0, EventType.ENERGY_LOST);
		notes.clear();
		notes.add(firstNote);

		// sampleCount sums only NEW_NOTE durations, for the period average; totalSampleCount also
		// holds absorbed gaps; pendingCount is the gap length waiting to go to the next entry.
		long sampleCount = 0;
		long totalSampleCount = 0;
		long pendingCount = 0;
		boolean newNote = false, minEnergySeen = false;
		double totalLogPeriod = 0;

		for( Iterator iter = oldNotes1.iterator(); iter.hasNext(); ) {
			Note cur = (Note) iter.next();

			if (cur.isOfType(EventType.ENERGY_LOST)) {
				if (newNote) {
					oldNote.setDuration(totalSampleCount);
					oldNote.setContinuous(false);
					// The period is the duration-weighted geometric mean, kept as a log10
					// average.
					oldNote.setPeriod(Math.pow(10, totalLogPeriod / sampleCount));
					notes.add(oldNote);
					newNote = false;
					// The silence is moved back by the pending gap so that it also covers that
					// span.
					Note silence = new Note(cur.getPosition() - pendingCount, EventType.ENERGY_LOST);
					notes.add(silence);
				}
				if (!newNote) {
					// With no run open, the last entry of the new list is lengthened by this
					// ENERGY_LOST and the pending gap.
					oldNote = notes.get(notes.size() - 1);
					oldNote.setDuration(oldNote.getDuration() + cur.getDuration() + pendingCount);
				}
			}
			long count = pendingCount;
			// NOTE_LOST and ENERGY_SEEN durations become the pending gap; other types pass the
			// previous gap on.
			if (cur.isOfType(EventType.NOTE_LOST)) count = cur.getDuration();
			if (cur.isOfType(EventType.ENERGY_SEEN)) count = cur.getDuration();
			if (cur.isOfType(EventType.MIN_ENERGY)) minEnergySeen = true;
			
			if (cur.isOfType(EventType.NEW_NOTE)) {
				if (newNote) {
					// extend the running note while the pitch stays within 50 cents
					double error = Math.log(oldNote.getPeriod() / cur.getPeriod());
					// About 0.0289 as a natural-log ratio: periods 100 and 102 differ by about 34
					// cents and join, while 100 and 104 differ by about 68 and split. oldNote
					// still has the run's first period, so drift is measured from the start of the
					// run.
					double threshold = 50 * Math.log(2) / 1200.0;
					if (Math.abs(error) < threshold && !minEnergySeen) {
						totalSampleCount = totalSampleCount + count + cur.getDuration();
						count = 0;
						// E.g. 300 samples at period 100 and 100 at 110 give 10^((300*2 +
						// 100*2.0414)/400) ≈ 102.4.
						totalLogPeriod = totalLogPeriod + cur.getDuration() * Math.log10(cur.getPeriod());
						sampleCount = sampleCount + cur.getDuration();
					} else {
						// A note closed by a pitch jump alone is marked continuous; one closed
						// after a MIN_ENERGY is not.
						oldNote.setContinuous(!minEnergySeen);
						oldNote.setDuration(totalSampleCount);
						oldNote.setPeriod(Math.pow(10, totalLogPeriod / sampleCount));
						notes.add(oldNote);
						newNote = false;
					}
				}

				// A MIN_ENERGY seen since the last run becomes a marker at the end of the last
				// entry; the short-note fold steps over it, and it is removed at the end.
				if (minEnergySeen) {
					minEnergySeen = false;
					oldNote = notes.get(notes.size() - 1);
					Note nextNote = new Note(oldNote.getPosition() + oldNote.getDuration(), EventType.MIN_ENERGY);
					notes.add(nextNote);
				}

				if (!newNote) {
					// A new run starts from a copy. If a gap is pending, the copy is moved back to
					// the start of the gap, and the gap counts toward its duration but not its
					// period average.
					oldNote = cur.copy();
					sampleCount = oldNote.getDuration();
					if (count != 0) {
						oldNote.setPosition(oldNote.getPosition() - count);
						oldNote.setTime((double) oldNote.getPosition() / CafFile.SAMPLING_RATE);
						pendingCount = 0;
						totalSampleCount = sampleCount + count;
					} else {
						pendingCount = count;
						totalSampleCount = sampleCount;
					}
					totalLogPeriod = sampleCount * Math.log10(oldNote.getPeriod());
					newNote = true;
					minEnergySeen = false;
				} else {
					pendingCount = count;
				}
			} else {
				pendingCount = count;
			}
		}

		// If the last run was not already appended, it is closed here; a run with no note samples
		// is left out, since its average would divide by zero.
		if (!notes.get(notes.size() - 1).equals(oldNote)) {
			oldNote.setDuration(totalSampleCount);
			oldNote.setContinuous(false);
			if (sampleCount != 0) {
				oldNote.setPeriod(Math.pow(10, totalLogPeriod / sampleCount));
				notes.add(oldNote);
			}
		}

		oldNotes1.clear();
		for( Iterator iter = notes.iterator(); iter.hasNext(); ) {
			Note cur = (Note) iter.next();
			// Notes under 0.02 s are collected first and folded afterwards, so removing them does
			// not disturb this loop.
			if (cur.isOfType(EventType.NEW_NOTE) && cur.getDuration() < 0.02 * CafFile.SAMPLING_RATE) {
				oldNotes1.add(cur);
			}
		}

		// fold very short notes into the following note
		for( Iterator iter1 = oldNotes1.iterator(); iter1.hasNext(); ) {
			oldNote = (Note) iter1.next();

			// The final entry has no successor and is just dropped; any other gives its span and
			// start to the next entry, skipping one MIN_ENERGY marker.
			if (!oldNote.equals(notes.get(notes.size() - 1))) {
				int j = notes.indexOf(oldNote) + 1;
				Note nextNote = notes.get(j);
				if (nextNote.isOfType(EventType.MIN_ENERGY)) {
					nextNote = notes.get(j + 1);
				}
				nextNote.setDuration(nextNote.getDuration() + oldNote.getDuration());
				nextNote.setTime(oldNote.getTime());
				nextNote.setPosition(oldNote.getPosition());
			}
			notes.remove(oldNote);
		}

		List<Note> notes1 = new ArrayList(notes);
		for( Iterator iter1 = notes1.iterator(); iter1.hasNext(); ) {
			oldNote = (Note) iter1.next();
			// Silences under 0.04 s are removed without giving their span to a neighbour.
			if (oldNote.isOfType(EventType.ENERGY_LOST) && oldNote.getDuration() < 0.04 * CafFile.SAMPLING_RATE) {
				notes.remove(oldNote);
			}
		}

		notes1 = new ArrayList(notes);
		for( Iterator iter1 = notes1.iterator(); iter1.hasNext(); ) {
			oldNote = (Note) iter1.next();

			// Compared against the live list, so after a merge the grown next entry is later
			// compared with its own successor, and chains of entries merge.
			if (!oldNote.equals(notes.get(notes.size() - 1))) {
				int j = notes.indexOf(oldNote) + 1;
				Note nextNote = notes.get(j);

				if (nextNote.isOfType(EventType.ENERGY_LOST) 
						&& oldNote.isOfType(EventType.ENERGY_LOST)) {
					nextNote.setDuration(nextNote.getDuration() + oldNote.getDuration());
					nextNote.setTime(oldNote.getTime());
					nextNote.setPosition(oldNote.getPosition());
					notes.remove(oldNote);
				}
				if (nextNote.isOfType(EventType.NEW_NOTE) 
						&& oldNote.isOfType(EventType.NEW_NOTE)) {
					// Neighbouring notes within 25 cents are merged. The new period is total
					// samples divided by the sum of duration/period, i.e. a cycle-weighted
					// mean.
					if (25.0 > Math.abs((100 * oldNote.getMidiNote() + oldNote.getCentsError()) 
							- (100 * nextNote.getMidiNote() + nextNote.getCentsError()))) {
						// E.g. midi 60 +10 cents (6010) and 60 +30 (6030) differ by 20 and merge;
						// 1000 samples at period 100 plus 1000 at period 50 make 30 cycles, giving
						// period 2000/30 ≈ 66.7.
						double newDur = oldNote.getDuration() / oldNote.getPeriod() 
								+ nextNote.getDuration() / nextNote.getPeriod();
						nextNote.setDuration(nextNote.getDuration() + oldNote.getDuration());
						nextNote.setPeriod(nextNote.getDuration() / newDur);
						nextNote.setTime(oldNote.getTime());
						nextNote.setPosition(oldNote.getPosition());
						notes.remove(oldNote);
					}
				}
			}
		}

		oldNotes1 = new ArrayList(notes);
		notes.clear();
		for( Iterator iter = oldNotes1.iterator(); iter.hasNext(); ) {
			Note cur = (Note) iter.next();
			if (!cur.isOfType(EventType.MIN_ENERGY)) {
				notes.add(cur);
			}
		}
		
		if (notes.size() > 0 && notes.get(0).isOfType(EventType.ENERGY_LOST)) {
			notes.remove(0);
		}
		if (notes.size() > 0 && notes.get(notes.size() - 1).isOfType(EventType.ENERGY_LOST)) {
			notes.remove(notes.size() - 1);
		}
	}

	/**
	 * Each note is copied, so the scorer holds separate objects from this tracker's list.
	 */
	public ScaleScorer toNoteList() {
		ScaleScorer scaleScorer = new ScaleScorer();
		for( Iterator iter = notes.iterator(); iter.hasNext(); ) {
			Note note = (Note) iter.next();
			scaleScorer.addNote(note.copy());
		}
		return scaleScorer;
	}
}
