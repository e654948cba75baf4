/*
 * Scores a recorded performance, held as a list of Note events, against one or more candidate
 * scales. matchExerciseWithLog builds a histogram of played pitches and uses findBestMatch to pick
 * an octave span and starting pitch for each candidate. alignScore then aligns the played pitches
 * to the expected scale notes by dynamic programming and scores each alignment with computeScore.
 * The best candidate's alignment is written back into the note list by applyMatch, which also
 * derives tempo, rhythm and tuning offset; updateNoteFlags and computeIntonation turn it into
 * validity flags and a percentage in PracticeStats. fromExercise instead builds a scorer that
 * holds the ideal note sequence for a scale.
 */
package uk.co.galvalia.scalehelpercore.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import uk.co.galvalia.scalehelpercore.AppEdition;
import uk.co.galvalia.scalehelpercore.audio.CafFile;

public class ScaleScorer
{
  /**
   * Set by applyMatch when the chosen alignment holds at least one matched played note (an Integer
   * entry); it then gates the tempo and tuning-offset step.
   */
  private transient boolean holesFound;
  private transient User user;
  /**
   * Semitone shift of the winning candidate: sel.index plus scale offset plus syllabus offset.
   * applyMatch adds it, less exercise.getOffset(), to every relabelled note.
   */
  private transient int rootNoteIndex;
  private List notes = new ArrayList();
  private PracticeStats scoreData = new PracticeStats();
  private Scale exercise = null;
  private boolean enabled = false;
  private boolean allScales = false;
  private String status = null;
  private boolean octaveShifted = false;

  /**
   * Lowest and highest MIDI note and the count of NEW_NOTE events, refreshed by findNoteRange; the
   * histogram and the window search index pitches relative to minNoteIndex.
   */
  private transient int minNoteIndex = 0,
                        maxNoteIndex = 0,
                        newNoteCount = 0;
  /**
   * Count of NEW_NOTE events per MIDI note from minNoteIndex to maxNoteIndex; built lazily and set
   * back to null after each match, so the next match sees the current notes.
   */
  private transient List noteHistogram = null;
  /**
   * Cost of placing an expected note on a hole row, set per candidate: 0.5 for chromatic scales
   * and 0.75 otherwise.
   */
  private transient double holePenalty = 0.75;
  /**
   * Last alignment from alignScore or fromExercise: one entry per expected note, either an Integer
   * index into the NEW_NOTE list or a HOLE Note.
   */
  private transient List bestMatching = null;
  /**
   * The bestMatching list as it stood for the highest-scoring candidate.
   */
  private transient List bestResult = null;
  private transient boolean debug = false;
  /**
   * Non-null only when a log list is passed to matchExerciseWithLog; the scoring methods add
   * formatted columns to it.
   */
  private transient String debugTable = null;
  /**
   * Per-note duration weights of the winning candidate, indexed like the alignment; computeTempo
   * divides durations by them.
   */
  private transient List durationScales = null;
  /**
   * Expected relative pitches of the winning candidate; applyMatch assigns them to the aligned
   * notes.
   */
  private transient List bestPitches = null;

