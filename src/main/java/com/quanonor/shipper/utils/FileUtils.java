/*
 * Reads a file fully into memory and encodes it as Base64 text for use in text fields.
 */
package com.quanonor.shipper.utils;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * The whole file as one line of Base64 text (NO_WRAP: no line breaks).
	 */
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		// The buffer is sized from the file length up front; readFully throws EOFException if the
		// file turns out shorter.
		byte[] buffer = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		in.readFully(buffer);
		in.close();
		return Base64.encodeToString(buffer, Base64.NO_WRAP);
	}
}
