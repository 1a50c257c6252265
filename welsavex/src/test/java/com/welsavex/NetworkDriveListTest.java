/*
 * Builds NetworkDriveList from parsed net use output, and separately from mount table lines, then
 * checks conversions in both directions between local paths and UNC names, including paths that
 * belong to no mapped drive.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/**
 * Drive letter <-> UNC mapping over the list of mapped network drives the system reports.
 */
public class NetworkDriveListTest {

	/**
	 * Z: and Y: both map drives, Y: even though its status is Unavailable; the IPC$ row has no
	 * local letter.
	 */
	private final NetworkDriveList windows = new NetworkDriveList(NetworkDriveList.parseNetUse(Arrays.asList(
			"New connections will be remembered.",
			"",
			"Status       Local     Remote                    Network",
			"-------------------------------------------------------------------------------",
			"OK           Z:        \\\\server\\share         Microsoft Windows Network",
			"Unavailable  Y:        \\\\nas\\media            Microsoft Windows Network",
			"OK                     \\\\server\\IPC$          Microsoft Windows Network",
			"The command completed successfully.")));

	@Test
	public void pathsOnMappedDrivesMapToUNCAndBack() {
		assertEquals("\\\\server\\share\\docs\\a.txt", windows.toUNCName("Z:\\docs\\a.txt"));
		// The drive letter matches regardless of case, and a bare drive maps to its share alone.
		assertEquals("\\\\nas\\media", windows.toUNCName("y:"));
		// The server name matches regardless of case when going from UNC back to a drive.
		assertEquals("Z:\\docs\\a.txt", windows.fromUNCName("\\\\SERVER\\share\\docs\\a.txt"));
		// A path already in UNC form comes back unchanged.
		assertEquals("\\\\server\\share\\a.txt", windows.toUNCName("\\\\server\\share\\a.txt"));
	}

	@Test
	public void pathOnNoNetworkDriveMapsToNull() {
		assertNull(windows.toUNCName("C:\\docs\\a.txt"));
		assertNull(windows.fromUNCName("\\\\other\\share\\a.txt"));
		// share must not match shared, so the share name has to end at a separator.
		assertNull(windows.fromUNCName("\\\\server\\shared\\a.txt"));
	}

	@Test
	public void cifsMountsAreTheMappedDrivesOutsideWindows() {
		NetworkDriveList mounts = new NetworkDriveList(NetworkDriveList.parseMounts(Arrays.asList(
				"/dev/sda1 / ext4 rw,relatime 0 0",
				"//nas/media /mnt/my\\040media cifs rw,vers=3.0 0 0")));
		assertEquals("//nas/media/song.mp3", mounts.toUNCName("/mnt/my media/song.mp3"));
		assertEquals("/mnt/my media/song.mp3", mounts.fromUNCName("//nas/media/song.mp3"));
		assertNull(mounts.toUNCName("/home/user/song.mp3"));
	}
}
