package de.belrivia.commons.util;

import java.util.Arrays;

public final class EqualsUtil {

	private EqualsUtil() {
	}

	/**
	 * <ul>
	 * <li>Special-case handling for arrays and null-safe equality checks.
	 * <li>No reflection.
	 * <li>No testing of transient fields.
	 * <li>No test for the superclass state.
	 * </ul>
	 */
	public static boolean fieldEquals(Object thisField, Object thatField) {

		// Both null counts as equal; exactly one null counts as unequal.
		if (thisField == null || thatField == null) {
			if (thisField == null && thatField == null) {
				return true;
			} else {
				return false;
			}
		} else if (thisField instanceof Object[] && thatField instanceof Object[]) {
			Object[] thisArray = (Object[]) thisField;
			Object[] thatArray = (Object[]) thatField;
			return Arrays.equals(thisArray, thatArray);
		} else if (ArrayUtil.isArray(thisField) && ArrayUtil.isArray(thatField)) {
			// Primitive arrays: compared element by element when both are of the same component type.
			return Arrays.deepEquals(new Object[] { thisField }, new Object[] { thatField });
		} else {
			// Also reached when only one side is an array, so that side's equals decides.
			return thisField.equals(thatField);
		}
	}
}
