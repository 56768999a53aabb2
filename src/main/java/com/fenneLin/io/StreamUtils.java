/*
 * copy moves bytes in 8 KB chunks until the input runs out. saveToFile copies a stream into a
 * file, closes the file even when copying fails, and reports any IOException as false.
 */
package com.fenneLin.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	public static boolean saveToFile(InputStream in, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				copy(in, out);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		// Stops on -1 at end of stream, and also on a read that returns 0.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}
}