  // Diff weights, alignment path and substitute notes for holes.
  private double alignScore( List a, List weight )
  {
    // Rows: nwColumns leading hole rows, three rows per played note (its pitch, then two holes)
    // and nwColumns-3 trailing holes. Example: 8 expected and 10 played notes give 3*10+8+8-3 = 43
    // rows.
    int
      nwVlength = weight.size(),
      nwDlength = a.size(),
      nwStates = nwDlength*3 + nwVlength + nwVlength - 3,
      nwRows = nwStates,
      nwColumns = nwVlength;
    List nwStop1;
    double
      nwDiff[],
      nwNew[],
      nwOld[], bestScore, tmp;

    // Needs at least as many rows as expected notes and at least four expected notes; otherwise
    // 0.0 is returned as the score without aligning, so this scale is never chosen.
    if( nwRows < nwColumns || nwColumns - 1 < 3 )
    {
      Log.d( "Performance", String.format( "States (%d), columns (%d)\n", nwRows, nwColumns ) );
      bestScore = 0.0;
    }
    else
    {
      // nwStop1 labels each row with the played-note index it scores or the string Hole; nwStop2
      // collects the chosen row label for each expected note.
      nwStop1 = new ArrayList(nwRows);
      List nwStop2 = new ArrayList(nwColumns);

      nwNew = new double[nwRows];
      nwOld = new double[nwRows];
      nwDiff = new double[nwRows]; //cost

      // Only row 0 is a reachable start; 1000 acts as an unreachable cost and also marks hole rows
      // in nwDiff.
      nwOld[0] = 0.0f;
      nwNew[0] = 0.0f;
      for( int i=1; i < nwRows; i++ )
      {
        nwOld[i] = 1000.0;
        nwNew[i] = 1000.0;
      }

      int index=0;
      for( ; index < nwColumns; index++ )
      {
        nwDiff[index] = 1000.0;
        nwStop1.add("Hole");
      }

      // Played note ii sits on row nwColumns+3*ii, followed by two hole rows, so a path can step
      // over or between played notes.
      for( ; index < 3*a.size()+nwColumns; index+= 3 )
      {
        int ii = (index-nwColumns)/3;
        nwDiff[index] = (Double) a.get(ii);
        nwStop1.add(ii);

        for( int i=1; i < 3; i++ )
        {
          nwDiff[index+i] = 1000.0;
          nwStop1.add("Hole");
        }
      }

      for( ; index < nwRows; index++ )
      {
          nwDiff[index] = 1000.0;
          nwStop1.add("Hole");
      }

      // backPointers[i][j] holds the row the path came from when expected note i is
      // placed at row j. Rows are stored as doubles and cast back to int.
      double backPointers[][] = new double[nwColumns][nwRows];

      for( int i=0; i < nwColumns; i++ )
      {
        int b = (Integer)weight.get(i);

        // Expected note i may land on rows i+1 to i+nwRows-nwColumns, which leaves enough rows for
        // the later notes, since each must take a strictly later row.
        for( int j=i+1; j < i+1+nwRows-nwColumns; j++ )
        {
          double diff;

          // Hole rows cost holePenalty and pitch rows the semitone distance: a played 4.3 against
          // an expected 4 costs 0.3, cheaper than a hole, while 5.0 costs 1.0, dearer than a hole
          // at 0.75.
          if( nwDiff[j] == 1000.0 )
            diff = holePenalty;
          else
             diff = Math.abs( nwDiff[j] - b);

          tmp = nwOld[i] + diff;
          bestScore = tmp;
          int t = i;

          // Takes the cheapest predecessor row k in [i, j-1], keeping the earliest on ties; rows
          // between k and j are skipped at no cost here, and skipped played notes are charged
          // later by computeScore.
          for( int k=i+1; k < j; k++ )
          {
            if( (tmp = nwOld[k] + diff) < bestScore )
            {
              bestScore = tmp;
              t = k;
            }
          }

          nwNew[j] = bestScore;
          backPointers[i][j] = t;
        }

        // Copies so the next expected note reads this column's costs; entries outside the updated
        // range keep their earlier values.
        for( int j=0; j < nwRows; j++ )
          nwOld[j] = nwNew[j];
      }

      // The path ends on the cheapest row from nwColumns onward, and t records that row for the
      // backtrace.
      bestScore = nwOld[nwColumns];
      nwStop2.add(nwStop1.get(nwColumns));
      int t = nwColumns;
      for( int i=nwColumns+1; i < nwRows; i++ )
      {
        if( nwOld[i] < bestScore )
        {
          bestScore = nwOld[i];
          nwStop2.set(0, nwStop1.get(i));
          t = i;
        }
      }

      // Walks backPointers from the last expected note back to the first, prepending each row's
      // label, so nwStop2 ends with one entry per expected note in order.
      for( int i=1; i < nwColumns; i++ )
      {
          t = (int)backPointers[nwColumns-i][t];
          nwStop2.add(0, nwStop1.get(t));
      }

      int nMissing = 0;
      for( Object obj : nwStop2 )
        nMissing += ((obj instanceof String) && ((String)obj).equals("Hole")) ? 1 : 0;

      if( debug )
        Log.d( "Performance", "Missing Notes ="+nMissing);

      // Each Hole becomes a copy of a HOLE Note carrying the expected pitch of its slot, so later
      // code tells holes from matched indexes by type.
      if( nMissing != 0 )
      {
        Note holeNote = new Note( 0, EventType.HOLE );

        for( int i=0; i < nwStop2.size(); i++ )
        {
          Object obj = nwStop2.get(i);
          if( (obj instanceof String) && ((String)obj).equals("Hole") )
          {
            holeNote.setMidiNote((Integer)weight.get(i));
            nwStop2.set(i, holeNote.copy() );
          }
        }
      }

      // The value returned is computeScore of this alignment, not the DP cost;
      // matchExerciseWithLog compares it across candidates.
      setBestMatching( nwStop2 );
      bestScore = computeScore( nwStop2 );
    }

    return bestScore;
  }

  private List filterNotes( List nl, EventType type )
  {
    List result = new ArrayList(notes.size());

    for (Object obj : nl)
    {
      Note note = (Note) obj;
      if (note.isOfType(type))
        result.add(note);
    }

    return result;
  }

  private List notesOfType( EventType type ) { return filterNotes(notes, type); }

  /* Build a scale scorer from an exercise.
  * NB: ScaleScorer does not hold an actual performance!
  * This just creates a correct sequence of notes for the scale requested.
  */
  public static ScaleScorer fromExercise( Scale scl, User user )
  {
    // Weights are scaled by 500 samples, so a weight of 1.0 gives a 500-sample note, and positions
    // add up these durations from 0.
    Instrument instr = user.getInstrument();
    ScaleScorer scorer = new ScaleScorer();
    scorer.setEnabled( true );
    scorer.setExercise( scl );
    PracticeStats stats = scorer.getScoreData();

    // With a null scale the scorer comes back enabled, with no notes and a null exercise.
    if( scl != null )
    {
      boolean scDomStyle = user.getSyllabus().isDomStyle();
      boolean scTopNoteTwice = user.isTopNoteTwice();
      boolean scLongTonic    = user.isLongTonic();

      // Get scale notes and weights
      List notes = scl.buildNotes( scTopNoteTwice, scDomStyle );
      List weights = scl.computeWeights( notes, scLongTonic );
      long nt, t0 = 2 * 500L;
      List idxs = new ArrayList();
      int sz = notes.size();

      stats.setSampleTime( t0 );
      stats.setTuningOffset(0.0);

      // Sample time is 1000, raised to 1500 for wide scales unless lessGood holds; in the Jazz
      // edition lessGood depends only on long tonic, in the others it also needs a major or minor
      // family scale.
      boolean lessGood = AppEdition.isJazz() ? scLongTonic : scLongTonic && scl.isMajorOrMinorFamily();
      if( scl.isWide() && ! lessGood )
        stats.setSampleTime( t0 + 500L );

      int offset = scl.toMidiNote( instr );
      long t1 = 0;
      for( int i = 0; i < sz; i++ )
      {
        idxs.add(i);
        Note note = new Note( 0, EventType.NEW_NOTE );
        note.setMidiNote( (int)(notes.get(i)) + offset );
        nt = (long)((Float)weights.get(i) * 500L);
        note.setDuration( nt );
        note.setNoteName( scl.formatNoteOctave( instr, note.getMidiNote() ) );
        note.setPosition( t1 );
        note.setTime( (double) t1 / CafFile.SAMPLING_RATE );
        t1 = t1 + note.getDuration();
        scorer.addNote(note);
      }

      // Identity alignment: note i counts as matched to expected note i.
      scorer.setBestMatching( idxs );
    }

    return scorer;
  }

