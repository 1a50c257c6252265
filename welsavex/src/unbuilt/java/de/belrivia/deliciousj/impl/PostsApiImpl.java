/*
 * Client-side operations on bookmark posts. Each public method turns its arguments into a string
 * parameter map, sends the map to one relative API path through the inherited executeMethod, and
 * reads the returned XML DOM. Optional arguments are left out of the map when they are null, empty
 * or outside their accepted range, while boolean flags are always sent as yes/no strings. The
 * write calls, add and delete, only check the response against the expected value "done". The read
 * calls walk elements by tag name, and all, get and recent share parsePosts, which rethrows parse
 * failures as ApiException wrapping the cause.
 */
package de.belrivia.deliciousj.impl;

import de.belrivia.commons.util.StringUtil;
import de.belrivia.commons.util.Util;
import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.Post;
import de.belrivia.deliciousj.PostsApi;
import de.belrivia.deliciousj.SuggestType;
import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;
import de.belrivia.deliciousj.errorhandling.ConvertException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;
import de.belrivia.deliciousj.util.Convert;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of PostsApi.
 */
public class PostsApiImpl extends AbstractApiImpl implements PostsApi {

    private static final String POSTS_ADD = "posts/add";

    private static final String POSTS_DELETE = "posts/delete";

    private static final String POSTS_GET = "posts/get";

    private static final String POSTS_DATES = "posts/dates";

    private static final String POSTS_RECENT = "posts/recent";

    private static final String POSTS_ALL = "posts/all";

    /**
     * Request path with a query flag appended, giving "posts/all?hashes"; allHashes sends it
     * without a parameter map, so the flag travels in the path itself.
     */
    private static final String POSTS_ALL_HASHES = POSTS_ALL + "?hashes";

    private static final String POSTS_SUGGEST = "posts/suggest";

    private static final String POST_TAG = "post";

    private static final String HREF_ATTRIBUTE = "href";

    private static final String DESCRIPTION_ATTRIBUTE = "description";

    private static final String EXTENDED_ATTRIBUTE = "extended";

    private static final String META_ATTRIBUTE = "meta";

    private static final String HASH_ATTRIBUTE = "hash";

    private static final String OTHERS_ATTRIBUTE = "others";

    private static final String TAG_ATTRIBUTE = "tag";

    private static final String TIME_ATTRIBUTE = "time";

    private static final String URL_ATTRIBUTE = "url";

    private static final String POPULAR_TAG = "popular";

    private static final String RECOMMENDED_TAG = "recommended";

    private static final String NETWORK_TAG = "network";

    private static final String DATE_TAG = "date";

    private static final String COUNT_ATTRIBUTE = "count";

    private static final String DATE_ATTRIBUTE = "date";

    private static final String EXPECTED_RESULT_VALUE = "done";

    /**
     * Space separates tags in add's tags parameter and in the tag attribute of parsed posts, e.g.
     * "java xml".
     */
    private static final String TAGS_SEPARATOR = " ";

    /**
     * Plus sign joins several tags or hashes in get, so tags java and xml are sent as "java+xml".
     */
    private static final String URL_ELEMENTS_SEPARATOR = "+";


    /**
     * @see PostsApi
     */
    public PostsApiImpl(ApiConfiguration apiConfiguration) throws ConfigurationException {
        super(apiConfiguration);
    }


    public final void add(URL url, String description, String extended, Collection<String> tags, Date date,
                          boolean replace, boolean shared) throws UnauthorizedException, ThrottledException, ApiException {
        // Only url and a non-empty description are mandatory, and both are checked before any
        // request is built.
        if (url == null) {
            throw new IllegalArgumentException("url must not be null");
        }

        if (StringUtil.isEmpty(description)) {
            throw new IllegalArgumentException("description must not be empty");
        }


        Map<String, String> parameters = new HashMap<>();

        parameters.put("url", url.toExternalForm());
        parameters.put("description", description);

        if (!StringUtil.isEmpty(extended)) {
            parameters.put("extended", extended);
        }

        // A null or empty collection omits the parameter; {"java","xml"} is sent as "java xml".
        if (!Util.isEmpty(tags)) {
            parameters.put("tags", StringUtil.join(tags, TAGS_SEPARATOR));
        }

        if (date != null) {
            parameters.put("dt", Convert.convertUtcString(date));
        }

        // Unlike the optional fields, replace and shared are always sent, as the yes/no strings
        // from Convert.
        parameters.put("replace", Convert.convertYesNoBoolean(replace));
        parameters.put("shared", Convert.convertYesNoBoolean(shared));

        Document response = executeMethod(POSTS_ADD, parameters);
        // Nothing is returned; the response is only compared with "done" by the inherited
        // parseResultCode.
        parseResultCode(response, EXPECTED_RESULT_VALUE);
    }


