package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Registering from the About box: no registration code is accepted (the code decoder is a
 * stand-in that validates none), so the program stays a trial and nothing is stored.
 */
public class AboutPanelRegisterTest {

	@Test
	public void aRegistrationCodeIsRefused() throws Exception {
		AboutPanel about = new AboutPanel();
		about.userEmail.setText("user@example.invalid");
		about.userRegCode.setText("PROD-A1B2C-D3E4F-G5H6I-J7K8L-M9N0P-Q");

		about.registerButton.doClick();

		assertTrue(about.regStatus.getText().startsWith("Registration Failed"));
		assertEquals("* Unregistered *", about.regLab.getText());
		assertEquals(TaggConfig.LICENSE_TYPE_TRIAL, TaggConfig.getInstance().getCurrentLicense());
		assertEquals(null, TaggConfig.getInstance().licenseType);
	}
}
