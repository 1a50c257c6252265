/*
 * Value object for one post, storing its eight values exactly as passed. The tag collection and
 * the Date are kept by reference, not copied, so later changes to those objects show through the
 * getters. equals, hashCode and toString are all built from the same eight getters in the same
 * order, which keeps equality and hashing consistent.
 */
package de.belrivia.deliciousj.impl;

import de.belrivia.commons.util.EqualsUtil;
import de.belrivia.commons.util.HashCodeUtil;
import de.belrivia.commons.util.StringUtil;
import de.belrivia.deliciousj.Post;

import java.net.URL;
import java.util.Collection;
import java.util.Date;

public final class PostImpl implements Post {
	private String description = null;
	private String extended = null;
	private String hash = null;
	private URL href = null;
	private String meta = null;
	private String others = null;
	private Collection<String> tag = null;
	private Date time = null;

	/**
	 * No argument is validated or copied; any of them may be null and is stored as is.
	 */
	public PostImpl(String description, String extended, String hash, URL href, String meta,
			String others, Collection<String> tag, Date time) {
		this.description = description;
		this.extended = extended;
		this.hash = hash;
		this.href = href;
		this.meta = meta;
		this.others = others;
		this.tag = tag;
		this.time = time;
	}

	public final String getDescription() {
		return description;
	}

	public final String getExtended() {
		return extended;
	}

	public final String getHash() {
		return hash;
	}

	public final URL getHref() {
		return href;
	}

	public final String getMeta() {
		return meta;
	}

	public final String getOthers() {
		return others;
	}

	public final Collection<String> getTag() {
		return tag;
	}

	public final Date getTime() {
		return time;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}
		// Accepts any Post, not only PostImpl, and compares through the interface getters, so
		// another implementation holding the same eight values counts as equal from this side.
		if (!(that instanceof Post)) {
			return false;
		}
		Post thatPost = (Post) that;
		// All eight values must match; the first mismatch stops the chain early.
		return EqualsUtil.fieldEquals(getDescription(), thatPost.getDescription())
				&& EqualsUtil.fieldEquals(getExtended(), thatPost.getExtended())
				&& EqualsUtil.fieldEquals(getHash(), thatPost.getHash())
				&& EqualsUtil.fieldEquals(getHref(), thatPost.getHref())
				&& EqualsUtil.fieldEquals(getMeta(), thatPost.getMeta())
				&& EqualsUtil.fieldEquals(getOthers(), thatPost.getOthers())
				&& EqualsUtil.fieldEquals(getTag(), thatPost.getTag())
				&& EqualsUtil.fieldEquals(getTime(), thatPost.getTime());
	}

	@Override
	public int hashCode() {
		// Seeded with 31, then each value is folded in through HashCodeUtil in the order equals
		// compares them, so posts that are equal here give the same hash.
		int hashCode = 31;
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getDescription());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getExtended());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getHash());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getHref());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getMeta());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getOthers());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getTag());
		hashCode = HashCodeUtil.fieldHashCode(hashCode, getTime());
		return hashCode;
	}

	@Override
	public String toString() {
		// Passes the eight values in getter order; a null tag collection or time is passed in as
		// null.
		String stringPresentation = StringUtil.createStringPresentation(PostImpl.class,
				new Object[]{getDescription(), getExtended(), getHash(), getHref(), getMeta(), getOthers(), getTag(),
				getTime()});
		return stringPresentation;
	}
}
