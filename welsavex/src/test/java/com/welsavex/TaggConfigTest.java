package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The licence check at start: a registration code stored in the settings file
 * (taggsettings.xml under the user's Tagg directory) leaves the trial in force.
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
