package uk.co.galvalia.scalehelpercore.pitch;

/**
 * Called from the processing thread with the number of samples consumed so far.
 */
public interface ProgressCallback {
  /**
   *
   * @param samples Processed so far
   */
  void onProgress(int samples);
}
