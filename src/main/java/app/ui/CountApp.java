package app.ui;

import android.app.Application;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

public final class CountApp extends Application {
	// 特殊文字半角→全角
	private static final String[] symbols_particular_before = {"<", ">", ":", "*", "?", "\"", "\\", "/", "|"};
	private static final String[] symbols_particular_after = {"＜", "＞", "：", "＊", "？", "“", "￥", "／", "｜"};
	public String fileName;
	public String directory;
	public String filePath;

	/**
	 * Swaps the nine characters listed in symbols_particular_before for their full-width forms,
	 * e.g. "a:b?" becomes "a：b？". An empty name comes back unchanged.
	 */
	public static String sanitizeFileName(String name) {
		String decoratedName = name;
		int idx;
		for (idx = 0; idx < name.length(); idx++) {
			for (int k = 0; k < symbols_particular_after.length; k++) {
				
				decoratedName = decoratedName.replace(symbols_particular_before[k], symbols_particular_after[k]);
			}
		}
		return decoratedName;
	}

	public final void writeLines(ArrayList<String> lines) {
		// Nothing is written unless the external storage state is "mounted".
		if ("mounted".equals(Environment.getExternalStorageState())) {
			// Write to file
			try {
				File file = new File(this.filePath);
				// Deleting first means the new lines replace the old content rather than adding to
				// it. Any exception is printed and swallowed.
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream fos = new FileOutputStream(file, true);
				OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF8");
				BufferedWriter bw = new BufferedWriter(osw);
				BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
				Iterator it = lines.iterator();
				while (it.hasNext()) {
					bufferedWriter.write((String)it.next());
					bufferedWriter.newLine();
				}
				bufferedWriter.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setFileName(String fileNameString) {
		this.fileName = sanitizeFileName(fileNameString);
		// directory must be set before this call. Otherwise the string concatenation makes the
		// path start with "null/".
		this.filePath = directory + "/" + this.fileName;
	}
}