  private Selection findBestMatch( Scale scl )
  {
    assert(scl != null);

    // Tries every span offered for the user's half-octave setting unless the scale fixes its own
    // range.
    List<OctaveSpan> ranges;
    if( scl.getRange() == null )
      ranges = OctaveSpan.valuesFor( user.isHalfOctaves(), scl.getType() );
    else
    {
      ranges = new ArrayList();
      ranges.add(scl.getRange());
    }

    double correct, bestCorrect = 0;
    List t1, t2;
    int neededPitches, weight, k = 0;
    OctaveSpan result = null, oct;

    // Building the histogram also makes minNoteIndex, maxNoteIndex and newNoteCount current.
    if( noteHistogram == null )
      buildHistogram();

    for( Iterator i = ranges.iterator(); i.hasNext(); )
    {
      oct = (OctaveSpan) i.next();

      boolean scDomStyle = user.getSyllabus().isDomStyle();
      boolean scTopNoteTwice = user.isTopNoteTwice();
      if( scl.getRoot() != null )
         t2 = scl.buildNotes( scTopNoteTwice, scDomStyle );
      else
      {
        Scale tmp = new Scale( scl.getType(), null, oct, 0 );
        t2 = tmp.buildNotes( scTopNoteTwice, scDomStyle );
      }

      int nOctaves = oct.getSemitones();

      // Scales in thirds have their template shifted up one semitone and widened by one
      // (fractional span) or three semitones; adding 1 to t further down undoes the shift.
      if( scl != null && scl.hasType( ScaleType.IN_3RDS ) )
      {
        int tempHt = ((oct.isFractional()) ? 0 : 2) + 1;
        nOctaves += tempHt;
        for( int j = 0; j < t2.size(); j++ )
          t2.set( j, (Integer)t2.get(j) + 1 );
      }

      if( scl != null && (scl.hasType( ScaleType.AUGMENTED_ARPEGGIO ) || scl.hasType( ScaleType.DIM_SCALE_W ) ) )
        nOctaves += (oct.isFractional()) ? 1 : 0;

      // t1 is a presence template of nOctaves+1 slots marking each expected relative pitch, so
      // every built note must lie in 0..nOctaves.
      t1 = new ArrayList(nOctaves);
      for( int j = 0; j <= nOctaves; j++ )
        t1.add(0);
      
      for( Iterator j = t2.iterator(); j.hasNext(); )
        t1.set((Integer)j.next(), 1);

      neededPitches = 0;
      for( int j = 0; j <= nOctaves; j++ )
        neededPitches += (Integer)t1.get(j);

      int t=0;
      // When the played range is narrower than the span, only offset 0 is tried, scored as
      // played-note count times the number of template pitches that were played.
      if( maxNoteIndex - minNoteIndex < nOctaves )
      {
        weight = 0;
        for( int j = 0; j <= maxNoteIndex - minNoteIndex; j++ )
          weight += ((Integer)noteHistogram.get(j) > 0 && (Integer)t1.get(j) > 0) ? 1 : 0;

        correct = newNoteCount * weight;
      }
      else
      {
        weight = 0;
        int weight1 = 0;

        // Otherwise a window of nOctaves+1 semitones slides over the histogram, each scored as
        // notes inside it times distinct template pitches hit. Example: played range 60 to 74 with
        // a 12-semitone span gives windows starting at 60, 61 and 62.
        for( int j = 0; j <= nOctaves; j++ )
        {
          weight += (Integer)noteHistogram.get(j);
          weight1 += ((Integer)noteHistogram.get(j) > 0 && (Integer)t1.get(j) > 0) ? 1 : 0;
        }

        correct = weight * weight1;
        for( int j = 1; j+nOctaves <= maxNoteIndex - minNoteIndex; j++ )
        {
          weight = 0;
          weight1 = 0;
          for( int jj = j; jj <= j+nOctaves; jj++ )
          {
            weight += (Integer)noteHistogram.get(jj);
            weight1 += ((Integer)noteHistogram.get(jj) > 0 && (Integer)t1.get(jj-j) > 0) ? 1 : 0;
          }

          float t0 = (float)(weight * weight1);
          // On a tie, the window whose lowest pitch was played more often wins.
          if( t0 == correct && ((Integer)noteHistogram.get(j)> (Integer)noteHistogram.get(t)))
            t = j;

          if( t0 > correct )
          {
            correct = t0;
            t = j;
          }
        }
      }

      if( scl != null && scl.hasType( ScaleType.IN_3RDS ) )
        t += 1;

      // Dividing by the number of distinct template pitches compares spans per expected pitch
      // rather than by raw coverage.
      correct /= neededPitches;

      // A strict comparison keeps the first span reaching the best score; if no span scores above
      // 0 the span stays null and the index is minNoteIndex.
      if( bestCorrect < correct )
      {
        bestCorrect = correct;
        result = oct;
        k = t;
      }
    }

    return new Selection(this, result, minNoteIndex + k);
  }

