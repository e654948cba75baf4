/*
 * Lists the five editions that AppEdition can detect from the app name.
 */
package uk.co.galvalia.scalehelpercore;

public enum EditionType {
	SCALEHELPER,
	SCALEHELPER_LITE,
	SCALEHELPER_JAZZ,
	SCALEHELPER_JAZZ_LITE,
	SCALEHELPER_JUNIOR,
}
