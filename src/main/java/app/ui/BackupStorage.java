/*
 * Builds the path of a backup text file from a base folder, the app name and a sub-folder, and
 * keeps the chosen file name and its full path together. The constructor resolves the directory
 * once. setFileName then cleans the name and recomputes filePath, and writeLines overwrites that
 * file with the given lines. getSortFileList lists the existing backups in the same directory so
 * one can be chosen.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.zenritix.count9.Globals;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Backup text files of BackupActivity: a folder named by the app and the kind ("backup") under the
 * app's Documents folder on external storage (its root below Android 10, as ShearActivity's
 * pictures), and the file chosen in it.
 */
public final class BackupStorage {
	// 特殊文字半角→全角
	private static final String[] symbols_particular_before = {"<", ">", ":", "*", "?", "\"", "\\", "/", "|"};
	/**
	 * Must keep the same length and order as the before array, because entry k replaces entry k.
	 */
	private static final String[] symbols_particular_after = {"＜", "＞", "：", "＊", "？", "“", "￥", "／", "｜"};
	public String fileName;
	public String directory;
	public String filePath;

	public BackupStorage(Globals globals, String appName, Context context, String fileName, String folder, boolean makeDirectory) {
		// From Android 10 (API 29) the app-specific Documents folder is used; below that, the
		// shared external storage root.
		File base = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				? context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory();
		this.directory = new File(new File(base, appName), folder).getPath();
		if (makeDirectory) {
			// The result of mkdirs is ignored. If it fails, writeLines later hits an exception and
			// returns false.
			new File(this.directory).mkdirs();
		}
		setFileName(fileName);
	}

	public final String getDirectory() {
		return directory;
	}

	public final String getFileName() {
		return fileName;
	}

	public final String getFilePath() {
		return filePath;
	}

	/** Paths of the backup files (Sufix_txt) in the directory, newest first (then by name). */
	public final ArrayList<String> getSortFileList() {
		ArrayList<String> list = new ArrayList<>();
		File[] files = new File(directory).listFiles();
		// listFiles gives null when the directory is missing or cannot be listed; that case
		// returns an empty list.
		if (files == null) {
			return list;
		}
		// Files with equal modification times sort by name in reverse, so "b" comes before "a".
		Arrays.sort(files, (a, b) -> a.lastModified() != b.lastModified()
				? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName()));
		for (File file : files) {
			// Folders and files with other endings are dropped after sorting, so the list keeps
			// the sorted order.
			if (file.isFile() && file.getName().endsWith(Globals.Sufix_txt)) {
				list.add(file.getPath());
			}
		}
		return list;
	}

	/**
	 * Swaps the nine characters listed in symbols_particular_before for their full-width forms,
	 * e.g. "a:b?" becomes "a：b？". An empty name comes back unchanged.
	 */
	public static String sanitizeFileName(String name) {
		String decoratedName = name;
		int idx;
		for (idx = 0; idx < name.length(); idx++) {
			for (int k = 0; k < symbols_particular_after.length; k++) {
				
				// Each replace swaps every occurrence at once; for example, "a/b/c" becomes
				// "a／b／c" in a single call.
				decoratedName = decoratedName.replace(symbols_particular_before[k], symbols_particular_after[k]);
			}
		}
		return decoratedName;
	}

	/** Returns whether the lines were written. */
	public final boolean writeLines(ArrayList<String> lines) {
		// Nothing is written unless the external storage state is "mounted".
		if ("mounted".equals(Environment.getExternalStorageState())) {
			// Write to file
			try {
				File file = new File(this.filePath);
				// Deleting first means the new lines replace the old content rather than adding to
				// it. Any exception is printed and reported as false.
				if (file.exists()) {
					file.delete();
				}
				try (FileOutputStream fos = new FileOutputStream(file, true)) {
					OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF8");
					BufferedWriter bw = new BufferedWriter(osw);
					// UTF-8, as BackupDialogListener reads it back.
					BufferedWriter bufferedWriter = bw;
					Iterator it = lines.iterator();
					while (it.hasNext()) {
						bufferedWriter.write((String)it.next());
						bufferedWriter.newLine();
					}
					// Closing the BufferedWriter flushes the buffered lines. The
					// try-with-resources also closes fos.
					bufferedWriter.close();
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public final void setFileName(String fileNameString) {
		this.fileName = sanitizeFileName(fileNameString);
		// directory must be set before this call. Otherwise the string concatenation makes the
		// path start with "null/".
		this.filePath = directory + "/" + this.fileName;
	}
}