  private void setBestMatching( List nl1 )
  {
      bestMatching = nl1;
  }

  private void applyMatch( List bestMatching, List mynotes )
  {
    int index;
    List nl = new ArrayList();

    holesFound = false;

    // index marks where in notes the next hole goes: before the nearest later matched note, or at
    // the end of notes when none follows.
    index = notes.size();

    // Walks the alignment backward, so nl is rebuilt in forward order by prepending and each hole
    // lands just before the matched note after it.
    for( int i = bestMatching.size() - 1; i >= 0; i-- )
    {
      Object obj = bestMatching.get(i);

      if( !(obj instanceof Note) )
      {
        nl.add( 0, mynotes.get( (Integer)obj ) );

        index = notes.indexOf(nl.get(0));

        // Set for matched entries, so it means at least one played note was matched.
        holesFound = true;
      }
      else
      {
        Note tnote = (Note)bestMatching.get(i);
        // Holes carry scale-relative pitches; adding rootNoteIndex less the exercise offset moves
        // them to absolute MIDI notes before they go into notes.
        tnote.setMidiNote( tnote.getMidiNote() + (rootNoteIndex - exercise.getOffset() ));
        notes.add(index, tnote);
        nl.add(0, tnote);
      }
    }

    // Every non-hole note is relabelled with the expected pitch of its slot, shifted the same way,
    // and then updatePitch is called on it.
    for( int i = 0; i < nl.size(); i++ )
    {
      Note tnote = (Note)nl.get(i);
      if( ! tnote.isOfType(EventType.HOLE) )
      {
        tnote.setMidiNote( (int)bestPitches.get(i) + (rootNoteIndex - exercise.getOffset()) );
        tnote.updatePitch();
      }
    }

    if( holesFound )
    {
      computeTempo( nl );

      List centsErrors = new ArrayList();
      for( Iterator i = nl.iterator(); i.hasNext(); )
      {
        Object obj = i.next();
        if( obj instanceof Note )
        {
          Note note = (Note) obj;
          if( note.isOfType(EventType.NEW_NOTE) )
            centsErrors.add( note.getCentsError() );
        }
      }

      // The median cents error of the played notes, read after updatePitch, becomes the tuning
      // offset; with an even count the upper middle is taken, e.g. index 2 of 4.
      Collections.sort( centsErrors );
      index = centsErrors.size() / 2;
      scoreData.setTuningOffset( (Double) centsErrors.get( index ) );

      if( debug )
        Log.d( "Performance", String.format( "Systematic tuning error = %1.1f cents", scoreData.getTuningOffset() ) );
    }
  }

  /**
   * Logs one line with each entry's MIDI note, type and validity, or its toString for index
   * entries.
   */
  private void debugPrint( List nl )
  {
    String str;

    str = "";
    for( Iterator i = nl.iterator(); i.hasNext(); )
    {
      Object obj = i.next();
      if( obj instanceof Note )
      {
        Note tnote = (Note)obj;
        str += "Note("+tnote.getMidiNote()+","+tnote.getType()+","+tnote.isValid()+") ";
      }
      else
        str +=  obj.toString() +" ";
    }

    Log.d( "Performance", str );
  }

  /**
   * Score = matched notes, minus matched notes times unmatched duration over matched duration,
   * minus one per hole. Example: 8 slots, 7 matched lasting 7000 samples and one unmatched played
   * note of 1000 samples give 7 - 7*1000/7000 - 1 = 5.
   */
  private double computeScore( List nl )
  {
    List nl2;
    int i, goodNotes;
    long badDuration, goodDuration;
    double score;

    i = 0;
    nl2 = notesOfType(EventType.NEW_NOTE);

    goodDuration = 0;
    goodNotes = 0;
    for( Iterator n = nl.iterator(); n.hasNext(); )
    {
      Object obj = n.next();
      // Only Integer entries are matched played notes; HOLE Notes are counted afterwards as
      // nl.size()-goodNotes.
      if( obj instanceof Integer )
      {
        goodDuration += ((Note)nl2.get((Integer)obj)).getDuration();
        goodNotes++;
      }
    }

    if( debug )
      Log.d( "Performance", "goodNotes="+goodNotes+" goodDuration="+goodDuration );

    if( debugTable != null )
      debugTable = String.format( "%7d %4d %4d", goodDuration, goodNotes, nl.size()-goodNotes ) + debugTable;

    if( goodNotes != 0 )
    {
      // forward penalty for bad pitch
      score = (double)goodNotes;

      badDuration = 0;
      for( ; i < nl2.size(); i++ )
      {
        if( ! nl.contains(i) )
            badDuration += ((Note)nl2.get(i)).getDuration();
      }

      score -= (1 * goodNotes * badDuration ) / (double)goodDuration;

      // score reduction for incorrect notes in played region
      score -= nl.size()-goodNotes;
      if( debug )
        Log.d( "Performance", "badDuration="+badDuration+" score="+score );
    }
    else
      score = -(double)nl2.size();

    return score;
  }