    public final Collection<Post> all(String tag, int start, int results, Date fromDt, Date toDt,
                                      boolean meta) throws UnauthorizedException, ThrottledException, ApiException {
        Map<String, String> parameters = new HashMap<>();

        if (!StringUtil.isEmpty(tag)) {
            parameters.put("tag", tag);
        }


        // A negative start or results counts as not given and leaves the parameter out, while zero
        // is sent: start -1 omits it and start 0 sends "0".
        if (start >= 0) {
            parameters.put("start", Integer.toString(start));
        }


        if (results >= 0) {
            parameters.put("results", Integer.toString(results));
        }

        if (fromDt != null) {
            parameters.put("fromdt", Convert.convertUtcString(fromDt));
        }

        if (toDt != null) {
            parameters.put("todt", Convert.convertUtcString(toDt));
        }

        parameters.put("meta", Convert.convertYesNoBoolean(meta));

        Document response = executeMethod(POSTS_ALL, parameters);
        Collection<Post> posts = parsePosts(response);
        return posts;
    }


    public final Map<String, String> allHashes() throws UnauthorizedException, ThrottledException, ApiException {
        Document response = executeMethod(POSTS_ALL_HASHES);
        Map<String, String> hashes = new HashMap<>();

        NodeList postElements = response.getElementsByTagName(POST_TAG);

        // Each post element adds its url mapped to its meta value; a url repeated in the response
        // keeps the meta of its last occurrence.
        if (!Util.isEmpty(postElements)) {
            for (int i = 0; i < postElements.getLength(); i++) {
                Node postElement = postElements.item(i);

                String meta = postElement.getAttributes().getNamedItem(META_ATTRIBUTE).getNodeValue();
                String url = postElement.getAttributes().getNamedItem(URL_ATTRIBUTE).getNodeValue();

                hashes.put(url, meta);
            }
        }

        return hashes;
    }


    public final Map<Date, Integer> dates(String tag) throws UnauthorizedException, ThrottledException, ApiException {
        Map<String, String> parameters = new HashMap<>();

        if (!StringUtil.isEmpty(tag)) {
            parameters.put("tag", tag);
        }

        Document response = executeMethod(POSTS_DATES, parameters);
        Map<Date, Integer> dates = new HashMap<>();

        NodeList dateElements = response.getElementsByTagName(DATE_TAG);

        // Each date element maps its date to its post count, and a repeated date keeps the last
        // count.
        if (!Util.isEmpty(dateElements)) {
            for (int i = 0; i < dateElements.getLength(); i++) {
                Node dateElement = dateElements.item(i);

                String count = dateElement.getAttributes().getNamedItem(COUNT_ATTRIBUTE).getNodeValue();
                String date = dateElement.getAttributes().getNamedItem(DATE_ATTRIBUTE).getNodeValue();


                // A bad count or date ends the whole call with an ApiException that names the raw
                // value, so the partly filled map is never returned.
                try {
                    dates.put(Convert.convertDateOnlyString(date), new Integer(count));
                } catch (NumberFormatException nfe) {
                    throw new ApiException("Problem parsing count " + count, nfe);
                } catch (ConvertException ce) {
                    throw new ApiException("Problem parsing date " + date, ce);
                }
            }
        }

        return dates;
    }


    public final void delete(URL url) throws UnauthorizedException, ThrottledException, ApiException {
        // The url is required because it is the only parameter that selects what to delete.
        if (url == null) {
            throw new IllegalArgumentException("url must not be null");
        }

        Map<String, String> parameters = new HashMap<>();
        parameters.put("url", url.toExternalForm());

        Document response = executeMethod(POSTS_DELETE, parameters);
        parseResultCode(response, EXPECTED_RESULT_VALUE);
    }


    public final Collection<Post> get(Collection<String> tags, Date dt, URL url, Collection<String> hashes,
                                      boolean meta) throws UnauthorizedException, ThrottledException, ApiException {
        Map<String, String> parameters = new HashMap<>();

        // Tags are joined with "+" here rather than the space used by add, and hashes are joined
        // the same way.
        if (!Util.isEmpty(tags)) {
            parameters.put("tag", StringUtil.join(tags, URL_ELEMENTS_SEPARATOR));
        }

        if (dt != null) {
            parameters.put("dt", Convert.convertUtcString(dt));
        }

        if (url != null) {
            parameters.put("url", url.toExternalForm());
        }

        if (!Util.isEmpty(hashes)) {
            parameters.put("hashes", StringUtil.join(hashes, URL_ELEMENTS_SEPARATOR));
        }

        parameters.put("meta", Convert.convertYesNoBoolean(meta));

        Document response = executeMethod(POSTS_GET, parameters);
        Collection<Post> posts = parsePosts(response);
        return posts;
    }


