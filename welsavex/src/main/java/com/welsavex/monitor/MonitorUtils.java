package com.welsavex.monitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 checksums of files, used to recognise a file again after it moved. Setting abort stops a
 * checksum in progress and every later one on this instance.
 */
public class MonitorUtils {

	public volatile boolean abort = false;

	/**
	 * The MD5 of the file's content as 32 lowercase hex digits; null when the file cannot be read
	 * or abort was set.
	 */
	public String getMD5Checksum(File file) {
		if (abort) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[65536];
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (abort) {
					return null;
				}
				md5.update(buffer, 0, read);
			}
			StringBuilder hex = new StringBuilder(32);
			for (byte b : md5.digest()) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (IOException ioe) {
			return null;
		} catch (NoSuchAlgorithmException nsae) {
			throw new IllegalStateException(nsae);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	public String getMD5Checksum(String path) {
		return getMD5Checksum(new File(path));
	}
}
