/*
 * Turns 16-bit little-endian PCM into note events on a NoteTracker. Each sample is low-pass
 * smoothed into a 10000-entry circular buffer, gated by an energy tracker, and fed to a rising
 * zero-crossing detector with ±150 hysteresis. Spacings of the crossing times give candidate
 * periods, which are confirmed by correlating one stretch of signal with the stretch before it.
 * process keeps sampleIndex between calls, so it can be called again as the input grows and
 * resumes where it stopped. setNoteIndex should be set before processing because it bounds how
 * long a crossing window may grow.
 */
package uk.co.galvalia.scalehelpercore.pitch;

import android.util.Log;

import uk.co.galvalia.scalehelpercore.audio.CafFile;
import uk.co.galvalia.scalehelpercore.model.EventType;
import uk.co.galvalia.scalehelpercore.model.Note;
import uk.co.galvalia.scalehelpercore.model.NoteTracker;

public class PitchDetector {

  // State
  private int      troughCount;
  /**
   * Number of completed rising waves whose crossing times are stored in peakTimes[0..peakCount-1].
   */
  private int      peakCount;
  /**
   * +1 after a counted rising edge, -1 after a counted falling edge, so two rising edges in a row
   * are not both counted.
   */
  private int      lastPeak;
  /**
   * 1 once the signal has risen through -150, -1 once it has fallen through +150, and 0 when no
   * half wave is in progress.
   */
  private int      crossingState;
  /**
   * Index 81 maps to 440 Hz and each step is one semitone (see detectCrossing).
   */
  private int      noteIndex;
  /**
   * Smoothed samples stored at writeIndex. After 10000 more samples an entry is overwritten, so
   * correlate can reach back only that far.
   */
  private double[] samples     = new double[10000]; // circular
  private boolean  debug       = false;
  private boolean  energyActive;
  /**
   * Absolute index of the next input sample. It is never reset, so repeated process calls continue
   * from it.
   */
  private long     sampleIndex;
  /**
   * Always equals sampleIndex % 10000, because both start at 0 and advance together, with a wrap
   * at 10000.
   */
  private int      writeIndex;
  private int      silentCount;

  /**
   * Smoothed period in samples; 0 until the first alignment.
   */
  private double   currentPeriod;
  /**
   * Crossing count that confirmed the period. Once the window regrows to this size, the period is
   * checked again.
   */
  private int      numUp      = 0;
  private int      correlationCount = 0;
  private boolean  aligned    = false;
  private int      stableCount     = 0;
  /**
   * sumPeriods / correlationCount is the average period stored on the current note.
   */
  private double   sumPeriods = 0;
  private double   meanPeriod;
  /**
   * Divisor (1, 2 or 3) applied to crossing spans when correlate found the true period is a
   * fraction of the span.
   */
  private double   correlationScale;

  /**
   * Fractional sample times of rising zero crossings. The reset at 99 entries keeps writes inside
   * the 100 slots.
   */
  private double[] peakTimes   = new double[100];
  private double[] troughTimes = new double[100];

  private IirFilter sampleSmoother = null;
  private IirFilter energyFilter   = null;

  private ProgressCallback progressListener;

  // Feedback
  private NoteTracker output;       // Where to store notes found
  private int         energyCount;        // Number of samples in a row with energy
  private float       correlationThreshold;

  /**
   * The smoother has a much higher cutoff than the energy filter, so energy follows the squared
   * signal slowly, as an envelope.
   */
  public PitchDetector(NoteTracker aOutput, ProgressCallback aListener) {
    progressListener = aListener;
    energyActive = false;
    sampleIndex = 0;
    writeIndex = 0;
    silentCount = 0;
    currentPeriod = 0;
    correlationScale = 1;
    output = aOutput;
    resetCrossings();
    energyCount = 0;
    correlationThreshold = 0.90F;
    sampleSmoother = new IirFilter(0.09070295095443726);
    energyFilter = new IirFilter(0.0007936508045531809);
  }

