/*
 * Five no-argument navigation actions: sign-in change, done, challenge list, syllabus choice and
 * upgrade.
 */
package uk.co.galvalia.scalehelpercore.home;

public interface PreferencesCallbacks {
    void onChangeSignIn();
    void onDone();
    void onChallengeList();
    void onSelectSyllabus();
    void onUpgrade();
}
