/*
 * Moves the settings text between a String and one UTF-8 file in the activity's private storage:
 * writeSettings replaces the whole file, readSettings returns all of it, and each wraps any I/O
 * error other than a missing file in a RuntimeException.
 */
package com.zenvinex;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the settings text in the app's private file. Until something is saved, it reads as
 * Ut.makeDefaultSettings().
 */
public class IOHandler {
	static final String FILE_NAME = "settings.txt";
	Activity act;

	public IOHandler(Activity act) {
		this.act = act;
	}

	public String readSettings() {
		try {
			FileInputStream in = act.openFileInput(FILE_NAME);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at end of file.
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (FileNotFoundException e) {
			return Ut.makeDefaultSettings();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void writeSettings(String settings) {
		try {
			FileOutputStream out = act.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			out.write(settings.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
