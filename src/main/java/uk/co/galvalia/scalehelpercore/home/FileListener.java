package uk.co.galvalia.scalehelpercore.home;

/**
 * Receives the stored recording that the files screen asks to use or to rename.
 */
public interface FileListener {

    public void useFile(String fileName);

    public void renameFile(String fileName);
}
