/*
 * Drains an input stream into a byte buffer and decodes all the bytes into one string.
 */
package com.quanonor.shipper.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class IOUtils {

	/**
	 * Reads the stream to its end and decodes it with the given charset; the stream is closed.
	 */
	public static String InputStreamTOString(InputStream in, String encoding) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		int count;
		while ((count = in.read(data)) != -1) {
			outStream.write(data, 0, count);
		}
		in.close();
		// Decoding happens once at the end, so a multi-byte character split across two 4096-byte
		// reads still decodes correctly.
		return new String(outStream.toByteArray(), encoding);
	}
}
