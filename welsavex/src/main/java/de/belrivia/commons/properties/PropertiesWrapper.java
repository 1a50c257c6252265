/*
 * String-typed facade over java.util.Properties covering lookup, listing, storing, loading and
 * modification. AbstractPropertiesWrapper implements the read and store methods, and
 * ModifiablePropertiesWrapperImpl adds the loading and mutating ones.
 */
package de.belrivia.commons.properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.InvalidPropertiesFormatException;
import java.util.Set;

public interface PropertiesWrapper {

	  public String getProperty(String key,String defaultValue);

	public String getProperty(String key);
	
	public void list(PrintStream out);

	public void list(PrintWriter out);

	public void store(OutputStream out, String comments) throws IOException;

	public void store(Writer writer, String comments) throws IOException;

	public void storeToXML(OutputStream os, String comment, String encoding)
			throws IOException;

	public void storeToXML(OutputStream os, String comment) throws IOException;

	public boolean containsKey(String key);

	public boolean containsValue(String value);

	public boolean isEmpty();

	public Set<String> keys();

	public int size();

	public Collection<String> values();

	/**
	 * 
	 * @see java.util.Properties
	 * 
	 */
	 public void load(InputStream inStream) throws IOException;
	 
	 public void load(Reader reader) throws IOException;
	 
	 public void loadFromXML(InputStream in) throws
	 IOException,InvalidPropertiesFormatException;
	 
	 /**
	  * Returns the replaced value as a String, or null.
	  */
	 public String setProperty(String key, String value);  

	public void clear();

	  /**
	   * Returns the removed value as a String, or null when it was absent or not a String.
	   */
	  public String remove(String key);
}