  /**
   * Counts samples above or below the threshold, with a required run length of max(50,
   * periodEstimate). For example, a current period of 200 gives periodEstimate 100, so 100 samples
   * are needed. A dip below the threshold does not clear energyCount; only a full silent run does.
   */
  private void trackEnergy(int energyThreshold, int periodEstimate) {
    int energyCountThreshold = Math.max(50, periodEstimate);
    if (Math.abs(samples[writeIndex]) > energyThreshold) {
      // Over the threshold value
      energyCount++;
      silentCount = 0;
      // The == test fires ENERGY_SEEN once per run. Clearing the crossings at onset stops
      // crossings from before the sound from being used.
      if (energyCount == energyCountThreshold) {
        // Seen likely sound
        energyActive = true;
        resetCrossings();
        output.addEvent(sampleIndex, EventType.ENERGY_SEEN);
        if (debug)
          Log.d("ProcessData", String.format("%1.3f: Energy seen\n", (double) sampleIndex / CafFile.SAMPLING_RATE));

      }
    } else {
      silentCount++;
      // ENERGY_LOST is sent only if energy had been reported.
      if (silentCount == energyCountThreshold) {
        // Seen likely silence
        if (energyActive) {
          output.addEvent(sampleIndex, EventType.ENERGY_LOST);
          if (debug)
            Log.d("ProcessData", String.format("%1.3f: Energy gone\n", (double) sampleIndex / CafFile.SAMPLING_RATE));
        }
        energyActive = false;
        energyCount = 0;
      }
    }
  }

  /**
   * Returns true only when a rising wave has been counted and the count becomes odd, so callers
   * see windows with an even number of crossing intervals.
   */
  private boolean detectCrossing() {
    // Detect the zero crossings of the samples at hysteresis of +-150
    boolean  found = false;
    double currSample = samples[writeIndex];
    // At writeIndex 0 the previous sample is slot 9999, which holds the last sample of the
    // previous lap, or 0 before the first lap.
    double prevSample = (writeIndex > 0? samples[writeIndex-1] : samples[10000-1]);
    if (currSample >= -150 && prevSample < -150)
      crossingState = 1;
    if (currSample < 150 && prevSample >= 150)
      crossingState = -1;
    // The crossing time is linearly interpolated. For example, prev -100 and curr 300 give 300/400
    // = 0.75, so the crossing is at sampleIndex - 0.75. It is written at peakTimes[peakCount] but
    // only kept if the wave later reaches +150.
    if (currSample >= 0 && prevSample < 0) {
      if (crossingState == 1) {
        // Rising from below the lower threshold. Save crossing time.
        peakTimes[peakCount] = (double)sampleIndex - currSample / (currSample - prevSample);
      } else {
        // Not seen valid start of wave
        crossingState = 0;
      }
    }
    if (currSample < 0 && prevSample >= 0) {
      if (crossingState == -1) {
        // Falling from above the upper threshold. Store negative half wave.
        troughTimes[troughCount] = (double)sampleIndex - currSample / (currSample - prevSample);
      } else {
        // Not seen valid start of wave
        crossingState = 0;
      }
    }
    // A wave counts only if it rose from below -150 through zero to +150 and the previous counted
    // edge was not also rising.
    if (currSample >= 150 && prevSample < 150){
      if (crossingState == 1 && lastPeak != 1) {
        // Rising edge completed. Counts as a full wave.
        peakCount++;
        lastPeak = 1;
        if (peakCount % 2 == 1)
          found = true;
      }
      crossingState = 0;
    }
    if (currSample < -150 && prevSample >= -150){
      if (crossingState == -1 && lastPeak != -1) {
        // Falling edge completed. Counts as a full wave.
        troughCount++;
        lastPeak = -1;
      }
      crossingState = 0;
    }

    // Limits the window to four periods of the note at noteIndex. At index 81 that is 4/440 s of
    // samples; at index 69 (220 Hz) it is twice as long.
    if (peakCount > 1 && peakTimes[peakCount-1] - peakTimes[0] > (CafFile.SAMPLING_RATE * 4) / (440.0 * Math.pow(2, (double)(noteIndex-81) / 12)))
      resetCrossingWindow();
    // Resetting at 99 keeps both time arrays within their 100 entries.
    if (peakCount == 99 || troughCount == 99)
      resetCrossingWindow();

    if (debug && found)
      Log.d("ZeroCrossing", String.format("Crossing %d %d %d %d %d\n",
              sampleIndex, peakCount, troughCount,
              crossingState, lastPeak));

    return found;
  }