  /**
   * Derives tempo and rhythm from the durations of the played notes in nl, each divided by its
   * expected duration weight, so notes of different lengths are compared in beats.
   */
  private void computeTempo( List nl )
  {
    List newNotes = new ArrayList(nl.size());

    // Retain only NEW_NOTE notes into the newNotes list.
    for( Iterator i = nl.iterator(); i.hasNext(); )
    {
      Object obj = i.next();
      if( obj instanceof Note )
      {
        Note note = (Note) obj;
        if( note.isOfType(EventType.NEW_NOTE) )
          newNotes.add(note);
      }
    }

    if( newNotes.isEmpty() )
    {
      scoreData.setTempo(0.0);
      scoreData.setRhythm(0.0);
    }
    else
    {
      // The last note's duration alone, without any following ENERGY_LOST event, starts both the
      // normalised list and the running maximum that becomes sample time.
      Note tNote = (Note) newNotes.get(newNotes.size() - 1);
      scoreData.setSampleTime(tNote.getDuration());
      List nl2 = new ArrayList();
      nl2.add((long) (tNote.getDuration() / (Float) durationScales.get(nl.indexOf(tNote))));

      for( int j = 0; j < newNotes.size() - 1; j++ )
      {
        tNote = (Note) newNotes.get(j);
        int in = nl.indexOf(tNote);

        long temp = tNote.getDuration();
        if( temp > scoreData.getSampleTime() )
          scoreData.setSampleTime(temp);

        // Reads the event right after this note in notes; an ENERGY_LOST event there extends the
        // note's length.
        Note nlNote = (Note) notes.get(notes.indexOf(tNote) + 1);
        if( nlNote.isOfType(EventType.ENERGY_LOST) )
          temp += nlNote.getDuration(); // include a following ENERGY_LOST event

        nl2.add((long) (temp / (Float) durationScales.get(in)));
      }

      Collections.sort(nl2);
      int i = nl2.size() / 2; // median as middle element of sorted list
      long medtmp = (Long) nl2.get(i);

      // tmptime sums absolute deviations from the median. Tempo example: a median of 22050 samples
      // gives 2.646E06/22050 = 120.
      long tmptime = 0;
      for( Iterator i2 = nl2.iterator(); i2.hasNext(); )
      {
        long i3 = (Long) i2.next();
        tmptime += Math.abs(i3 - medtmp );
      }

      // 60 seconds * 44100 samples per second
      scoreData.setTempo(2.646E06 / medtmp);
      // stability from the mean deviation from the median
      double t = Math.floor(Math.max(tmptime * 20.0 / (medtmp * nl2.size()) - 1, 0)) / 20.0;
      // Mean deviation up to 5% of the median keeps rhythm at 1, and each further full 5% costs
      // 0.05; a 10% deviation gives t = floor(2-1)/20 = 0.05 and rhythm 0.95.
      scoreData.setRhythm(Math.max(1 - t, 0.0));
    }
  }

  /**
   * Marks HOLE notes valid and every other event invalid, then revalidates NEW_NOTE notes whose
   * index in the NEW_NOTE list appears in the alignment. Runs after applyMatch: inserted holes are
   * HOLE events, so NEW_NOTE indexes stay unchanged.
   */
  private void updateNoteFlags( List bestMatching )
  {
    List newNotes = notesOfType(EventType.NEW_NOTE);
    for( Iterator n = notes.iterator(); n.hasNext(); )
    {
      Note tmpn = (Note) n.next();

      if( tmpn.isOfType(EventType.HOLE) )
        tmpn.setValid(true);
      else
        tmpn.setValid(false);

      boolean found = false;
      int idx = newNotes.indexOf(tmpn);

      if( idx >= 0 )
      {
        for( Iterator i = bestMatching.iterator(); i.hasNext(); )
        {
          Object n2 = i.next();
          if( (n2 instanceof Integer) && (((Integer)n2) == idx) )
          {
            found = true;
            break;
          }
        }

        if( found )
          tmpn.setValid(true);
      }
    }
  }

