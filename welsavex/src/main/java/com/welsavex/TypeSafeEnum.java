package com.welsavex;

/**
 * Base of the type-safe enumerations written before Java 5 enums: each constant is one instance of
 * a subclass, and constants are compared by identity.
 */
public abstract class TypeSafeEnum {

	private final String name;

	/**
	 * type is the subclass the constant belongs to.
	 */
	protected TypeSafeEnum(String name, Class type) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