    public final Collection<Post> recent(String tag, int count) throws UnauthorizedException, ThrottledException,
                                                                       ApiException {
        Map<String, String> parameters = new HashMap<>();

        if (!StringUtil.isEmpty(tag)) {
            parameters.put("tag", tag);
        }

        // A zero or negative count omits the parameter; a positive count above 100, e.g. 150, is
        // rejected with ApiException before any request is sent.
        if (count > 0) {
            if (count < 1 || count > 100) {
                throw new ApiException("Given count (" + count + ") is not in range 1..100");
            }

            parameters.put("count", Integer.toString(count));
        }

        Document response = executeMethod(POSTS_RECENT, parameters);
        Collection<Post> posts = parsePosts(response);
        return posts;
    }


    public final Map<String, SuggestType> suggest(URL url) throws UnauthorizedException, ThrottledException,
                                                                  ApiException {
        if (url == null) {
            throw new IllegalArgumentException("url must not be null");
        }

        Map<String, String> parameters = new HashMap<>();
        parameters.put("url", url.toExternalForm());

        Document response = executeMethod(POSTS_SUGGEST, parameters);
        Map<String, SuggestType> suggestions = new HashMap<>();

        // Network, recommended and popular elements are read in that order into one map keyed by
        // tag text, so a tag listed under several kinds keeps the last kind: a tag in both network
        // and popular ends up POPULAR.
        NodeList networkElements = response.getElementsByTagName(NETWORK_TAG);

        if (!Util.isEmpty(networkElements)) {
            for (int i = 0; i < networkElements.getLength(); i++) {
                Node networkElement = networkElements.item(i);
                Node firstChild = networkElement.getFirstChild();

                // The tag is the value of the element's first child, its text node; empty values
                // are skipped.
                String tag = firstChild.getNodeValue();

                if (!StringUtil.isEmpty(tag)) {
                    suggestions.put(tag, SuggestType.NETWORK);
                }
            }
        }

        NodeList recommendedElements = response.getElementsByTagName(RECOMMENDED_TAG);

        if (!Util.isEmpty(recommendedElements)) {
            for (int i = 0; i < recommendedElements.getLength(); i++) {
                Node recommendedElement = recommendedElements.item(i);
                Node firstChild = recommendedElement.getFirstChild();

                String tag = firstChild.getNodeValue();

                if (!StringUtil.isEmpty(tag)) {
                    suggestions.put(tag, SuggestType.RECOMMENDED);
                }
            }
        }

        NodeList popularElements = response.getElementsByTagName(POPULAR_TAG);

        if (!Util.isEmpty(popularElements)) {
            for (int i = 0; i < popularElements.getLength(); i++) {
                Node popularElement = popularElements.item(i);
                Node firstChild = popularElement.getFirstChild();

                String tag = firstChild.getNodeValue();

                if (!StringUtil.isEmpty(tag)) {
                    suggestions.put(tag, SuggestType.POPULAR);
                }
            }
        }

        return suggestions;
    }


    /**
     * Parses posts from Document.
     *
     * @param response to parse from
     * @return posts
     * @throws ApiException contains more information
     */
    private Collection<Post> parsePosts(Document response) throws ApiException {
        // A HashSet holds the result, so response order is not kept and posts that PostImpl treats
        // as equal collapse into one.
        Collection<Post> posts = new HashSet<>();

        NodeList postElements = response.getElementsByTagName(POST_TAG);

        if (!Util.isEmpty(postElements)) {
            for (int i = 0; i < postElements.getLength(); i++) {
                Node postElement = postElements.item(i);

                // Attribute nodes pass through the inherited getNodeValue instead of being
                // dereferenced directly as in allHashes and dates.
                String href = getNodeValue(postElement.getAttributes().getNamedItem(HREF_ATTRIBUTE));
                String description = getNodeValue(postElement.getAttributes().getNamedItem(DESCRIPTION_ATTRIBUTE));
                String extended = getNodeValue(postElement.getAttributes().getNamedItem(EXTENDED_ATTRIBUTE));
                String hash = getNodeValue(postElement.getAttributes().getNamedItem(HASH_ATTRIBUTE));
                String meta = getNodeValue(postElement.getAttributes().getNamedItem(META_ATTRIBUTE));
                String others = getNodeValue(postElement.getAttributes().getNamedItem(OTHERS_ATTRIBUTE));
                String tagResult = getNodeValue(postElement.getAttributes().getNamedItem(TAG_ATTRIBUTE));
                String time = getNodeValue(postElement.getAttributes().getNamedItem(TIME_ATTRIBUTE));


                // The tag attribute is split on spaces into the tag list, and time is parsed as a
                // UTC string. A malformed href or time aborts the whole parse with ApiException,
                // so no posts are returned.
                try {
                    Post post = new PostImpl(description, extended, hash, new URL(href), meta, others,
                            StringUtil.split(tagResult, TAGS_SEPARATOR), Convert.convertUtcString(time));
                    posts.add(post);
                } catch (MalformedURLException mue) {
                    throw new ApiException("Problem parsing href " + href, mue);
                } catch (ConvertException ce) {
                    throw new ApiException("Problem parsing time " + time, ce);
                }

            }
        }

        return posts;
    }

}