  /**
   * Turns the final alignment into intonation, secure notes, tempo ratio, a percentage out of 50
   * and a rate. It reads the tuning offset, tempo, rhythm and sample time set earlier by
   * applyMatch.
   */
  private void computeIntonation( final List best )
  {
    int i, idx, goodNotes=0;
    long goodDuration, badDuration;
    double offsets, score, normscore;

    List nl = notesOfType(EventType.NEW_NOTE);

    offsets = 0.0;
    goodDuration = 0;
    goodNotes = 0;
    for( Iterator it = best.iterator(); it.hasNext(); )
    {
      Object obj = it.next();
      if( obj instanceof Integer )
      {
        idx = (Integer) obj;

        Note n = (Note) nl.get(idx);
        // Deviation is measured against the median tuning offset: up to 5 cents costs nothing, 5
        // to 25 counts half, above 25 counts in full. Example: 30, 10 and 3 cents add 30+5+0 = 35.
        double offset = Math.abs(n.getCentsError() - scoreData.getTuningOffset());
        if( offset > 25.0 )
          offsets += offset;
        else if( offset > 5.0 )
          offsets += offset * 0.5;

        goodDuration += n.getDuration();
        goodNotes++;
      }
    }

    if( debug )
      Log.d( "Performance", "goodNotes=" + goodNotes + " goodDuration=" + goodDuration + " intonationError=" + offsets );

    if( debugTable != null )
      debugTable = String.format( "%7.3f %7d %4d %4d", offsets, goodDuration, goodNotes, best.size()-goodNotes ) + debugTable;

    if( goodNotes > 0 )
      offsets /= goodNotes * 100.0;

    // The intonation falls from 1 to 0 as the mean weighted error goes from 0 to 50 cents.
    scoreData.setIntonation(Math.max((0.5 - offsets) * 2.0, 0.0));
    if( goodNotes != 0 )
    {
      // forward penalty for bad pitch
      score = (double) goodNotes;

      badDuration = 0;
      for( i = 0; i < nl.size(); i++ )
      {
        if( best.contains(i) )
            continue;

        // Unmatched notes shorter than 4/30 of the sample time are ignored; with a sample time of
        // 3000 that means notes under 400 samples.
        double t = ((Note) nl.get(i)).getDuration();
         //only really short notes don't count
        if( t >=  scoreData.getSampleTime() * 4.0 / 30.0 )
          badDuration += t;
      }

      // Unlike computeScore there is no deduction per hole here; the hole count instead sets the
      // bar that the score must beat below.
      score -= (goodNotes * badDuration ) / (double) goodDuration;

      if( debug )
        Log.d( "Performance", "badDuration="+badDuration+" score="+score );
    }
    else
      score = -(double)nl.size();

    if (debug)
      Log.d( "Performance", "basic score="+score );

    // The score must exceed the hole count, otherwise every stat is zeroed.
    if( score > best.size() - goodNotes )
    {
      double NUM_ERR_NOTES = 1.0;
      double SLOPPY_REWARD = 0.5 ;

      i = best.size();
      scoreData.setSecureNotes(score / i );

      // Intonation adds up to 100% and rhythm up to 50% as bonuses; a perfect run reaches
      // size*2*1.5.
      normscore = ( score * (1.0 + scoreData.getIntonation() * NUM_ERR_NOTES) * (1.0 + scoreData.getRhythm() * SLOPPY_REWARD) );

      scoreData.setBpmRatio( 0 ) ;
      if( exercise.isArpeggio() )
      {
         int reqBpm = user.getSyllabus().getRequiredArpeggioBpm();
        if( reqBpm != 0 )
          scoreData.setBpmRatio(Math.min(1.0, scoreData.getTempo() / reqBpm));
      }
      else
      {
         int reqBpm = user.getSyllabus().getRequiredBpm();
        if( reqBpm != 0 )
          scoreData.setBpmRatio(Math.min(1.0, scoreData.getTempo() / reqBpm));
      }

      final double NUM_TEMPO_BONUS = 0.2;
      final double TEMPO_BASE = 0.800;

      // A nonzero tempo ratio scales by 0.8 to 1.0, while a zero ratio (no required bpm) leaves
      // the score unchanged.
      normscore *= ( scoreData.getBpmRatio() != 0 ) ?  ( TEMPO_BASE + NUM_TEMPO_BONUS * scoreData.getBpmRatio() ) : 1.0 ;

      // Normalised so that a perfect alignment maps to 50. Example: 8 slots, score 8, intonation
      // 1, rhythm 1 and no bpm give 8*2*1.5*50/(2*8*1.5) = 50.
      normscore = normscore * 50 / ((( 1 + NUM_ERR_NOTES ) * i * ( 1 + SLOPPY_REWARD ) ));

      // Rounded half up and capped at 50; rate is the fraction of 50.
      idx = (int)Math.floor(0.5 + normscore);
      scoreData.setPercent(Math.min(idx, 50));
      scoreData.setRate(scoreData.getPercent() / 50.0);
    }
    else
    {
      Log.d( "Performance", "Bad Score");
      scoreData.setPercent(0);
      scoreData.setRate(0.0);
      scoreData.setSecureNotes(0.0);
      scoreData.setTempo(0.0);
      scoreData.setRhythm(0.0);
      scoreData.setIntonation(0.0);
      scoreData.setBpmRatio(0);
      normscore = 0;
    }

    if( debugTable != null )
      debugTable = String.format( "%s %7.3f %6.2f %6.2f %6.2f %5.1f %7.2f", debugTable, normscore, scoreData.getSecureNotes()*100, scoreData.getIntonation()*100, scoreData.getBpmRatio()*100, scoreData.getTempo(), scoreData.getRhythm()*100 );
  }

  /**
   * The histogram has max-min+1 slots; with no NEW_NOTE events the range is 0..0 and the list
   * holds a single zero.
   */
  private void buildHistogram()
  {
    List t = new ArrayList();

    findNoteRange();

    for( int i = 0; i <= maxNoteIndex - minNoteIndex; i++ )
      t.add(0);

    for( Iterator n = notes.iterator(); n.hasNext(); )
    {
      Note tmpn = (Note) n.next();
      if( tmpn.isOfType( EventType.NEW_NOTE ) )
      {
        int idx = tmpn.getMidiNote() - minNoteIndex;
        t.set(idx, (Integer)t.get(idx) + 1);
      }
    }

    noteHistogram = t;
  }

