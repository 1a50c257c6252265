/*
 * Query parameter names used when building requests to the service, held as shared string
 * constants so that all callers spell each name the same way.
 */
package de.belrivia.deliciousj.impl;

public final class DeliciousUrlParameters {
	/**
	 * Each value is the literal parameter name sent in the request, so changing one changes what
	 * the server receives.
	 */
	public static final String URL_URL_PARAMETER = "url";
	public static final String DESCRIPTION_URL_PARAMETER = "description";
	public static final String EXTENDED_URL_PARAMETER = "extended";
	public static final String TAGS_URL_PARAMETER = "tags";
	public static final String DT_URL_PARAMETER = "dt";
	public static final String REPLACE_URL_PARAMETER = "replace";
	public static final String SHARED_URL_PARAMETER = "shared";
	public static final String TAG_URL_PARAMETER = "tag";
	public static final String HASHES_URL_PARAMETER = "hashes";
	public static final String META_URL_PARAMETER = "meta";
	public static final String COUNT_URL_PARAMETER = "count";
	public static final String START_URL_PARAMETER = "start";
	public static final String RESULTS_URL_PARAMETER = "results";
	public static final String FROM_DT_URL_PARAMETER = "fromdt";
	public static final String TO_DT_URL_PARAMETER = "todt";
	public static final String BUNDLE_URL_PARAMETER = "bundle";
	public static final String OLD_URL_PARAMETER = "old";
	public static final String NEW_URL_PARAMETER = "new";
}
