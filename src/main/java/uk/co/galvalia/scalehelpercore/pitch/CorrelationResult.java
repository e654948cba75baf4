/*
 * Holds one result from PitchDetector.correlate: the squared correlation and the period divisor it
 * chose (1, 2 or 3).
 */
package uk.co.galvalia.scalehelpercore.pitch;

class CorrelationResult {
  public double correlation;
  public double multiple;
  final PitchDetector owner;

  public CorrelationResult(PitchDetector owner, double aCorr, double aMul) {
    this.owner = owner;
    correlation = aCorr;
    multiple = aMul;
  }
}
