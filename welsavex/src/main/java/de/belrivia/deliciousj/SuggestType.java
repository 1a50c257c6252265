package de.belrivia.deliciousj;

/**
 * The kind of a tag suggestion delivered by the Api.
 */
public enum SuggestType {
	/**
	 * In PostsApi.suggest, each suggested tag carries exactly one of these kinds.
	 */
	POPULAR,
	RECOMMENDED,
	NETWORK
}