  /**
   * Resets and rescans the NEW_NOTE events for pitch range and count; the first such event seeds
   * the minimum through firstNewNote.
   */
  private void findNoteRange()
  {
    boolean firstNewNote;

    maxNoteIndex = 0;
    minNoteIndex = 0;
    newNoteCount = 0;
    firstNewNote = true;
    for( Iterator n = notes.iterator(); n.hasNext(); )
    {
      Note tmpn = (Note) n.next();
      if( tmpn.isOfType(EventType.NEW_NOTE) )
      {
        newNoteCount++;
        if( firstNewNote || (tmpn.getMidiNote() < minNoteIndex) )
        {
          minNoteIndex = tmpn.getMidiNote();
          firstNewNote = false;
        }

        if( firstNewNote || (tmpn.getMidiNote() > maxNoteIndex) )
        {
          maxNoteIndex = tmpn.getMidiNote();
          firstNewNote = false;
        }
      }
    }
  }

  /**
   * Returns the live list; matching inserts holes into it and changes the pitch and validity of
   * its notes.
   */
  public List getNotes() { return notes; }
  public Note getNote(int i) { return (Note)notes.get(i); }

  /**
   * Copies the list structure into a fresh ArrayList, while the Note objects themselves stay
   * shared with the caller.
   */
  public void setNotes(List nl)
  {
    this.notes = new ArrayList();

    this.notes.addAll(nl);
  }

  public void prepare()
  {
  }

  public void matchExercise(User u)
  {
    matchExerciseWithLog(u, null);
  }

