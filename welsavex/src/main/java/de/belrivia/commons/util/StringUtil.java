/*
 * Static string helpers: a null-aware emptiness test, splitting trimmed text into a list, joining
 * through Commons Lang, and building a "Name (a, b)" text for toString methods; the methods share
 * no state.
 */
package de.belrivia.commons.util;

import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;

public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Returns <code>true</code>, if a string contains no characters
	 * or is <code>null</code>.
	 */
	public static boolean isEmpty(String string) {
		if (string == null) {
			return true;
		} else {
			return string.isEmpty();
		}
	}

	public static Collection<String> split(String elements, String separator) {
		String trimmedElements = elements.trim();
		// The separator is a regular expression, and a null elements throws before this line; the
		// returned list is fixed-size, so add or remove throws UnsupportedOperationException.
		String[] elementsArray = trimmedElements.split(separator);
		Collection<String> elementsList = Arrays
				.asList(elementsArray);
		return elementsList;
	}

	public static String join(Collection<String> elements, String separator) {
		return StringUtils.join(elements, separator);
	}

	public static String createStringPresentation(Class<?> presentedClass, Object... presentedFields) {
		StringBuffer buffer = new StringBuffer(presentedClass.getSimpleName());
		buffer.append(" (");
		// Appending all but the last field here avoids a trailing separator: Foo with fields 1 and
		// 2 gives "Foo (1, 2)", and no fields gives "Foo ()".
		for (int i = 0; i < presentedFields.length - 1; i++) {
			buffer.append(presentedFields[i]);
			buffer.append(", ");
		}
		if (presentedFields.length > 0) {
			buffer.append(presentedFields[presentedFields.length - 1]);
		}
		buffer.append(")");
		return buffer.toString();
	}
}
