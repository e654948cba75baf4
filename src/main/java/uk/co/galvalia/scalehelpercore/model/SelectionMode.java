package uk.co.galvalia.scalehelpercore.model;

/**
 * Ways in which the current scale is chosen.
 */
public enum SelectionMode { SELECTED, AUTODETECT, CHALLENGE }