  /**
   * When nl is not null it collects header lines and one formatted row per candidate; a null nl
   * turns the debug table off.
   */
  public void matchExerciseWithLog( User u, List nl )
  {
    this.user = u;

    Translations strings = null;
    if( nl != null )
    {
      strings = Prefs.get().getStrings();
      nl.add("*Type                idx     sly  int    good   good  bad   basic");
      nl.add("*                        oct off  err   duration  #    #    score");
      nl.add("*------------------- --- --- -- ------- ------- ---- ---- --------");
    }

    // Built first because newNoteCount, checked below, is set by findNoteRange inside
    // buildHistogram.
    this.buildHistogram();

    double maxScore = 0;

    this.exercise = u.getSession();
    List<Scale> scales;

    // Candidates are every available scale when there is no session (except in Lite and Junior) or
    // when allScales is set, and otherwise only the session scale.
    if( u.getSession() == null )
    {
      if( AppEdition.isLite() || AppEdition.isJunior() )
      {
        this.status = "NoExerciseSelected";
        return;
      }
      else
      {
          scales = new ArrayList<>();
          for( ScaleType s0 : ScaleType.availableScales(u) )
            scales.add(new Scale(s0, null, null, 0 ));
      }
    }
    else if( this.allScales )
    {
      // determine the best exercise for this user
      scales = new ArrayList();
      for( ScaleType s0 : ScaleType.availableScales(u) )
        scales.add(new Scale(s0, null, null, 0 ));
    }
    else
      // match against the exercise dedicated in configuration
      scales = new ArrayList(Arrays.asList(u.getSession()));

    // Fewer than five notes still go ahead when a single scale is being scored.
    if( newNoteCount < 5 )
    {
      scoreData.setTuningOffset(0.0);
      if( newNoteCount == 0 )
      {
        this.status = "NoNotes";
        return;
      }

      if( scales.size() > 1 )
      {
        this.status = "NotEnoughNotes";
        return;
      }
    }
    else if( newNoteCount > 250 )
    {
      scoreData.setTuningOffset(0.0);
      Log.w( "Performance", "Too many notes" );
      this.status = "TooManyNotes";
      return;
    }
    scoreData.setTuningOffset(0.0);

    octaveShifted = false;
    // Root, range and octave shift are set on the copy() result, never on s1 itself.
    for( Scale s1 : scales)
    {
      Scale tmpscale = s1.copy();

      if( debug )
        Log.d( "Performance", "Test for match against " + tmpscale);

      Selection sel = findBestMatch( tmpscale );

      int syllabusOffset, corrOct;
      boolean octaveChanged = false;

      // A scale without a root takes it from the matched start pitch, and its octave shift counts
      // the 12-semitone steps needed to pass sel.index.
      if (tmpscale.getRoot() == null)
      {
        tmpscale.setRootIndex( sel.index + u.getInstrument().getKeyOffset() + tmpscale.getOffset() );
        tmpscale.setRange( sel.span );

        syllabusOffset = 0;
        int num = 1;
          for( int tmpNote = tmpscale.toMidiNote(u.getInstrument()); sel.index > tmpNote; num++, tmpNote += 12 )
            tmpscale.setOctaveShift(num);
      }
      else
      {
          Syllabus syllabus = u.getSyllabus();

        // With a fixed root, syllabusOffset is folded into -5..6 by octaves, moving the octave
        // shift with it. Example: expected 60 against sel.index 74 gives -14, then -2 with the
        // shift raised by one.
        syllabusOffset = tmpscale.toMidiNote(u.getInstrument()) - sel.index;
        corrOct = tmpscale.getOctaveShift();
        for( ; syllabusOffset < -5; corrOct++, syllabusOffset = syllabusOffset + 12 );
        for( ; syllabusOffset > 6; corrOct--, syllabusOffset = syllabusOffset - 12 );

        octaveChanged = (! syllabus.isCustom() && (tmpscale.getOctaveShift() != corrOct));
        tmpscale.setOctaveShift(corrOct);
      }

      List pitches = new ArrayList();
      for( Object n1 : notes )
      {
        Note n2 = (Note)n1;

        if( n2.isOfType( EventType.NEW_NOTE ) )
        {
          // nstart reaches 1 at a quarter of SAMPLING_RATE samples, and shorter notes are pulled
          // toward ±50 cents. Example: half that length and +10 cents give 0.5*10+0.5*50 = 30
          // cents.
          double nstart = Math.min( n2.getDuration() / (0.25 * CafFile.SAMPLING_RATE), 1.0 );
          double pitch = n2.getCentsError() * nstart + (1 - nstart) * (n2.getCentsError() >= 0 ? 50 : -50);
          // Pitches become fractional semitones relative to the matched start, the same frame as
          // the built scale notes.
          pitches.add( pitch / 100.0 + n2.getMidiNote() - sel.index - syllabusOffset );
        }
      }

      List weights = tmpscale.buildNotes( u.isTopNoteTwice(), u.getSyllabus().isDomStyle(), sel.span );
      List tmpDurations = tmpscale.computeWeights( weights, u.isLongTonic() );

      if (nl == null)
        debugTable = null;
      else
        debugTable = "";

      holePenalty = (tmpscale.getType() != ScaleType.CHROMATIC) ? 0.75 : 0.5 ;

      // alignScore also overwrites bestMatching, which is kept below only if this candidate wins.
      double result = alignScore( pitches, weights );
      if( debug )
        Log.d( "Performance", tmpscale + " " + (int)result +
                " best.index=" + sel.index + " bestOctaves=" + sel.span +
                " syllabusoffset=" + syllabusOffset );

      if( nl != null )
      {
        debugTable = String.format( " %-19s %3d %3.1f %2d %s %8.3f",
            tmpscale.getType().displayName(strings), sel.index, sel.span.getOctaves(), syllabusOffset, debugTable, result );
        nl.add( debugTable );
      }

      // maxScore starts at 0, so a candidate needs a positive score to be chosen, and ties keep
      // the earlier one.
      if( result > maxScore )
      {
        rootNoteIndex = sel.index + tmpscale.getOffset() + syllabusOffset;
        this.setExercise( tmpscale );
        this.durationScales = tmpDurations;
        this.bestPitches = weights;
        this.bestResult = bestMatching;
        this.octaveShifted = octaveChanged;
        maxScore = result;
      }
    }

    if( debug )
    {
      Log.d( "Performance", "Best scale Found " + this.exercise + " rootNoteIndex=" + rootNoteIndex );
      debugPrint( bestResult );
    }
    // Cleared so the next match rebuilds it from the notes as they are then.
    noteHistogram = null;

    if( bestResult == null )
      Log.e( "Performance", "ERROR: no bestMatching found" );
    else
    {
      // The order matters: applyMatch inserts holes and sets tempo and tuning offset,
      // updateNoteFlags reads the alignment indexes, and computeIntonation uses all of these.
      List nl2 = notesOfType( EventType.NEW_NOTE );
      applyMatch( bestResult, nl2 );
      updateNoteFlags( bestResult );

      if( nl == null )
        debugTable = null;
      else
        debugTable = "";

      computeIntonation( bestResult );

      // In discovery mode the percent only chooses the status; afterwards the session exercise is
      // restored and the percent and tuning offset are cleared.
      if( allScales )
      { // discovery exercise
        if( getScoreData().getPercent() < 20 )
          this.status = "NoExerciseNotes";
        else
          this.status = "HelpIsHere";

        this.exercise = u.getSession();
        scoreData.setPercent(0);
        scoreData.setTuningOffset(0.0);
      }
      else
      {
        if( nl != null )
        {
          nl.add("");
          nl.add("*Type                interr duration good# bad# score  secure   int    bpm%  bpm   tempo% ");
          nl.add("*------------------- ------- ------- ---- ---- ------- ------ ------ ------ ----- -------");
          debugTable = String.format(" %-19s %s", this.exercise.getType().displayName(strings), debugTable );
          nl.add( debugTable );
        }
      }
    }
  }

  // Adds a new Note to notes.
  public void addNote( Note note )
  {
    notes.add(note);
  }

  /**
   * Also passes the scale to scoreData as its filter.
   */
  public void setExercise( Scale scl )
  {
    exercise = scl;
    scoreData.setFilter( scl );
  }

  public void setEnabled( boolean enabled )
  {
    this.enabled = enabled;
  }

  public Scale getExercise()
  {
    return exercise;
  }

  public void setAllScales(boolean allScales)
  {
    this.allScales = allScales;
  }

  public PracticeStats getScoreData()
  {
    return scoreData;
  }

  public String getStatus()
  {
    return status;
  }

  public boolean getEnabled() { return enabled; }
  public boolean getOctaveShifted() { return octaveShifted; }

  /**
   * Counts matched played notes, since only those NEW_NOTE events stay valid after
   * updateNoteFlags.
   */
  public int countNewNotes()
  {
    int n = 0;
    if( notes != null )
      for( Object n1 : notes )
      {
        Note m = (Note)n1;
        if( m.isOfType(EventType.NEW_NOTE) && m.isValid() )
          n++;
      }
    return n;
  }
}
