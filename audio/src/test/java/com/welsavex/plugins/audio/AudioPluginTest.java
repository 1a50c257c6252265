/*
 * Tests AudioPlugin by giving it a one-item selection through setTags, then clicking its buttons
 * and reading its labels and progress bar. pluginJar builds the icon jar before each test only
 * when it is missing, and removePluginJar deletes only the jar or folder that the test itself
 * created. windowsPlugin constructs the plug-in with os.name briefly set to a Windows value.
 * Results that appear after a click are polled with waitFor.
 */
package com.welsavex.plugins.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavex.TaggedItemModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JSlider;
import javax.swing.JToggleButton;

import org.farng.mp3.MP3File;
import org.farng.mp3.id3.ID3v2_3;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Playing a selected sound in the audio plug-in. The plug-in plays through Audiere only on
 * Windows (elsewhere it skips every file), so it is made as on Windows; its images come from
 * ./plugins/AudioPlugin.jar, which is put together from the plug-in's resources when absent.
 */
public class AudioPluginTest {

	/**
	 * Each name is copied into the jar as resources/<name>.png; a name with no matching test
	 * resource makes getResourceAsStream return null and the copy fails.
	 */
	private static final String[] IMAGES = {"thumb", "play", "stop", "previous", "next", "loop", "ext_wav", "sound"};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Relative to the working directory the tests run in.
	 */
	private File plugins = new File("./plugins");
	private File jarFile = new File(plugins, "AudioPlugin.jar");
	/**
	 * Records what this test created, so an existing jar or folder is left in place afterwards.
	 */
	private boolean madePlugins;
	private boolean madeJar;

	@Before
	public void pluginJar() throws Exception {
		// mkdir returns false when the folder already exists.
		madePlugins = plugins.mkdir();
		if (!jarFile.exists()) {
			madeJar = true;
			JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile));
			for (String image : IMAGES) {
				jar.putNextEntry(new JarEntry("resources/" + image + ".png"));
				InputStream in = getClass().getResourceAsStream("/resources/" + image + ".png");
				jar.write(in.readAllBytes());
				in.close();
			}
			jar.close();
		}
	}

	@After
	public void removePluginJar() {
		if (madeJar) {
			jarFile.delete();
		}
		if (madePlugins) {
			// File.delete removes a directory only when it is empty.
			plugins.delete();
		}
	}

	private static AudioPlugin windowsPlugin() {
		// Swing is set up before os.name changes, so only the plug-in sees Windows
		new JSlider();
		new JToggleButton();
		// The old value is restored in the finally block even if the constructor throws.
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
		try {
			return new AudioPlugin();
		} finally {
			System.setProperty("os.name", os);
		}
	}

	private static ArrayList selection(File file) {
		ArrayList tags = new ArrayList();
		// One-item selection built from the file's name and parent folder.
		tags.add(new TaggedItemModel("1", file.getName(), file.getParent(), "DATA", file.getName(), "", "", 0, 0));
		return tags;
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms for up to 5 s and returns silently on timeout, so the assertions that
		// follow report the failure.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	@Test
	public void playsASelectedWav() throws Exception {
		// one second of a 440 Hz tone, 8000 frames
		byte[] pcm = new byte[16000];
		for (int i = 0; i < 8000; i++) {
			// Amplitude 8000 of a possible 32767; each sample is stored low byte first, matching
			// the little-endian format below.
			short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		// 8000 Hz, 16-bit, mono, signed, little-endian.
		AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
		File wav = new File(tmp.getRoot(), "tone.wav");
		// A length of 8000 frames at 8000 Hz makes one second.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, 8000), AudioFileFormat.Type.WAVE, wav);

		final AudioPlugin plugin = windowsPlugin();
		plugin.setTags(selection(wav));
		assertEquals("Sample Rate: 8000Hz", plugin.metaLabels[2].getText());

		plugin.playButton.doClick();
		waitFor(() -> plugin.progressBar.getValue() > 0);

		// The expected maximum equals the 8000 frames written.
		assertEquals(8000, plugin.progressBar.getMaximum());
		assertTrue(plugin.progressBar.getValue() > 0);
		assertEquals("tone.wav", plugin.metaLabels[0].getText());
		// Stops playback so it does not outlive the test.
		plugin.stopButton.doClick();
	}

	@Test
	public void showsTheId3TagOfASelectedMp3() throws Exception {
		// twenty silent MPEG-1 layer III frames, then an ID3v2.3 tag written by jid3lib
		File mp3 = new File(tmp.getRoot(), "song.mp3");
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		FileOutputStream out = new FileOutputStream(mp3);
		for (int i = 0; i < 20; i++) {
			out.write(frame);
		}
		out.close();
		MP3File file = new MP3File(mp3);
		ID3v2_3 tag = new ID3v2_3();
		tag.setLeadArtist("The Testers");
		tag.setAlbumTitle("Samples");
		tag.setTrackNumberOnAlbum("7");
		file.setID3v2Tag(tag);
		// Writes the ID3v2.3 tag into the file on disk.
		file.save();

		// Constructed directly, without windowsPlugin; the assertions still expect the tag labels.
		AudioPlugin plugin = new AudioPlugin();
		plugin.setTags(selection(mp3));

		assertEquals("Artist: The Testers", plugin.metaLabels[2].getText());
		assertEquals("Album: Samples", plugin.metaLabels[3].getText());
		assertEquals("Track Number: 7", plugin.metaLabels[4].getText());
	}

	@Test
	public void aFileThatIsNoSoundCannotBePlayed() throws Exception {
		File noise = new File(tmp.getRoot(), "noise.wav");
		// Plain text under a .wav name, so no audio format can read it.
		Files.write(noise.toPath(), "not a sound".getBytes("UTF-8"));

		final AudioPlugin plugin = windowsPlugin();
		plugin.setTags(selection(noise));
		plugin.playButton.doClick();
		// Polled because the label may change only after doClick returns.
		waitFor(() -> plugin.metaLabels[0].getText().equals("Unable to play file"));

		assertEquals("Unable to play file", plugin.metaLabels[0].getText());
	}
}
