package org.aegisknight.audiere;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * STAND-IN for an Audiere output stream (see AudioDevice): one sound played on its own thread
 * through a javax.sound.sampled line. Length and position are counted in sample frames, as in
 * Audiere. Where the system offers no line for the sound (no sound hardware), the sound is played
 * to a silent output at the same pace, as Audiere's null device does.
 */
public class OutputStream {

	private final File file;
	private final AudioFormat format;
	private final int length;

	private volatile int position = 0;
	private volatile boolean playing = false;
	private volatile boolean repeating = false;
	private volatile float volume = 1.0f;
	private volatile SourceDataLine line = null;

	OutputStream(File file) throws IOException, UnsupportedAudioFileException {
		this.file = file;
		AudioInputStream in = openDecoded();
		try {
			format = in.getFormat();
			long frames = in.getFrameLength();
			if (frames < 0) {
				// length unknown to the decoder (MP3): take it from the file's duration in microseconds
				Object duration = AudioSystem.getAudioFileFormat(file).properties().get("duration");
				if (duration instanceof Long) {
					frames = (long) ((Long) duration * (double) format.getFrameRate() / 1000000);
				}
			}
			length = (int) frames;
		} finally {
			in.close();
		}
	}

	/**
	 * Starts playing from the current position; does nothing while already playing.
	 */
	public synchronized void play() {
		if (playing) {
			return;
		}
		playing = true;
		Thread player = new Thread(new Runnable() {
			public void run() {
				playFromPosition();
			}
		}, "audiere-stream " + file.getName());
		player.setDaemon(true);
		player.start();
	}

	/**
	 * Pauses the sound; a later play() goes on from the same position.
	 */
	public void stop() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * True when the length of the sound is known.
	 */
	public boolean isSeekable() {
		return length > 0;
	}

	public int getLength() {
		return length;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * When repeating, the sound starts again from the beginning each time it ends.
	 */
	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	/**
	 * Volume from 0 (silent) to 1 (full).
	 */
	public void setVolume(float volume) {
		this.volume = volume;
		applyVolume(line);
	}

	private AudioInputStream openDecoded() throws IOException, UnsupportedAudioFileException {
		AudioInputStream in = AudioSystem.getAudioInputStream(file);
		AudioFormat f = in.getFormat();
		if (f.getEncoding() != AudioFormat.Encoding.PCM_SIGNED && f.getEncoding() != AudioFormat.Encoding.PCM_UNSIGNED) {
			AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, f.getSampleRate(), 16, f.getChannels(),
					f.getChannels() * 2, f.getSampleRate(), false);
			in = AudioSystem.getAudioInputStream(pcm, in);
		}
		return in;
	}

	private void playFromPosition() {
		try {
			do {
				AudioInputStream in = openDecoded();
				SourceDataLine out = openLine();
				line = out;
				try {
					int frameSize = format.getFrameSize();
					in.skip((long) position * frameSize);
					// about a tenth of a second per write
					byte[] buffer = new byte[Math.max(frameSize, (int) (format.getFrameRate() / 10) * frameSize)];
					long started = System.currentTimeMillis();
					long framesWritten = 0;
					int read;
					while (playing && (read = in.read(buffer, 0, buffer.length)) > 0) {
						int frames = read / frameSize;
						if (out != null) {
							out.write(buffer, 0, frames * frameSize);
						} else {
							// silent output: keep the pace of a real line
							framesWritten += frames;
							long due = started + (long) (framesWritten * 1000 / format.getFrameRate());
							long wait = due - System.currentTimeMillis();
							if (wait > 0) {
								Thread.sleep(wait);
							}
						}
						position += frames;
					}
					if (out != null && playing) {
						out.drain();
					}
				} finally {
					line = null;
					if (out != null) {
						out.close();
					}
					in.close();
				}
				if (playing) {
					if (repeating) {
						position = 0;
					} else {
						playing = false;
					}
				}
			} while (playing);
		} catch (Exception e) {
			playing = false;
		}
	}

	/**
	 * A line for the sound's format, or null when the system has none.
	 */
	private SourceDataLine openLine() {
		try {
			SourceDataLine out = AudioSystem.getSourceDataLine(format);
			out.open(format);
			applyVolume(out);
			out.start();
			return out;
		} catch (LineUnavailableException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private void applyVolume(SourceDataLine out) {
		if (out != null && out.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
			FloatControl gain = (FloatControl) out.getControl(FloatControl.Type.MASTER_GAIN);
			float db = volume <= 0 ? gain.getMinimum() : (float) (20 * Math.log10(volume));
			gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), db)));
		}
	}
}
