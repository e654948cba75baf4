/*
 * Receives the trimmed name typed in NameFragment, or an empty string on back.
 */
package uk.co.galvalia.scalehelpercore.home;

public interface NameCallback {
    void onNameEntered(String name);
}
