/*
 * Three actions the syllabus list reports to its host: done, edit and make.
 */
package uk.co.galvalia.scalehelpercore.home;

import uk.co.galvalia.scalehelpercore.model.Syllabus;

public interface SyllabusCallbacks {

    void onDone();

    void onEdit(Syllabus syllabus);

    void onMake();
}
