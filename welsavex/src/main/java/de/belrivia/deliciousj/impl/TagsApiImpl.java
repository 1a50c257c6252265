/*
 * Implements tag listing, deletion and renaming over the inherited executeMethod. get reads the
 * tag and count attributes of every <tag> element into a name-to-count map. delete and rename send
 * their arguments and pass the reply to the inherited parseResult, which expects "done".
 */
package de.belrivia.deliciousj.impl;

import de.belrivia.commons.util.StringUtil;
import de.belrivia.commons.util.Util;
import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.TagsApi;
import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TagsApiImpl extends AbstractApiImpl implements TagsApi {

  private static final String TAGS_GET = "tags/get";
  private static final String TAGS_DELETE = "tags/delete";
  private static final String TAGS_RENAME = "tags/rename";

  private static final String TAG_TAG = "tag";

  private static final String TAG_ATTRIBUTE = "tag";
  private static final String COUNT_ATTRIBUTE = "count";

  private static final String EXPECTED_RESULT_VALUE = "done";

  public TagsApiImpl(ApiConfiguration apiConfiguration) throws ConfigurationException {
    super(apiConfiguration);
  }

  /**
   * The tag must be non-empty and is sent under the key tag.
   */
  public final void delete(String tag) throws UnauthorizedException, ThrottledException,ApiException, IllegalArgumentException {

    if (StringUtil.isEmpty(tag)) {
      throw new IllegalArgumentException("tag must not be empty");
    }

    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("tag", tag);

    Document response = executeMethod(TAGS_DELETE, parameters);
    parseResult(response, EXPECTED_RESULT_VALUE);
  }

  /**
   * Both attributes must exist on each <tag>. A count that is not an integer fails the whole call
   * with ApiException. For example, tag="java" with count="7" yields java -> 7, and a repeated tag
   * keeps the last count.
   */
  public final Map<String, Integer> get() throws UnauthorizedException, ThrottledException, ApiException {

    Document response = executeMethod(TAGS_GET);
    
    Map<String, Integer> tags = new HashMap<String, Integer>();

    NodeList tagElements = response.getElementsByTagName(TAG_TAG);
    if (!Util.isEmpty(tagElements)) {
      for (int i = 0; i < tagElements.getLength(); i++) {
        Node tagElement = tagElements.item(i);

        String count = tagElement.getAttributes().getNamedItem(COUNT_ATTRIBUTE).getNodeValue();
        String tag = tagElement.getAttributes().getNamedItem(TAG_ATTRIBUTE).getNodeValue();

        try {
          tags.put(tag, new Integer(count));
        }
        catch (NumberFormatException nfe) {
          throw new ApiException("Problem parsing count " + count, nfe);
        }
      }
    }
    return tags;
  }

  /**
   * Both names must be non-empty; they travel as the parameters old and new, and the empty-name
   * check on oldTag runs first.
   */
  public final void rename(String oldTag, String newTag)
          throws UnauthorizedException, ThrottledException, ApiException, IllegalArgumentException {

    if (StringUtil.isEmpty(oldTag)) {
      throw new IllegalArgumentException("oldTag must not be empty");
    }

    if (StringUtil.isEmpty(newTag)) {
      throw new IllegalArgumentException("newTag must not be empty");
    }

    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("old", oldTag);
    parameters.put("new", newTag);

    Document response = executeMethod(TAGS_RENAME, parameters);
    parseResult(response, EXPECTED_RESULT_VALUE);
  }
}
