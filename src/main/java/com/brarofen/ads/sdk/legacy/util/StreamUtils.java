/*
 * Stream helpers that copy bytes in 8192-byte chunks and write text through a charset encoder.
 * Each method closes the streams it owns in a finally block through closeQuietly. Those streams
 * are closed even when reading or writing throws, and close failures are printed rather than
 * thrown.
 */
package com.brarofen.ads.sdk.legacy.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class StreamUtils {


	public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * The input stream and the created file stream are both closed on return or on failure, and an
	 * existing target file is overwritten.
	 */
	public static void copyStreamToFile(InputStream inputStream, File target) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(fos);
		}
	}
	

	/**
	 * Closes both streams; use copyStreamClosing to keep either one open.
	 */
	public static void copyStream(InputStream inputStream,
			OutputStream outputStream) throws IOException {
		copyStreamClosing(inputStream, true, outputStream, true);
	}

	public static void copyStreamClosing(InputStream inputStream,
			boolean closeInput, OutputStream outputStream, boolean closeOutput)
			throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
		} finally {
			if (closeInput) {
				closeQuietly(inputStream);
			}
			if (closeOutput) {
				closeQuietly(outputStream);
			}
		}
	}



	public static void writeText(CharSequence cs, OutputStream os)
			throws IOException {
		writeTextWithEncoding(cs, os, "utf-8");
	}

	/**
	 * println adds a line separator after the text. An unknown encoding name makes the
	 * OutputStreamWriter constructor throw UnsupportedEncodingException, and os is still closed by
	 * the finally block.
	 */
	public static void writeTextWithEncoding(CharSequence cs, OutputStream os,
			String encoding) throws IOException {
		try {
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(os,encoding));
			pw.println(cs);
			pw.flush();
			os.flush();
		} finally {
			closeQuietly(os);
		}
	}

}
