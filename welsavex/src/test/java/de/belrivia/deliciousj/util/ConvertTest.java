/*
 * Checks that Convert turns UTC timestamp strings into Date and yes/no words into booleans, and
 * back again. Input that fits neither form throws ConvertException.
 */
package de.belrivia.deliciousj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belrivia.deliciousj.errorhandling.ConvertException;

import java.util.Date;

import org.junit.Test;

public class ConvertTest {

	@Test
	public void utcStringsConvertBothWays() throws ConvertException {
		Date date = Convert.convertUtcString("2009-03-01T12:30:00Z");
		// 2009-03-01 is 14304 days after the epoch, and 14304 × 86400 s plus 12.5 h gives
		// 1235910600 s. This shows the Z suffix is read as UTC.
		assertEquals(1235910600000L, date.getTime());
		assertEquals("2009-03-01T12:30:00Z", Convert.convertUtcString(date));
	}

	@Test(expected = ConvertException.class)
	public void badUtcStringIsConvertException() throws ConvertException {
		Convert.convertUtcString("yesterday");
	}

	@Test
	public void yesNoConvertBothWaysIgnoringCase() throws ConvertException {
		assertEquals("yes", Convert.convertYesNoBoolean(true));
		assertEquals("no", Convert.convertYesNoBoolean(false));
		assertTrue(Convert.convertYesNoBoolean("YES"));
		assertFalse(Convert.convertYesNoBoolean("No"));
	}

	@Test(expected = ConvertException.class)
	public void otherWordIsNoBoolean() throws ConvertException {
		Convert.convertYesNoBoolean("maybe");
	}
}
