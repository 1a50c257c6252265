/*
 * Checks EqualsUtil.fieldEquals: two nulls are equal, but null on either side never equals a
 * value. Arrays compare element by element in order, so {"a","b"} differs from {"b","a"}, and an
 * array never equals its lone element.
 */
package de.belrivia.commons.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EqualsUtilTest {

	@Test
	public void nullsAreEqualOnlyToEachOther() {
		assertTrue(EqualsUtil.fieldEquals(null, null));
		assertFalse(EqualsUtil.fieldEquals("a", null));
		assertFalse(EqualsUtil.fieldEquals(null, "a"));
	}

	@Test
	public void arraysCompareByElements() {
		assertTrue(EqualsUtil.fieldEquals(new String[] {"a", "b"}, new String[] {"a", "b"}));
		assertFalse(EqualsUtil.fieldEquals(new String[] {"a", "b"}, new String[] {"b", "a"}));
		assertFalse(EqualsUtil.fieldEquals(new String[] {"a"}, "a"));
	}
}
