/*
 * Forwards a read-and-store subset of the Properties API to one Properties object, given at
 * construction or, when absent, the JVM system properties. Every method fetches its target through
 * getWrappedProperties, so the null fallback is decided on each call, and subclasses reach the
 * same object that way. getProperty and keys also see the defaults of the wrapped Properties,
 * while containsKey, containsValue, size, isEmpty and values see only its own entries.
 */
package de.belrivia.commons.properties;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;
import java.util.Set;

public abstract class AbstractPropertiesWrapper implements PropertiesWrapper {
	
	/**
	 * Null means the system properties are used; only the constructors assign this field.
	 */
	private Properties wrappedProperties=null;

	/**
	 * Leaves the wrapper bound to the system properties, which are looked up again on each call.
	 */
	public AbstractPropertiesWrapper() {		
		this.wrappedProperties=null;
	}

	public AbstractPropertiesWrapper(Properties properties) {		
		this.wrappedProperties=properties;
	}

	/**
	 * Checks own entries only, so a key present only in the defaults gives false even though
	 * getProperty finds it.
	 */
	public boolean containsKey(String key) {
		Properties wrappedProperties = getWrappedProperties();
		return wrappedProperties.containsKey(key);
	}

	public boolean containsValue(String value) {
		Properties wrappedProperties = getWrappedProperties();
		return wrappedProperties.containsValue(value);
	}

	/**
	 * Returns defaultValue when the key is missing or its value is not a String, as
	 * Properties.getProperty does.
	 */
	public String getProperty(String key,String defaultValue) {
		Properties wrappedProperties = getWrappedProperties();
		return wrappedProperties.getProperty(key,defaultValue);
	}
	
	public String getProperty(String key) {
		Properties wrappedProperties = getWrappedProperties();
		return wrappedProperties.getProperty(key);
	}

	public boolean isEmpty() {
		Properties wrappedProperties = getWrappedProperties();
		return wrappedProperties.isEmpty();
	}

	/**
	 * Only keys where both key and value are Strings are returned, defaults included; the set is
	 * not backed by the properties, so later changes are not reflected.
	 */
	public Set<String> keys() {
		Properties wrappedProperties = getWrappedProperties();
		return wrappedProperties.stringPropertyNames();
	}

	public void list(PrintStream out) {
		Properties wrappedProperties = getWrappedProperties();
		wrappedProperties.list(out);
	}

	public void list(PrintWriter out) {
		Properties wrappedProperties = getWrappedProperties();
		wrappedProperties.list(out);
	}

	/**
	 * Counts every own entry, non-String ones included, but no defaults, so it can differ from
	 * keys().size().
	 */
	public int size() {
		Properties wrappedProperties = getWrappedProperties();
		return wrappedProperties.size();
	}

	public void store(OutputStream out, String comments) throws IOException {
		Properties wrappedProperties = getWrappedProperties();
		wrappedProperties.store(out, comments);

	}

	public void store(Writer writer, String comments) throws IOException {
		Properties wrappedProperties = getWrappedProperties();
		wrappedProperties.store(writer, comments);

	}

	public void storeToXML(OutputStream os, String comment, String encoding) throws IOException {
		Properties wrappedProperties = getWrappedProperties();
		wrappedProperties.storeToXML(os, comment, encoding);
	}

	public void storeToXML(OutputStream os, String comment) throws IOException {
		Properties wrappedProperties = getWrappedProperties();
		wrappedProperties.storeToXML(os, comment);
	}

	/**
	 * Copies into a new list sized to the entry count; the copy does not follow later changes.
	 */
	public Collection<String> values() {
		Properties wrappedProperties = getWrappedProperties();
		Collection<Object> wrappedValues = wrappedProperties.values();
		Collection<String> resultValues = new ArrayList<String>(wrappedValues.size());

		// only String values are passed on
		for (Object value : wrappedValues) {

			// Example: entries a="x" and b=Integer 5 yield a list holding just "x".
			if (value instanceof String) {
				resultValues.add((String) value);
			}
		}

		return resultValues;
	}

	// falls back to the system properties when no properties were given
	protected final Properties getWrappedProperties() {
		if (wrappedProperties == null) {
			// The system properties are fetched on every call, so a replacement set through
			// System.setProperties is seen by the next call.
			return System.getProperties();
		}
		return wrappedProperties;
	}
}
