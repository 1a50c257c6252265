package de.belrivia.commons.util;

public final class ArrayUtil {

	private ArrayUtil() {
	}

	/**
	 * Returns <code>true</code>, if the object is an array of any component type.
	 */
	public static boolean isArray(Object object) {
		return object != null && object.getClass().isArray();
	}
}
