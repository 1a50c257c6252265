/*
 * Implements the tag-bundle operations: listing bundles with their tags, creating or replacing a
 * bundle, and deleting one, all through the inherited executeMethod. Listing reads <bundle>
 * elements, whose name and space-separated tags attributes become map entries. set and delete hand
 * the response to the inherited parseResult with the expected value "ok".
 */
package de.belrivia.deliciousj.impl;

import de.belrivia.commons.util.StringUtil;
import de.belrivia.commons.util.Util;
import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.TagBundlesApi;
import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TagBundlesApiImpl extends AbstractApiImpl implements TagBundlesApi {

  private static final String BUNDLES_ALL = "tags/bundles/all";
  private static final String BUNDLES_SET = "tags/bundles/set";
  private static final String BUNDLES_DELETE = "tags/bundles/delete";

  private static final String BUNDLE_TAG = "bundle";

  private static final String TAGS_ATTRIBUTE = "tags";
  private static final String NAME_ATTRIBUTE = "name";

  private static final String EXPECTED_RESULT_VALUE = "ok";

  private static final String TAGS_SEPARATOR = " ";

  public TagBundlesApiImpl(ApiConfiguration apiConfiguration) throws ConfigurationException {
    super(apiConfiguration);
  }

  /**
   * Same as all(null): no bundle filter is applied.
   */
  public final Map<String, Collection<String>> all()
          throws UnauthorizedException, ThrottledException, ApiException {

    return all(null);
  }

  public final Map<String, Collection<String>> all(String bundle)
          throws UnauthorizedException, ThrottledException, ApiException {

    // A null or empty bundle calls executeMethod without any parameter map rather than with an
    // empty one.
    Document response = null;
    if (StringUtil.isEmpty(bundle)) {
      response = executeMethod(BUNDLES_ALL);
    } else {
      Map<String, String> parameters = new HashMap<String, String>();
      parameters.put("bundle", bundle);
      response = executeMethod(BUNDLES_ALL, parameters);
    }

    Map<String, Collection<String>> bundles = new HashMap<String, Collection<String>>();

    NodeList bundleElements = response.getElementsByTagName(BUNDLE_TAG);
    if (!Util.isEmpty(bundleElements)) {
      for (int i = 0; i < bundleElements.getLength(); i++) {
        Node bundleElement = bundleElements.item(i);

        // Both attributes must be present on each <bundle>. Tags "a b c" become a collection
        // through StringUtil.split, and a repeated name keeps the last tags read.
        String name = bundleElement.getAttributes().getNamedItem(NAME_ATTRIBUTE).getNodeValue();
        String tags = bundleElement.getAttributes().getNamedItem(TAGS_ATTRIBUTE).getNodeValue();
        bundles.put(name, StringUtil.split(tags, TAGS_SEPARATOR));
      }
    }

    return bundles;
  }

  /**
   * The bundle name must be non-empty; it is the only parameter sent.
   */
  public final void delete(String bundle)
          throws UnauthorizedException, ThrottledException, ApiException, IllegalArgumentException {

    if (StringUtil.isEmpty(bundle)) {
      throw new IllegalArgumentException("bundle must not be empty");
    }

    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("bundle", bundle);

    Document response = executeMethod(BUNDLES_DELETE, parameters);
    parseResult(response, EXPECTED_RESULT_VALUE);
  }

  /**
   * Both a non-empty name and at least one tag are required, and each check throws
   * IllegalArgumentException before any request. Tags [java, xml] are sent as "java xml".
   */
  public final void set(String bundle, Collection<String> tags)
          throws UnauthorizedException, ThrottledException, ApiException, IllegalArgumentException {

    if (StringUtil.isEmpty(bundle)) {
      throw new IllegalArgumentException("bundle must not be empty");
    }

    if (Util.isEmpty(tags)) {
      throw new IllegalArgumentException("tags must not be empty");
    }

    Map<String, String> parameters = new HashMap<String, String>();
    parameters.put("bundle", bundle);
    parameters.put("tags", StringUtil.join(tags, TAGS_SEPARATOR));

    Document response = executeMethod(BUNDLES_SET, parameters);
    parseResult(response, EXPECTED_RESULT_VALUE);
  }
}
