package org.aegisknight.audiere;

import java.io.File;

/**
 * STAND-IN for the audio device of Audiere's Java binding (a native library no package registry
 * serves). Sounds are decoded and played through javax.sound.sampled, so the formats are those the
 * JDK reads (WAV, AIFF, AU), and MP3 through the mp3spi provider.
 */
public class AudioDevice {

	/**
	 * Opens the sound file for playing. As in Audiere, a file that cannot be opened or decoded gives
	 * null. streaming is accepted for the binding's signature: the stand-in always streams from the
	 * file.
	 */
	public OutputStream openSound(String path, boolean streaming) {
		try {
			return new OutputStream(new File(path));
		} catch (Exception e) {
			return null;
		}
	}
}
