package com.welsavex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The contents of a plug-in jar, read once when made. A jar that cannot be read holds nothing.
 */
public class JarResources {

	private Map<String, byte[]> contents = new HashMap<String, byte[]>();

	public JarResources(String jarFileName) {
		try {
			JarFile jar = new JarFile(jarFileName);
			try {
				Enumeration<JarEntry> entries = jar.entries();
				while (entries.hasMoreElements()) {
					JarEntry entry = entries.nextElement();
					if (!entry.isDirectory()) {
						InputStream in = jar.getInputStream(entry);
						try {
							contents.put(entry.getName(), in.readAllBytes());
						} finally {
							in.close();
						}
					}
				}
			} finally {
				jar.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * The bytes of the named entry (e.g. "resources/play.png"), or null when the jar has none.
	 */
	public byte[] getResource(String name) {
		return contents.get(name);
	}
}
