/*
 * One shared instance with no state; getPath is its only work, and every copy it makes lands in
 * the app cache folder.
 */
package com.dalnotra.vegetables.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked picture's Uri into a file path that can be uploaded.
 */
public class BitmapUtils {

	private static final BitmapUtils instance = new BitmapUtils();

	public static BitmapUtils getInstance() {
		return instance;
	}

	/**
	 * A file Uri gives its own path; any other is copied into the cache folder first.
	 * Returns null when the picture cannot be read.
	 */
	public String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// The copy is named by the current time in milliseconds with a .png ending, whatever the
		// picture's real format.
		File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".png");
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// Bytes move in reads of up to 8192 until the stream reports no more; a 20480-byte
			// picture may take reads of 8192, 8192 and 4096.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
