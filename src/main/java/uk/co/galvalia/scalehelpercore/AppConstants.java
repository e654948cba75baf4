/*
 * Declares an empty final class in the core package; it has no fields or methods.
 */
package uk.co.galvalia.scalehelpercore;

public final class AppConstants {
}
