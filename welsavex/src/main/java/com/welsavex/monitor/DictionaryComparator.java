package com.welsavex.monitor;

import com.welsavex.TagsSortComparator;

/**
 * Orders the tags of the dictionary case-insensitively, as TagsSortComparator does.
 */
public class DictionaryComparator extends TagsSortComparator {
}
