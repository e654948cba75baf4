/*
 * Actions the syllabus summary screen reports to its host: back and change.
 */
package uk.co.galvalia.scalehelpercore.home;

public interface SyllabusViewCallbacks {

    void onBack();

    void onChange();
 }
