package com.welsavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The settings file (taggsettings.xml under the user's Tagg directory): created at the first start,
 * changed through TaggConfig, saved and read back; the licence check at start.
 */
public class TaggConfigTest {

	private static byte[] settingsBefore;

	/** The settings other tests in this JVM run with are put back afterwards. */
	@BeforeClass
	public static void keepSettings() throws Exception {
		File file = new File(TaggConfig.getInstance().getCurrentSettingsFileName());
		settingsBefore = file.exists() ? Files.readAllBytes(file.toPath()) : null;
	}

	@AfterClass
	public static void restoreSettings() throws Exception {
		if (settingsBefore != null) {
			Files.write(new File(TaggConfig.getInstance().getCurrentSettingsFileName()).toPath(), settingsBefore);
			TaggConfig.getInstance().init();
			TaggConfig.getInstance().refreshSearchFolders();
		}
	}

	/** Starts as on a first run: no settings file, so init() writes a new one. */
	private static TaggConfig firstStart() {
		TaggConfig config = TaggConfig.getInstance();
		new File(config.getCurrentSettingsFileName()).delete();
		config.init();
		return config;
	}

	@Test
	public void aNewSettingsFileIsChangedSavedAndReadBack() throws Exception {
		TaggConfig config = firstStart();
		File settings = new File(config.getCurrentSettingsFileName());
		assertTrue(settings.exists());
		assertTrue(config.getIsFirstTimeUse());
		assertEquals(11, config.getDefaultFontSize());

		config.setDarkContrast(true);
		config.setScreenWidth(1024);
		config.setRemoteServerName("127.0.0.1");
		config.setMonitorDirs(new String[] {"/data/a", "/data/b"});
		config.setExcludeVolumes(Arrays.asList("Backup"));
		config.saveSettings();
		assertTrue(config.addBookmark("/data/a"));
		assertFalse(config.addBookmark("/DATA/A"));

		ApplicationSettingsDocument.ApplicationSettings read =
			ApplicationSettingsDocument.Factory.parse(settings).getApplicationSettings();
		assertTrue(read.getDarkContrast());
		assertEquals(1024, read.getScreenWidth());
		assertEquals("127.0.0.1", read.getRemoteServerName());
		assertArrayEquals(new String[] {"/data/a", "/data/b"}, read.getMonitorDirs().getDirArray());
		assertArrayEquals(new String[] {"Backup"}, read.getExcludeVolumes().getVolumeArray());
		assertArrayEquals(new String[] {"/data/a"}, read.getBookmarks().getBookmarkArray());

		config.reparse();
		assertEquals(Arrays.asList("Backup"), config.getExcludeVols());
		assertEquals(Arrays.asList("/data/a"), config.getBookmarks());
	}

	@Test
	public void aStoredCodeLeavesTheTrialInForce() {
		TaggConfig config = firstStart();
		config.setUserEmail("user@example.invalid");
		config.setUserRegCode("PROD-A1B2C-D3E4F-G5H6I-J7K8L-M9N0P-Q");
		config.saveSettings();
		config.init();
		assertEquals(TaggConfig.LICENSE_TYPE_TRIAL, config.getCurrentLicense());

		// the promotional code granted a full licence only before its cut-off date (2007)
		config.setUserRegCode("PROMO-REG-CODE-PLACEHOLDER");
		config.validateLicense();
		assertEquals(TaggConfig.LICENSE_TYPE_TRIAL, config.getCurrentLicense());
		assertEquals(0, config.getLicensedUsers("PROMO-REG-CODE-PLACEHOLDER", "user@example.invalid"));
		assertNull(config.licenseType);
	}
}
