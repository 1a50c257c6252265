/*
 * Plays one sound file through either a MIDI Sequencer or a sampled Clip. The constructor opens
 * exactly one of the two, and every other method picks its branch by testing sequencer for null.
 * play starts the device. stop, or the end of playback reported by a listener, clears playing and
 * closes the device, and nothing here reopens it. getPosition polls the device only while playing
 * and otherwise returns the last cached value.
 */
package com.welsavex.plugins.audio;

import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays one MIDI file through the Java sound sequencer, or one sampled file (wav, aiff, au)
 * through a Clip. Length and position are in milliseconds.
 */
public class SoundPlayer {

	private Sequencer sequencer = null;
	private Clip clip = null;
	/**
	 * Volatile because it is written from listener callbacks that the sound system may deliver on
	 * its own thread.
	 */
	private volatile boolean playing = false;
	private int length = 0;
	/**
	 * Last polled position in milliseconds; finished() sets it to length.
	 */
	private int position = 0;

	/**
	 * Opens the file: as MIDI when midi is true, otherwise as sampled sound.
	 */
	public SoundPlayer(File file, boolean midi) throws IOException, InvalidMidiDataException, MidiUnavailableException,
			UnsupportedAudioFileException, LineUnavailableException {
		if (midi) {
			sequencer = MidiSystem.getSequencer();
			sequencer.open();
			// If reading or setting the sequence throws, the finally block closes the already
			// opened sequencer and the exception still propagates.
			boolean loaded = false;
			try {
				sequencer.setSequence(MidiSystem.getSequence(file));
				loaded = true;
			} finally {
				if (!loaded) {
					sequencer.close();
				}
			}
			// Microseconds to milliseconds, e.g. 2,500,000 µs gives 2500.
			length = (int) (sequencer.getMicrosecondLength() / 1000);
			sequencer.addMetaEventListener(new MetaEventListener() {
				public void meta(MetaMessage message) {
					// 47 is the end of track
					if (message.getType() == 47) {
						finished();
					}
				}
			});
		} else {
			AudioInputStream in = AudioSystem.getAudioInputStream(file);
			// The stream is closed once the clip has read it, and also when getClip or open
			// throws.
			try {
				clip = AudioSystem.getClip();
				clip.open(in);
			} finally {
				in.close();
			}
			length = (int) (clip.getMicrosecondLength() / 1000);
			clip.addLineListener(new LineListener() {
				public void update(LineEvent event) {
					// stop() clears playing before calling clip.stop(), so the STOP event it
					// causes fails this test and only a stop at the end of the data calls
					// finished().
					if (event.getType() == LineEvent.Type.STOP && playing) {
						finished();
					}
				}
			});
		}
	}

	public void play() {
		// Set before starting so getPosition polls the device and the STOP listener treats the
		// next stop as the end.
		playing = true;
		if (sequencer != null) {
			sequencer.start();
		} else {
			clip.start();
		}
	}

	public void stop() {
		// A second call, or a call after finished(), does nothing.
		if (playing) {
			playing = false;
			if (sequencer != null) {
				sequencer.stop();
			} else {
				clip.stop();
			}
			close();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public int getLength() {
		return length;
	}

	public int getPosition() {
		if (playing) {
			long micros = sequencer != null ? sequencer.getMicrosecondPosition() : clip.getMicrosecondPosition();
			position = (int) (micros / 1000);
		}
		return position;
	}

	/**
	 * Volume from 0 (silent) to 1 (full).
	 */
	public void setVolume(float volume) {
		// Clamps, e.g. 1.5 becomes 1 and -0.2 becomes 0.
		volume = Math.max(0f, Math.min(1f, volume));
		if (sequencer != null) {
			// channel volume (controller 7) on all 16 channels of the connected synthesizer
			for (Transmitter transmitter : sequencer.getTransmitters()) {
				Receiver receiver = transmitter.getReceiver();
				if (receiver == null) {
					continue;
				}
				for (int channel = 0; channel < 16; channel++) {
					try {
						// Controller value is round(volume × 127), e.g. 0.5 gives 64; timestamp -1
						// means send now.
						receiver.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, channel, 7, Math.round(volume * 127)), -1);
					} catch (InvalidMidiDataException imde) {
						// values are always in range
					}
				}
			}
		} else if (clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
			FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
			// Linear volume to decibels, e.g. 0.5 gives about -6.02 dB; 0 uses the control minimum
			// because log10(0) is negative infinity.
			float db = volume > 0 ? (float) (20 * Math.log10(volume)) : gain.getMinimum();
			// Clamped into the control's range, e.g. 0 dB for full volume is cut to the maximum if
			// that is lower.
			gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), db)));
		}
	}

	/**
	 * Reached from the listeners at the end of playback, so getPosition then reports the full
	 * length.
	 */
	private void finished() {
		playing = false;
		position = length;
		close();
	}

	private void close() {
		if (sequencer != null) {
			sequencer.close();
		} else {
			clip.close();
		}
	}
}
