/*
 * Notified by ProcessTask after background processing returns, including when processing caught an
 * exception.
 */
package uk.co.galvalia.scalehelpercore.pitch;

public interface TaskListener {
  void onComplete();
}
