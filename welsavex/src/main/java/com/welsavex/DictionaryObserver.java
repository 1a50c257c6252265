/*
 * Callback contract telling listeners that a named database's string-to-integer dictionary has
 * changed or is complete.
 */
package com.welsavex;

import java.util.TreeMap;

public interface DictionaryObserver 
{
	void dbDictionaryCompleted(String dbName,TreeMap<String, Integer> dictionary);

	void dbDictionaryChanged(String dbName,TreeMap<String, Integer> dictionary);
}
