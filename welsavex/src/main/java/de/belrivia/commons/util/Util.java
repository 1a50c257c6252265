package de.belrivia.commons.util;

import java.util.Collection;

import org.w3c.dom.NodeList;

public final class Util {

	private Util() {
	}

	/**
	 * Returns <code>true</code>, if a collection is <code>null</code> or has no elements.
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * Returns <code>true</code>, if a node list is <code>null</code> or has no nodes.
	 */
	public static boolean isEmpty(NodeList nodeList) {
		return nodeList == null || nodeList.getLength() == 0;
	}
}
