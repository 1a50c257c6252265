/*
 * Implements the posts operations of the bookmark API on top of the inherited executeMethod. Each
 * public method checks its arguments, builds a map of request parameters and sends it to one of
 * the posts/... paths. The reply is then either passed to parseResultCode with an expected value
 * or turned into Java values. The three post-listing methods (all, get and recent) share
 * parsePosts, which turns each <post> element into a PostImpl. allHashes, dates and suggest read
 * their own element types directly. Optional arguments stay out of the map when they are null,
 * empty or not positive.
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

public class PostsApiImpl extends AbstractApiImpl implements PostsApi {

  /**
   * Method paths handed to executeMethod; POSTS_ALL_HASHES carries its flag inside the path
   * itself, so allHashes sends no parameter map at all.
   */
  private static final String POSTS_ADD = "posts/add";
  private static final String POSTS_DELETE = "posts/delete";
  private static final String POSTS_GET = "posts/get";
  private static final String POSTS_DATES = "posts/dates";
  private static final String POSTS_RECENT = "posts/recent";
  private static final String POSTS_ALL = "posts/all";
  private static final String POSTS_ALL_HASHES = "posts/all?hashes";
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

  /**
   * Expected value passed to parseResultCode after add and delete.
   */
  private static final String EXPECTED_RESULT_VALUE = "done";
  /**
   * Tags are joined with a space when posted and split on a space when read back in parsePosts;
   * get joins its lists with URL_ELEMENTS_SEPARATOR instead.
   */
  private static final String TAGS_SEPARATOR = " ";

  private static final String URL_ELEMENTS_SEPARATOR = "+";

  public PostsApiImpl(ApiConfiguration apiConfiguration) throws ConfigurationException {
    super(apiConfiguration);
  }

  /**
   * Requires a url and a non-empty description. extended, tags and date are sent only when
   * present, while replace and shared are always sent after conversion by
   * Convert.convertYesNoBoolean.
   */
  public final void add(URL url,
                        String description,
                        String extended,
                        Collection<String> tags,
                        Date date,
                        boolean replace,
                        boolean shared) throws UnauthorizedException, ThrottledException, ApiException {

    if (url == null) {
      throw new IllegalArgumentException("url must not be null");
    }

    if (StringUtil.isEmpty(description)) {
      throw new IllegalArgumentException("description must not be empty");
    }

    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("url", url.toExternalForm());
    parameters.put("description", description);
    if (!StringUtil.isEmpty(extended)) {
      parameters.put("extended", extended);
    }
    if (!Util.isEmpty(tags)) {
      // Example: tags [java, xml] become the single parameter value "java xml".
      parameters.put("tags", StringUtil.join(tags, TAGS_SEPARATOR));
    }
    if (date != null) {
      // The optional date travels under the key dt as the UTC string built by Convert.
      parameters.put("dt", Convert.convertUtcString(date));
    }
    parameters.put("replace", Convert.convertYesNoBoolean(replace));
    parameters.put("shared", Convert.convertYesNoBoolean(shared));

    // Nothing is returned; the call's outcome rests on parseResultCode checking the response
    // against "done".
    Document response = executeMethod(POSTS_ADD, parameters);
    parseResultCode(response, EXPECTED_RESULT_VALUE);
  }

  /**
   * Every filter is optional; the matching posts are parsed by parsePosts.
   */
  public final Collection<Post> all(String tag, int start, int results, Date fromDt, Date toDt, boolean meta)
          throws UnauthorizedException, ThrottledException, ApiException {

    Map<String, String> parameters = new HashMap<String, String>();
    if (!StringUtil.isEmpty(tag)) {
      parameters.put("tag", tag);
    }
    // start is sent whenever it is zero or more, but results only when positive. For example,
    // start=0, results=0 sends start=0 and no results, and start=-1 leaves out start too.
    if (start >= 0) {
      parameters.put("start", Integer.toString(start));
    }
    if (results > 0) {
      parameters.put("results", Integer.toString(results));
    }
    if (fromDt != null) {
      parameters.put("fromdt", Convert.convertUtcString(fromDt));
    }
    if (toDt != null) {
      parameters.put("todt", Convert.convertUtcString(toDt));
    }
    // meta is always sent, whether true or false.
    parameters.put("meta", Convert.convertYesNoBoolean(meta));

    Document response = executeMethod(POSTS_ALL, parameters);
    Collection<Post> posts = parsePosts(response);

    return posts;

  }

  /**
   * Builds a map from each <post> element's url attribute to its meta attribute; a url that
   * appears twice keeps the meta read last.
   */
  public final Map<String, String> allHashes() throws UnauthorizedException, ThrottledException, ApiException {

    Document response = executeMethod(POSTS_ALL_HASHES);

    Map<String, String> hashes = new HashMap<String, String>();

    NodeList postElements = response.getElementsByTagName(POST_TAG);
    if (!Util.isEmpty(postElements)) {
      for (int i = 0; i < postElements.getLength(); i++) {
        Node postElement = postElements.item(i);

        // Each <post> must carry both attributes, because getNamedItem returns null for a missing
        // one and the chained getNodeValue call would then throw.
        String meta = postElement.getAttributes().getNamedItem(META_ATTRIBUTE).getNodeValue();
        String url = postElement.getAttributes().getNamedItem(URL_ATTRIBUTE).getNodeValue();
        hashes.put(url, meta);
      }
    }

    return hashes;
  }

  /**
   * Returns post counts keyed by day, optionally limited to one tag.
   */
  public final Map<Date, Integer> dates(String tag) throws UnauthorizedException, ThrottledException, ApiException {

    Map<String, String> parameters = new HashMap<String, String>();
    if (!StringUtil.isEmpty(tag)) {
      parameters.put("tag", tag);
    }

    Document response = executeMethod(POSTS_DATES, parameters);

    Map<Date, Integer> dates = new HashMap<Date, Integer>();

    NodeList dateElements = response.getElementsByTagName(DATE_TAG);
    if (!Util.isEmpty(dateElements)){

      for (int i = 0; i < dateElements.getLength(); i++) {
        Node dateElement = dateElements.item(i);

        String count = dateElement.getAttributes().getNamedItem(COUNT_ATTRIBUTE).getNodeValue();
        String date = dateElement.getAttributes().getNamedItem(DATE_ATTRIBUTE).getNodeValue();

        // Parse failures are rethrown as ApiException naming the bad text. For example, count "12"
        // with a date accepted by convertDateOnlyString gives one entry with value 12, and two
        // elements with the same date keep the later count.
        try {
          dates.put(Convert.convertDateOnlyString(date), new Integer(count));
        }
        catch (NumberFormatException nfe) {
          throw new ApiException("Problem parsing count " + count, nfe);
        }
        catch (ConvertException ce) {
          throw new ApiException("Problem parsing date " + date, ce);
        }
      }
    }

    return dates;
  }


  /**
   * Requires a url, whose external form is the only parameter; like add, it checks the reply
   * against "done".
   */
  public final void delete(URL url) throws UnauthorizedException, ThrottledException, ApiException {

    if (url == null) {
      throw new IllegalArgumentException("url must not be null");
    }

    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("url", url.toExternalForm());

    Document response = executeMethod(POSTS_DELETE, parameters);
    parseResultCode(response, EXPECTED_RESULT_VALUE);
  }

  /**
   * All filters are optional. Several tags or hashes are joined with "+", so tags [java, xml] are
   * sent as tag=java+xml.
   */
  public final Collection<Post> get(Collection<String> tags,
                                    Date dt,
                                    URL url,
                                    Collection<String> hashes,
                                    boolean meta) throws UnauthorizedException, ThrottledException, ApiException {
    Map<String, String> parameters = new HashMap<String, String>();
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
    // meta is sent in every case, like in all.
    parameters.put("meta", Convert.convertYesNoBoolean(meta));

    Document response = executeMethod(POSTS_GET, parameters);
    Collection<Post> posts = parsePosts(response);

    return posts;
  }

  /**
   * tag is optional, and count is sent only when positive. A positive count above 100 is rejected
   * with ApiException before any request is made: 150 fails, while 0 or -5 simply leave out the
   * parameter.
   */
  public final Collection<Post> recent(String tag, int count) throws UnauthorizedException, ThrottledException, ApiException {

    Map<String, String> parameters = new HashMap<String, String>();
    if (!StringUtil.isEmpty(tag)) {
      parameters.put("tag", tag);
    }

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

  /**
   * Collects suggested tags from <network>, <recommended> and <popular> elements. Each element's
   * first child is read as the tag text, and empty text is skipped.
   */
  public final Map<String, SuggestType> suggest(URL url) throws UnauthorizedException, ThrottledException, ApiException {

    if (url == null) {
      throw new IllegalArgumentException("url must not be null");
    }

    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("url", url.toExternalForm());

    Document response = executeMethod(POSTS_SUGGEST, parameters);

    Map<String, SuggestType> suggestions = new HashMap<String, SuggestType>();

    NodeList networkElements = response.getElementsByTagName(NETWORK_TAG);

    if (!Util.isEmpty(networkElements)) {
      for (int i = 0; i < networkElements.getLength(); i++) {
        Node networkElement = networkElements.item(i);
        // Each element must have a child node, since getFirstChild returns null for an empty
        // element and getNodeValue would then throw.
        Node firstChild = networkElement.getFirstChild();
        String tag = firstChild.getNodeValue();

        if (!StringUtil.isEmpty(tag)) {
          suggestions.put(tag, SuggestType.NETWORK);
        }
      }
    }

    // The three passes run in this order and each put overwrites the last one. A tag listed as
    // both network and popular therefore ends up POPULAR, and recommended likewise overrides
    // network.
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
   * Converts every <post> element into a PostImpl. Each attribute is read through the inherited
   * getNodeValue, the tag attribute is split on spaces and time goes through convertUtcString.
   */
  private Collection<Post> parsePosts(Document response) throws ApiException {

    // Posts are held in a HashSet, so posts equal under Post equality are kept once and document
    // order is not preserved.
    Collection<Post> posts = new HashSet<Post>();

    NodeList postElements = response.getElementsByTagName(POST_TAG);
    if (!Util.isEmpty(postElements)) {
      for (int i = 0; i < postElements.getLength(); i++) {
        Node postElement = postElements.item(i);

        String href = getNodeValue(postElement.getAttributes().getNamedItem(HREF_ATTRIBUTE));
        String description = getNodeValue(postElement.getAttributes().getNamedItem(DESCRIPTION_ATTRIBUTE));
        String extended = getNodeValue(postElement.getAttributes().getNamedItem(EXTENDED_ATTRIBUTE));
        String hash = getNodeValue(postElement.getAttributes().getNamedItem(HASH_ATTRIBUTE));
        String meta = getNodeValue(postElement.getAttributes().getNamedItem(META_ATTRIBUTE));
        String others = getNodeValue(postElement.getAttributes().getNamedItem(OTHERS_ATTRIBUTE));
        String tagResult = getNodeValue(postElement.getAttributes().getNamedItem(TAG_ATTRIBUTE));
        String time = getNodeValue(postElement.getAttributes().getNamedItem(TIME_ATTRIBUTE));

        // A bad href or time stops the whole parse with an ApiException naming the offending
        // value, and no partial collection is returned.
        try {
          
          Post post = new PostImpl(description,
                                   extended,
                                   hash,
                                   new URL(href),
                                   meta,
                                   others,
                                   StringUtil.split(tagResult, TAGS_SEPARATOR),
                                   Convert.convertUtcString(time));

          posts.add(post);

        } catch (MalformedURLException mue) {
          throw new ApiException("Problem parsing href " + href, mue);
        }  catch (ConvertException ce) {
          throw new ApiException("Problem parsing time " + time, ce);
        }
        
      }
    }

    return posts;
  }
}
