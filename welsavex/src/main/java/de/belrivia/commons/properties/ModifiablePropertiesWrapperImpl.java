/*
 * Adds the mutating Properties operations to the forwarding of its superclass, applying each
 * directly to the wrapped object. Changes therefore show up for every other holder of that
 * Properties instance. Built with no argument, it reads and writes the JVM system properties.
 */
package de.belrivia.commons.properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

public final class  ModifiablePropertiesWrapperImpl extends AbstractPropertiesWrapper{

    public ModifiablePropertiesWrapperImpl() {
	super();
    }

    public ModifiablePropertiesWrapperImpl(java.util.Properties properties) {
	super(properties);
    }
    
    /**
     * Removes own entries only; defaults of the wrapped Properties remain, and getProperty still
     * finds them.
     */
    public  void clear() {
	Properties wrappedProperties = getWrappedProperties();
	wrappedProperties.clear();
    }

    public  void load(InputStream inStream) throws IOException {
	Properties wrappedProperties = getWrappedProperties();
	// Adds entries or overwrites existing ones; keys not in the stream are kept.
	wrappedProperties.load(inStream);
    }

    public  void load(Reader reader) throws IOException {
	Properties wrappedProperties = getWrappedProperties();
	wrappedProperties.load(reader);
    }

    public  void loadFromXML(InputStream in) throws IOException,
	    InvalidPropertiesFormatException {
	Properties wrappedProperties = getWrappedProperties();
	wrappedProperties.loadFromXML(in);
    }

    public  String remove(String key) {
	Properties wrappedProperties = getWrappedProperties();
	Object result = wrappedProperties.remove(key);

	// Example: if the key held an Integer, the entry is still removed but null is returned, the
	// same as for a missing key.
	if (result != null && result instanceof String) {
	    return (String) result;
	} else {
	    return null;
	}
    }

    public  String setProperty(String key, String value) {
	Properties wrappedProperties = getWrappedProperties();
	Object result = wrappedProperties.setProperty(key, value);
	// Returns the previous value only if it was a String; null means there was none or a
	// non-String value was replaced.
	if (result != null && result instanceof String) {
	    return (String) result;
	} else {
	    return null;
	}
    }
}
