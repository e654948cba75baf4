/*
 * Holds ln 2, computed once when the class loads.
 */
package uk.co.galvalia.scalehelpercore.model;

public class MathConstants
{

    public static final double LN_2 = Math.log(2.0);
}
