/*
 * Manages recordings in app storage: one working file, tmp.caf, plus named copies stored as
 * name.caf in a sounds folder. Saving copies the working file out under a name, loading copies a
 * named file back over it, and a cached list of names, newest first, mirrors the folder.
 * getSoundNames builds that list, so it must run before renameSound, saveCurrent or deleteSound,
 * which update it. selected holds the last name saved or loaded.
 */
package uk.co.galvalia.scalehelpercore.model;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SoundCache {

	private File tmpFile;
	private String selected = null;

	/**
	 * null until getSoundNames first lists the folder; the folder is not re-read afterwards.
	 */
	private List soundNames = null;
	private File soundsDir;

	public SoundCache(final Context context) {
		soundsDir = new File(context.getFilesDir(), "sounds");
		if (!soundsDir.exists()) soundsDir.mkdir();
		
		tmpFile = new File(context.getFilesDir(), "tmp.caf");
	}
	
	private boolean copyFile(File in, File out) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(in);
			fos = new FileOutputStream(out);
			// copyStream closes both streams when the copy completes; if it throws partway,
			// they are closed below.
			copyStream(fis, fos);
			return true;
		} catch (Exception e) {
			Log.e("Files", e.getMessage());
			try {
				if (fis != null) fis.close();
				if (fos != null) fos.close();
			} catch (IOException e2) {
			}
			return false;
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1, then closes both streams.
	 */
	private void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
	    int bytesRead;
	    while ((bytesRead = input.read(buffer)) != -1) {
	        output.write(buffer, 0, bytesRead);
	    }
	    input.close();
		output.close();
	}

	public File getTmpFile() {
		return tmpFile;
	}

	public boolean isSelected(String name) {
		return selected != null && selected.equals(name);
	}

	public boolean renameSound(String from, String to) {
		File oldFile = new File(soundsDir, from + ".caf");
		File newFile = new File(soundsDir, to + ".caf");
		boolean ok = false;

		// Refuses to overwrite an existing name; the list is updated only when renameTo succeeds.
		if (oldFile.exists() && !newFile.exists() && oldFile.renameTo(newFile)) {
			soundNames.remove(from);
			// The new name goes to the front, as in saveCurrent.
			soundNames.add(0, to);
			ok = true;
		}
		return ok;
	}
	
	public void saveCurrent(String name) {
		File file = new File(soundsDir, name + ".caf");
		// The name becomes selected even when there is no working file to save.
		selected = name;
		if (tmpFile.exists()) {
			// Overwriting an existing name does not list it twice.
			if (copyFile(tmpFile, file) && !soundNames.contains(name)) {
				soundNames.add(0, name);
			}
		}
	}

	public boolean hasTmpFile() {
		return tmpFile.exists();
	}
	
	public void loadSound(String name) {
		File file = new File(soundsDir, name + ".caf");
		selected = name;
		// A missing named file leaves the working file as it was; a failed copy deletes it so no
		// partial copy is kept.
		if (file.exists() && !copyFile(file, tmpFile)) {
			tmpFile.delete();
		}
	}
	
	public boolean hasNoSelection() {
		return selected == null;
	}
	
	public void clearSelection() {
		selected = null;
	}

	public boolean deleteSound(String name) {
		boolean ok;
		File file = new File(soundsDir, name + ".caf");
		// The selection and the list change only once the file is actually deleted.
		if (file.exists() && file.delete()) {
			if (selected != null && selected.equals(name)) {
				selected = null;
			}
			soundNames.remove(name);
			ok = true;
		} else {
			ok = false;
		}
		return ok;
	}
	
	public List getSoundNames() {
		if (soundNames == null) {
			soundNames = new ArrayList();
			// Each file name has everything from its last dot onward removed; names without a dot
			// are kept whole.
			for (String name: soundsDir.list()) {
				int index = name.lastIndexOf('.');
				if (index >= 0) name = name.substring(0, index);
				soundNames.add(name);
			}
		}
		return soundNames;
	}
	
}
