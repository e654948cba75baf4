package uk.co.galvalia.scalehelpercore.pitch;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;

import uk.co.galvalia.scalehelpercore.audio.AudioRecorder;
import uk.co.galvalia.scalehelpercore.audio.CafFile;
import uk.co.galvalia.scalehelpercore.model.NoteTracker;
import uk.co.galvalia.scalehelpercore.model.Prefs;
import uk.co.galvalia.scalehelpercore.model.ScaleScorer;
import uk.co.galvalia.scalehelpercore.model.User;

/**
 * Takes processing out of UI thread
 */
public class ProcessTask extends AsyncTask<Void, Integer, Void> {

  private TaskListener    listener;
  private volatile boolean finished             = true;
  private volatile boolean cancelled            = false;
  private boolean         processing            = false;
  private ScaleScorer     result                = null;
  private int             sampleCount           = 0;
  private AudioRecorder   audioSource;
  private ProgressCallback progressCallback     = new TaskCallback(this);
  private ProgressBar     progressBar;
  private File            inputFile;
  private transient Prefs prefs;

  /**
   * Create a task to run in the background.
   * @param aListener where to notify completion
   * @param aPrefs settings that hold the user and the recorded file
   * @param aProgressBar where to notify progress
   */
  public ProcessTask(TaskListener aListener, Prefs aPrefs, ProgressBar aProgressBar) {
    finished = false;
    listener = aListener;
    progressBar = aProgressBar;
    audioSource = null;
    inputFile = aPrefs.getSoundCache().getTmpFile();
    prefs = aPrefs;
  }

  /**
   * Create a task to run in the background.
   * @param aListener where to notify completion
   * @param aPrefs settings that hold the user and the recorded file
   * @param aProgressBar where to notify progress
   */
  public ProcessTask(TaskListener aListener, Prefs aPrefs, ProgressBar aProgressBar, AudioRecorder recorder) {
    finished = false;
    listener = aListener;
    progressBar = aProgressBar;
    audioSource = recorder;
    inputFile = aPrefs.getSoundCache().getTmpFile();
    prefs = aPrefs;
  }

  /**
   * Keeps re-running the detector over the growing recorder buffer every 20 ms until cancelled;
   * the detector resumes from its own sample index, so only new samples are examined each pass.
   */
  public Void processRecording() {
    try {
      NoteTracker noteTracker = new NoteTracker();
      PitchDetector detector = new PitchDetector(noteTracker, progressCallback);
      detector.setNoteIndex(prefs.getUser().getInstrument().getLowestNote());

      while (!finished && !cancelled && !isCancelled()) {
        // Bytes recorded divided by two gives the count of 16-bit samples.
        detector.process(audioSource.getBuffer(), audioSource.getBytesRecorded() / 2);
        if (!isCancelled()) {
          SystemClock.sleep(20);
        }
      }

      // A full recorder buffer skips final scoring entirely, leaving result null.
      if (!isCancelled() && !audioSource.isFull()) {
        sampleCount = audioSource.getBytesRecorded() / 2;
        byte[] buffer = audioSource.getBuffer();
        // Progress updates are shown only from here on, because sampleCount is zero before this
        // and onProgressUpdate divides by it.
        processing = true;
        detector.process(buffer, sampleCount);
        noteTracker.cleanNotes();
        // Merging must follow cleanNotes and precede consolidateNotes, since toNoteList reads the
        // consolidated notes.
        noteTracker.notes = noteTracker.mergeNoteLists(noteTracker.events, noteTracker.notes);
        noteTracker.consolidateNotes();
        result = noteTracker.toNoteList();
        User user = prefs.getUser();
        result.matchExercise(user);
        if (result.getStatus() != null)
          Log.e("DoProcessing", result.getStatus());
        else if (result.getScoreData().getPercent() == 0 && user.getSession() != null) {
          result = noteTracker.toNoteList();
          result.setAllScales(true);
          result.matchExercise(user);
          result.setNotes(noteTracker.notes);
        }
      }

      // Any failure also ends with finished true, so a caller polling isFinished cannot wait
      // forever; result may then be null.
      finished = true;
      cancelled = false;
    } catch (Exception e) {
      Log.e("DoProcessing", "ERROR during processing:" + e.getMessage());
      StackTraceElement[] stack = e.getStackTrace();
      for (StackTraceElement element : stack)
        Log.e("DoProcessing", element.toString());
      finished = true;
      cancelled = false;
    }
    return null;
  }

  @Override
  public Void doInBackground(Void... params) {
    // A live recorder is processed as it records; without one the saved recording file is
    // read instead.
    return audioSource != null ? processRecording() : processFileBytes();
  }

  @Override
  protected void onPostExecute(Void result) {
    if (listener != null)
      listener.onComplete();
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    if (progressBar != null && processing) {
      // Converts a sample index into a percentage; 22050 of 44100 samples gives 50.
      int progress = values[0] * 100 / sampleCount;
      progressBar.setProgress(progress);
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Finds pitches etc in given input. Result is in this structure.
   */
  public Void processFileBytes() {
    try {
      CafFile caf = new CafFile(inputFile);
      byte[] buffer = caf.getAudioData();
      NoteTracker noteTracker = new NoteTracker();
      PitchDetector detector = new PitchDetector(noteTracker, progressCallback);
      detector.setNoteIndex(prefs.getUser().getInstrument().getLowestNote());
      processing = true;
      // Two bytes per 16-bit sample.
      sampleCount = buffer.length / 2;
      detector.process(buffer, buffer.length / 2);
      noteTracker.cleanNotes();
      noteTracker.notes = noteTracker.mergeNoteLists(noteTracker.events, noteTracker.notes);
      noteTracker.consolidateNotes();
      result = noteTracker.toNoteList();
      User user = prefs.getUser();
      result.matchExercise(user);
      if (result.getStatus() != null)
        Log.e("DoProcessing", result.getStatus());
      else if (result.getScoreData().getPercent() == 0 && user.getSession() != null) {
        result = noteTracker.toNoteList();
        result.setAllScales(true);
        result.matchExercise(user);
        result.setNotes(noteTracker.notes);
      }
      finished = true;
      cancelled = false;
    } catch (Exception e) {
      Log.e("DoProcessing", "ERROR during processing:" + e.getMessage());
      StackTraceElement[] stack = e.getStackTrace();
      for (StackTraceElement element : stack)
        Log.e("DoProcessing", element.toString());
      finished = true;
      cancelled = false;
    }
    return null;
  }

  /**
   * Result of scale processing
   * @return scale model object
   */
  public ScaleScorer getResult() {
    return result;
  }

  /**
   * If the processing is finished
   *
   * @return true if process has completed
   */
  public boolean isFinished() {
    return finished;
  }

  /**
   * Only stops the live polling loop; a file already being processed runs to the end.
   */
  public void cancel() {
    cancelled = true;
  }

  // Forwards detector progress to the task's progress updates
  static class TaskCallback implements ProgressCallback {
    final ProcessTask task;

    TaskCallback(ProcessTask task) {
      this.task = task;
    }

    @Override
    public void onProgress(int processed) {
      task.publishProgress(processed);
    }
  }
}