  /**
   * Finds the report of the correlation between this pitch and a shift
   * of this pitch. Ranges from 0 to 1.
   *
   * @param startSample
   *            The first sample to correlate
   * @param endSample
   *            One past the last sample to correlate
   * @return Correlation value and chosen period multiple.
   */
  private CorrelationResult correlate(int startSample, int endSample) {
    // Compares samples [startSample, endSample) with the equally long stretch just before it. It
    // returns r², computed from the running sums as (nΣxy−ΣxΣy)² / ((nΣxx−Σx²)(nΣyy−Σy²)), which
    // lies in 0..1. It relies on writeIndex == sampleIndex % 10000 to index samples by absolute
    // position.
    if (debug)
      Log.d("Correlate", String.format("Correlate %d %d %d", startSample, endSample, sampleIndex));
    // The multiple stays 1 unless the harmonic test below picks 2 or 3.
    CorrelationResult result = new CorrelationResult(this,0,1);
    int offset = endSample - startSample;
    int ndelay = 5;
    double[] coef = new double[ndelay];
    double[][] w = new double[3][ndelay];
    double[] mag = new double[ndelay];
    double[] roots = new double[ndelay];
    // Only even slots are used: ii = 0, 2, 4 give Goertzel coefficients for 1, 2 and 3 cycles per
    // window length.
    for (int ii = 0; ii < ndelay; ii+=2) {
      w[0][ii] = w[1][ii] = 0;
      coef [ii] = 2 * Math.cos(Math.PI * (ii+2) / offset);
      roots[ii] = Math.sin(Math.PI * (ii+2) / offset);
    }
    long sumXY = 0;
    long sumYY = 0;
    long sumXX = 0;
    long sumY = 0;
    long sumX = 0;
    for (int ii = startSample; ii < endSample; ++ii) {
      int x = (int) samples[(ii) % 10000];
      int y = (int) samples[(ii - offset) % 10000];
      sumX += x;
      sumXX += x * x;
      sumXY += x * y;
      sumY += y;
      sumYY += y * y;
      for (int jj = 0; jj < ndelay; jj+=2) {
        w[2][jj] = x + coef[jj] * w[1][jj] - w[0][jj];
        w[0][jj] = w[1][jj];
        w[1][jj] = w[2][jj];
      }
    }
    result.correlation = (double) (offset * sumXY - sumX * sumY) / (sumXX * offset - sumX * sumX) *
            ((double) (sumXY * offset - sumX * sumY) / (sumYY * offset - sumY * sumY));
    // The harmonic test runs only for good correlations, so a weak result always keeps multiple 1.
    if (result.correlation > correlationThreshold) {
      for (int ii = startSample; ii < endSample - 1; ++ii) {
        for (int jj = 0; jj < ndelay; jj+=2) {
          w[2][jj] = samples[(ii - offset) % 10000] + coef[jj] * w[1][jj] - w[0][jj];
          w[0][jj] = w[1][jj];
          w[1][jj] = w[2][jj];
        }
      }
      String foundMags = "";
      for (int ii = 0; ii < ndelay; ii+=2) {
        w[2][ii] = samples[(endSample - 1 - offset) % 10000] + coef[ii] * w[1][ii] - w[0][ii];
        // Goertzel final step: mag is the squared magnitude of each bin.
        mag[ii] = w[2][ii] - coef[ii]*w[1][ii]*0.5;
        mag[ii] = Math.pow(mag[ii], 2) + Math.pow(w[1][ii]*roots[ii], 2);
        if (debug)
          foundMags += String.format(" %1.2e", mag[ii]);
      }
      if (debug)
        Log.d("ProcessData", "Magnitudes:" + foundMags);
      // One bin must exceed both others by a factor of 100. For example, mags {1, 500, 2} give
      // multiple 2, meaning the true period is half the window.
      if (mag[2] > 100 * mag[0] && mag[2] > 100 * mag[4]) {
        // Merge down
        result.multiple = 2;
        if (debug)
          Log.d("ProcessData", String.format("Chose 2x: %1.1f samples\n", (double)offset/2));
      }
      else if (mag[4] > 100 * mag[0] && mag[4] > 100 * mag[2]) {
        // Merge down
        result.multiple = 3;
        if (debug)
          Log.d("ProcessData", String.format("Chose 3x: %1.1f samples\n", (double)offset/3));
      }
    }
    return result;
  }

