package de.belrivia.commons.util;

import java.lang.reflect.Array;

/**
 * Collected methods which allow easy implementation of <code>hashCode</code>.
 * 
 * Example use case:
 * 
 * <pre> 
 * public int hashCode() {
 * 	int result = HashCodeUtil.SEED;
 * 	//collect the contributions of various fields
 * 	result = HashCodeUtil.fieldHashCode(result, fPrimitive);
 * 	result = HashCodeUtil.fieldHashCode(result, fBoolean);
 * 	result = HashCodeUtil.fieldHashCode(result, fObject);
 * 	result = HashCodeUtil.fieldHashCode(result, fString);
 * 	result = HashCodeUtil.fieldHashCode(result, fArray);
 * 	return result;
 * }
 * </pre>
 */
public final class HashCodeUtil {

	/**
	 * An initial value for a <code>hashCode</code>, to which is added
	 * contributions from fields. Using a non-zero value decreases collisions of
	 * <code>hashCode</code> values.
	 */
	public static final int SEED = 31;

	private HashCodeUtil() {
	}

	/**
	 * booleans.
	 */
	public static int fieldHashCode(int seed, boolean booleanField) {
		return firstTerm(seed) + (booleanField ? BOOLEAN_TRUE_HASH_VALUE : BOOLEAN_FALSE_HASH_VALUE);
	}

	/**
	 * chars.
	 */
	public static int fieldHashCode(int seed, char charField) {
		return firstTerm(seed) + charField;
	}

	/**
	 * ints.
	 */
	public static int fieldHashCode(int seed, int intField) {
		return firstTerm(seed) + intField;
	}

	/**
	 * longs.
	 */
	public static int fieldHashCode(int seed, long longField) {
		// XOR folds the high 32 bits into the low ones, so 1L << 32 contributes 1 rather than 0.
		return firstTerm(seed) + (int)(longField ^ (longField >>> NUMBER_OF_BIT_SHIFTS));
	}

	/**
	 * floats.
	 */
	public static int fieldHashCode(int seed, float floatField) {
		// Hashes the float's bit pattern through the int overload.
		return fieldHashCode(seed, Float.floatToIntBits(floatField));
	}

	/**
	 * doubles.
	 */
	public static int fieldHashCode(int seed, double doubleField) {
		return fieldHashCode(seed, Double.doubleToLongBits(doubleField));
	}

	/**
	 * <code>objectField</code> is a possibly-null object field, and possibly an
	 * array.
	 * 
	 * If <code>objectField</code> is an array, then each element may be a primitive
	 * or a possibly-null object.
	 */
	public static int fieldHashCode(int seed, Object objectField) {
		if (objectField == null) {
			// Null contributes 0, the same as a field whose hashCode is 0.
			return fieldHashCode(seed, NULL_HASH_VALUE);
		} else if (ArrayUtil.isArray(objectField)) {
			// Elements are chained from the incoming seed, so an empty array returns the seed
			// unchanged.
			int hashCode = seed;
			int length = Array.getLength(objectField);
			for (int i = 0; i < length; i++) {
				Object item = Array.get(objectField, i);
				hashCode = fieldHashCode(hashCode, item);
			}
			return hashCode;
		} else {
			return fieldHashCode(seed, objectField.hashCode());
		}
	}

	// / PRIVATE ///
	private static final int HASH_MULTIPLIER = 37;
	private static final int BOOLEAN_TRUE_HASH_VALUE = 1;
	private static final int BOOLEAN_FALSE_HASH_VALUE = 0;
	private static final int NULL_HASH_VALUE = 0;
	private static final int NUMBER_OF_BIT_SHIFTS = 32;

	/**
	 * Each field step multiplies the running value by 37, then adds the field's value. For
	 * example, SEED 31 and int 5 give 37 * 31 + 5 = 1152. Overflow wraps silently.
	 */
	private static int firstTerm(int seed) {
		return HASH_MULTIPLIER * seed;
	}
}
