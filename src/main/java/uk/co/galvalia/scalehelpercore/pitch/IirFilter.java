/*
 * Second-order Butterworth low-pass filter built by the bilinear transform, run one sample at a
 * time in direct form II. The two-entry history carries state between calls, so each instance must
 * filter a single stream in sample order.
 */
package uk.co.galvalia.scalehelpercore.pitch;

public class IirFilter {
  private final double[] history = new double[2];
  private double coeffA2;
  private double coeffA0;
  private double coeffA1;
  private double feedback1;
  private double feedback2;
  private double intermediate;

  /**
   * normalizedFrequency is the cutoff as a fraction of the sampling rate; tan prewarps it for the
   * bilinear transform.
   */
  public IirFilter(double normalizedFrequency) {
    double tan = Math.tan(Math.PI * normalizedFrequency);
    double c = 1.0 / (1.0 + Math.sqrt(2.0) * tan + tan * tan);
    coeffA2 = tan * tan * c;
    coeffA0 = coeffA2;
    coeffA1 = 2 * coeffA0;
    feedback1 = 2 * (tan * tan - 1.0) * c;
    feedback2 = (1.0 - tan * Math.sqrt(2.0) + tan * tan) * c;
    history[1] = 0;
    history[0] = 0;
  }

  /**
   * history[0] and history[1] hold the last two intermediate values, shifted after each output.
   */
  public double filter(double input) {
    intermediate = input - feedback1 * history[0] - feedback2 * history[1];
    double output =  coeffA0 * intermediate + coeffA1 * history[0] + coeffA2 * history[1];
    history[1] = history[0];
    history[0] = intermediate;
    return output;
  }
}