  /**
   * Full reset used at sound onset, unlike resetCrossingWindow, which keeps the last crossing.
   */
  private void resetCrossings() {
    if (debug)
      Log.d("ZeroCrossing", String.format("Init zero crossing %d", sampleIndex));
    peakCount = troughCount = 0;
    lastPeak = 0;
    crossingState = 0;
  }

  /**
   * Keeps the newest crossing as the start of the next window. It needs peakCount ≥ 1, which every
   * caller meets.
   */
  private void resetCrossingWindow() {
    if (debug)
      Log.d("ZeroCrossing", String.format("Reset zero crossing %d", sampleIndex));

    // Store last valid crossing
    peakTimes[0] = peakTimes[peakCount - 1];
    peakCount = 1;
    troughCount = 0;
  }

  public void setNoteIndex(int noteIndex) {
    this.noteIndex = noteIndex;
  }

  /**
   * Does all maths etc for pitch intervals.
   *
   * @param input
   *            The bytes to process. 2 bytes per sample, little-endian.
   * @param numSamples
   *            Total number of 16-bit samples available in input.
   */
  public void process(byte[] input, long numSamples) {
    // Weight kept by the old period when smoothing: current 100 and new 110 give 0.1*100 + 0.9*110
    // = 109.
    double magFilterRate = 0.1;
    if (sampleIndex == 0) {
      // First call to this method, reset values
      assert (currentPeriod == 0 && correlationScale == 1);
      currentPeriod = 0;
      correlationScale = 1;
    }

    // At least one, so fewer than 100 samples still leave the modulo below a divisor.
    int  progressDelta = (int)Math.max(1, numSamples/100);
    // numSamples is the total in input. Samples before sampleIndex were handled by earlier calls,
    // so a growing buffer is processed only once.
    while (numSamples > sampleIndex) {
      // Continue while we have samples
      if (writeIndex == 10000)
        writeIndex = 0;
      // Position in the circular buffer where the available samples would end, clamped to 10000.
      // For example, writeIndex 9000 with 3000 samples left gives 12000, clamped to 10000. The
      // inner loop fills 1000 samples, writeIndex wraps, and the outer loop does the remaining
      // 2000.
      long blockStart = numSamples - sampleIndex + (long)writeIndex;
      long blockEnd = blockStart > 10000 ? 10000 : blockStart;

      while (writeIndex < blockEnd) {
        // Process samples up to the end of the circular buffer
        if (sampleIndex % progressDelta == 0 && progressListener != null) {
          progressListener.onProgress((int)sampleIndex);
        }
        // The low byte is masked to stop sign extension; the high byte keeps the sign. For
        // example, 0x34, 0x12 gives 4660, and 0xFF, 0xFF gives -1.
        short val = (short) ((input[(int) sampleIndex * 2] & 0xff) | (input[(int) sampleIndex * 2 + 1] << 8));
        double energy = energyFilter.filter(val * val);
        double smpOut = sampleSmoother.filter(val);
        samples[writeIndex] = smpOut;
        // Onset detection sees the energy envelope only every 200 samples.
        if (sampleIndex % 200 == 0) {
          output.detectOnset(energy, sampleIndex);
          if (debug)
            Log.d("ProcessData", String.format(" %1.3f: Energy = %1.3f %d\n", (double) sampleIndex / CafFile.SAMPLING_RATE, energy, sampleIndex));
        }

        trackEnergy(150, (int) Math.floor(currentPeriod / 2));

        // After silence, the next sound must find its period again through the search below.
        if (!energyActive) {
          // Haven't seen energy for a while. Reinitialise state.
          aligned = false;
          stableCount = 0;
        }

        if (energyActive && detectCrossing()) {
          // Found a new zero crossing of smoothed sample
          double newPeriod = (peakTimes[peakCount-1] - peakTimes[0]) / 2 / correlationScale;

          // See if aligned correctly
          if (aligned && (peakCount == numUp || newPeriod > currentPeriod)) {
            // Work out asymmetry of waveform
            double asymmetryError = Math.abs(peakTimes[0] + peakTimes[peakCount - 1] -
                    2 * peakTimes[peakCount / 2]);

            // Alignment is lost if the asymmetry reaches 2.5% of the period or the period moves by
            // 1% or more. With a current period of 200, a new period of 203 differs by 3 ≥ 2.
            if (asymmetryError >= 0.025 * newPeriod || Math.abs(newPeriod - currentPeriod) >= currentPeriod * 0.01) {
              // Lost correlation
              Note lastNote = output.notes.get(output.notes.size() - 1);
              output.addEvent((long) Math.ceil(peakTimes[0]), EventType.NOTE_LOST);
              output.notes.get(output.notes.size() - 1).setNoteName(lastNote.getNoteName());
              stableCount = 0;
              aligned = false;
              if (debug)
                Log.d("ProcessData", String.format("%1.3f: Lost correlation: ue %1.1f, ns %1.1f, np %1.1f, cs %1.1f\n", Math.ceil(peakTimes[0]) / CafFile.SAMPLING_RATE, asymmetryError, newPeriod, correlationScale, currentPeriod));
            } else {
              // With 11 crossings, the indices are 8, 9 and 10. If the last fifth of the window
              // splits evenly and its second half correlates with its first, a period a fifth as
              // long fits and the note is dropped.
              if ((peakCount - 1) % 10 == 0) {
                // Check for 5x frequency
                double unevenError = Math.abs(peakTimes[peakCount * 4 / 5] + peakTimes[peakCount - 1] - 2 * peakTimes[peakCount * 9 / 10]);

                if (unevenError < newPeriod * 0.25 * 0.8) {
                  if (correlate((int) Math.ceil(peakTimes[peakCount * 9 / 10]),
                          (int) Math.ceil(peakTimes[peakCount - 1])).correlation > correlationThreshold) {
                    Note lastNote = output.notes.get(output.notes.size() - 1);
                    output.addEvent((long) Math.ceil(peakTimes[0]), EventType.NOTE_LOST);
                    output.notes.get(output.notes.size() - 1).setNoteName(lastNote.getNoteName());
                    stableCount = 0;
                    aligned = false;
                    if (debug)
                      Log.d("ProcessData", String.format(" %1.3f: Check for 5x frequency: ue %1.1f, ns %1.1f, cs %1.1f", Math.ceil(peakTimes[0]) / CafFile.SAMPLING_RATE, unevenError, newPeriod, currentPeriod));
                  }
                }
              }

              // With 7 crossings, the indices are 4, 5 and 6, and the allowance is two-thirds of a
              // quarter period. The aligned test skips this check if an earlier one already
              // dropped the note.
              if ((peakCount - 1) % 6 == 0 && aligned) {
                // Check for 3x frequency
                double unevenError = Math.abs(peakTimes[peakCount * 2 / 3] + peakTimes[peakCount - 1] - 2 * peakTimes[peakCount * 5 / 6]);

                if (unevenError < newPeriod * 0.25 * (2D / 3D)) {
                  if (correlate((int) Math.ceil(peakTimes[peakCount * 5 / 6]),
                          (int) Math.ceil(peakTimes[peakCount - 1])).correlation > correlationThreshold) {
                    Note lastNote = output.notes.get(output.notes.size() - 1);
                    output.addEvent((long) Math.ceil(peakTimes[0]), EventType.NOTE_LOST);
                    output.notes.get(output.notes.size() - 1).setNoteName(lastNote.getNoteName());
                    stableCount = 0;
                    aligned = false;
                    if (debug)
                      Log.d("ProcessData", String.format(" %1.3f: Check for 3x frequency: ue %1.1f, ns %1.1f, cs %1.1f", Math.ceil(peakTimes[0]) / CafFile.SAMPLING_RATE, unevenError, newPeriod, currentPeriod));
                  }
                }
              }

              // With 5 crossings, the indices are 2, 3 and 4, and the allowance is half of a
              // quarter period.
              if ((peakCount - 1) % 4 == 0 && aligned) {
                // Check for 2x frequency
                double unevenError = Math.abs(peakTimes[peakCount / 2] + peakTimes[peakCount - 1] - 2 * peakTimes[peakCount * 3 / 4]);
                if (unevenError < newPeriod * 0.25 * (1D / 2D)) {
                  if (correlate((int) Math.ceil(peakTimes[peakCount * 3 / 4]),
                          (int) Math.ceil(peakTimes[peakCount - 1])).correlation > correlationThreshold) {
                    Note lastNote = output.notes.get(output.notes.size() - 1);
                    output.addEvent((long) Math.ceil(peakTimes[0]), EventType.NOTE_LOST);
                    output.notes.get(output.notes.size() - 1).setNoteName(lastNote.getNoteName());
                    stableCount = 0;
                    aligned = false;
                    if (debug)
                      Log.d("ProcessData", String.format(" %1.3f: Check for 2x frequency: ue %1.1f, ns %1.1f, cs %1.1f", Math.ceil(peakTimes[0]) / CafFile.SAMPLING_RATE, unevenError, newPeriod, currentPeriod));
                  }
                }
              }
              // Still aligned: smooth the period, update the note's average period, and start a
              // new window from the last crossing.
              if (aligned) {
                currentPeriod = currentPeriod * magFilterRate + (newPeriod) * (1 - magFilterRate);
                sumPeriods += newPeriod;
                ++correlationCount;
                output.notes.get(output.notes.size() - 1).setPeriod(sumPeriods / correlationCount);
                numUp = peakCount; // Move along the zero crossings
                resetCrossingWindow();
                if (debug)
                  Log.d("ProcessData", String.format("%1.3f: Still aligned with %1.1f samples (%1.0f Hz) and %d numUp", Math.ceil(peakTimes[0]) / CafFile.SAMPLING_RATE, currentPeriod, (double) CafFile.SAMPLING_RATE / newPeriod, numUp));
              }
            }
          }
          // Searches at 5, 9, 13 … crossings. Each jj tests three windows of 2jj intervals, ending
          // 0, jj and 2jj crossings before the newest.
          if (!aligned && peakCount > 2 && (peakCount - 1) % 4 == 0) {
            // Look for periodicity
            long lastCheckPoint = 0;
            double bestScale = 1;
            stableCount = 0;
            meanPeriod = 0;
            // jj ≤ peakCount/4 keeps the deepest index, peakCount-1-4jj, at or above 0. For
            // example, 5 crossings with jj 1 reach index 0.
            for (int jj = 1; jj <= (peakCount / 4); ++jj) {
              for (int minorcount = 0; minorcount <= 2 * jj; minorcount += jj) {
                double testError = Math.abs(peakTimes[peakCount - 1 - 2 * jj - minorcount] + peakTimes[peakCount - 1 -minorcount] - 2 * peakTimes[peakCount - 1 - jj -minorcount]);
                double testPeriod = (peakTimes[peakCount - 1 -minorcount] - peakTimes[peakCount - 1 - 2 *jj -minorcount]) / 2;
                // The window's midpoint crossing must sit within 2.5% of the period from the
                // centre.
                if (testError < testPeriod * 0.025) {
                  CorrelationResult result = correlate((int) Math.ceil(peakTimes[peakCount - 1 - jj -minorcount]), (int) Math.ceil(peakTimes[peakCount - 1 -minorcount]));
                  double testResult = result.correlation;
                  // correlationScale follows each tested candidate; bestScale keeps the scale of
                  // the first accepted one.
                  correlationScale = result.multiple;
                  if (debug)
                    Log.d("ProcessData", String.format("%1.3f: Corr value %1.3f with %d crossings, %1.1f samples and %1.1f periods %d %d %d\n", Math.ceil(peakTimes[peakCount - 1 - 2 * jj -minorcount]) / CafFile.SAMPLING_RATE, testResult, 2 * jj + 1, testPeriod, correlationScale, sampleIndex, jj, minorcount));
                  // Test for correlation good enough
                  if (testResult > correlationThreshold) {
                    double nextPeriod = testPeriod / correlationScale;
                    lastCheckPoint = (long) Math.ceil(peakTimes[peakCount - 1 - 2 * jj -minorcount]);

                    // The first accepted candidate sets the reference period and scale.
                    if (stableCount == 0) {
                      meanPeriod = nextPeriod;
                      bestScale = correlationScale;
                    }
                    // Find running average period
                    if (nextPeriod < meanPeriod * Math.pow(2, 1.0 / 12) &&
                            nextPeriod > meanPeriod * Math.pow(2, -1.0 / 12)) {
                      // stableCount and meanPeriod are cleared only before the jj loop, so they
                      // accumulate across every jj.
                      meanPeriod = (meanPeriod * stableCount + nextPeriod) / ++stableCount;
                    }
                  }
                }
              }
              // && binds tighter than ||. A note is accepted if the mean is within half an octave
              // of the current period with at least one candidate, or if there are three
              // candidates, or if there is no period yet and more than one candidate. With current
              // 200, a mean of 260 lies inside 141.4–282.8 and is accepted.
              if (meanPeriod < currentPeriod * Math.pow(2, 1.0 / 2) &&
                      meanPeriod > currentPeriod * Math.pow(2, -1.0 / 2) && stableCount != 0||
                      stableCount == 3 || currentPeriod == 0 && stableCount > 1) {
                numUp = 2 * jj + 1;
                currentPeriod = meanPeriod;
                sumPeriods = meanPeriod;
                correlationScale = bestScale;
                correlationCount = 1;
                aligned = true;
                // The note starts at the earliest crossing of the last accepted candidate.
                output.addEvent(lastCheckPoint, EventType.NEW_NOTE);
                output.notes.get(output.notes.size() - 1).setPeriod(sumPeriods);
                if (debug)
                  Log.d("ProcessData", String.format("%1.3f: Correlated with %1.1f samples and %d crossings\n",
                          (double) lastCheckPoint / CafFile.SAMPLING_RATE, currentPeriod, 2 * jj + 1));
                // After the reset peakCount is 1, so peakCount/4 is 0 and the jj loop ends.
                resetCrossingWindow();
              }
            }
          }
        }

        // Both indices advance together, which keeps writeIndex == sampleIndex % 10000.
        ++sampleIndex;
        ++writeIndex;
      }
    }
  }

}
