/*
 * Turns API calls into authenticated HTTP GET requests and their answers into DOM documents. The
 * constructor fixes the authentication strategy, the optional proxy and the base URL. Both
 * executeMethod overloads only build the full URI and hand it to execute. execute builds a new
 * HttpClient for each call, applies credentials, proxy, user agent and signature, maps bad status
 * codes to exceptions and parses the body. Subclasses then check the answer with parseResultCode
 * or parseResult, which both read the first result element found anywhere in the document.
 */
package de.belrivia.deliciousj.impl;

import de.belrivia.commons.auth.UsernamePasswordCredentials;
import de.belrivia.commons.net.ProxyConfiguration;
import de.belrivia.commons.util.Util;
import de.belrivia.deliciousj.ApiConfiguration;
import de.belrivia.deliciousj.ApiConfigurationPropertyKeys;
import de.belrivia.deliciousj.ApiVersion;
import de.belrivia.deliciousj.auth.AuthenticationStrategy;
import de.belrivia.deliciousj.auth.AuthenticationStrategyFactoryImpl;
import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.AuthenticationFailedException;
import de.belrivia.deliciousj.errorhandling.ConfigurationException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * HTTP core of the API clients: every call is a GET of a path relative to the base URL, and the
 * answer is an XML document. The base URL is the system property "deliciousj.endpoint" when set,
 * otherwise the public URL of the configured API version.
 */
@SuppressWarnings("deprecation")
public abstract class AbstractApiImpl {

  private static final String V1_ENDPOINT = "https://api.del.icio.us/v1/";
  private static final String V2_ENDPOINT = "https://api.del.icio.us/v2/";
  private static final String USER_AGENT = "deliciousj";
  private static final String RESULT_TAG = "result";
  private static final String CODE_ATTRIBUTE = "code";

  private final AuthenticationStrategy authenticationStrategy;
  private final ProxyConfiguration proxyConfiguration;
  private final String endpoint;

  /**
   * A ConfigurationException from building the strategy ends construction, so no instance exists
   * without one.
   */
  protected AbstractApiImpl(ApiConfiguration apiConfiguration) throws ConfigurationException {
    authenticationStrategy = AuthenticationStrategyFactoryImpl.createAuthenticationStrategyFactory()
            .createAuthenticationStrategy(apiConfiguration);
    proxyConfiguration = apiConfiguration.getProxyConfiguration();

    String base = System.getProperty(ApiConfigurationPropertyKeys.ENDPOINT_PROPERTY_KEY);
    // A property that is unset or only blanks falls back to the URL chosen by API version; any
    // version other than V2 gets the V1 URL.
    if (base == null || base.trim().length() == 0) {
      base = (apiConfiguration.getApiVersion() == ApiVersion.V2) ? V2_ENDPOINT : V1_ENDPOINT;
    }
    endpoint = base.trim().endsWith("/") ? base.trim() : base.trim() + "/";
  }

  /**
   * Calls the method path as it is, e.g. "posts/update" or "posts/all?hashes".
   */
  protected Document executeMethod(String method) throws UnauthorizedException, ThrottledException, ApiException {
    return execute(endpoint + method);
  }

  /**
   * Calls the method path with the parameters as form-urlencoded query.
   */
  protected Document executeMethod(String method, Map<String, String> parameters)
          throws UnauthorizedException, ThrottledException, ApiException {
    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    for (Map.Entry<String, String> parameter : parameters.entrySet()) {
      pairs.add(new BasicNameValuePair(parameter.getKey(), parameter.getValue()));
    }
    // Form encoding, so {tag: "a b"} gives "tag=a+b" and the URI ends "posts/all?tag=a+b"; an
    // empty map gives an empty query, and no "?" is added.
    String query = URLEncodedUtils.format(pairs, "UTF-8");
    return execute(endpoint + method + (query.length() > 0 ? "?" + query : ""));
  }

  private Document execute(String uri) throws UnauthorizedException, ThrottledException, ApiException {
    // A new client per call keeps no connection state between calls; it is shut down in the
    // finally block.
    DefaultHttpClient httpClient = new DefaultHttpClient();
    try {
      // The strategy's credentials apply to the request's host on any port.
      authenticationStrategy.setCredentialsProvider(httpClient, new AuthScope(URI.create(uri).getHost(), AuthScope.ANY_PORT));

      if (proxyConfiguration != null) {
        HttpHost proxy = new HttpHost(proxyConfiguration.getHost(), proxyConfiguration.getPort());
        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        UsernamePasswordCredentials proxyCredentials = proxyConfiguration.getCredentials();
        // Proxy credentials are scoped to the proxy's own host and port, apart from the API
        // credentials set above.
        if (proxyCredentials != null) {
          httpClient.getCredentialsProvider().setCredentials(
                  new AuthScope(proxyConfiguration.getHost(), proxyConfiguration.getPort()),
                  new org.apache.http.auth.UsernamePasswordCredentials(proxyCredentials.getUsername(),
                                                                       proxyCredentials.getPassword()));
        }
      }

      HttpGet get = new HttpGet(uri);
      get.setHeader("User-Agent", USER_AGENT);
      // Signing comes after the URI and header are set and before sending, so it sees the request
      // as it will be sent.
      authenticationStrategy.sign(get);

      HttpResponse response = httpClient.execute(get);
      int status = response.getStatusLine().getStatusCode();
      // 401 and the throttling codes 503 and 999 are checked before the general 2xx range so they
      // get their own exception types; any other status outside 200 to 299, e.g. 404, becomes an
      // ApiException.
      if (status == 401) {
        throw new UnauthorizedException("Not authorized: " + uri);
      }
      if (status == 503 || status == 999) {
        throw new ThrottledException("Throttled (HTTP " + status + "): " + uri);
      }
      if (status < 200 || status > 299) {
        throw new ApiException("HTTP " + status + " " + response.getStatusLine().getReasonPhrase() + ": " + uri);
      }

      // The body is parsed before the finally block shuts the connection manager down, so the
      // stream is still open while it is read.
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(response.getEntity().getContent());

    } catch (AuthenticationFailedException afe) {
      throw new UnauthorizedException("Problem authenticating " + uri, afe);
    } catch (IOException ioe) {
      throw new ApiException("Problem calling " + uri, ioe);
    } catch (SAXException se) {
      throw new ApiException("Problem parsing the answer of " + uri, se);
    } catch (ParserConfigurationException pce) {
      throw new ApiException("Problem creating the XML parser", pce);
    } finally {
      httpClient.getConnectionManager().shutdown();
    }
  }

  /**
   * Checks an answer of the form &lt;result code="done"/&gt;.
   */
  protected void parseResultCode(Document response, String expected) throws ApiException {
    Node result = firstResult(response);
    // A missing code attribute gives a null code, which never equals the expected value, so an
    // ApiException follows.
    String code = getNodeValue(result.getAttributes().getNamedItem(CODE_ATTRIBUTE));
    if (!expected.equals(code)) {
      throw new ApiException("Unexpected result code " + code);
    }
  }

  /**
   * Checks an answer of the form &lt;result&gt;done&lt;/result&gt;.
   */
  protected void parseResult(Document response, String expected) throws ApiException {
    String text = firstResult(response).getTextContent();
    // The text is trimmed before comparing, so a result of " done " matches "done".
    if (!expected.equals(text == null ? null : text.trim())) {
      throw new ApiException("Unexpected result " + text);
    }
  }

  private Node firstResult(Document response) throws ApiException {
    NodeList results = response.getElementsByTagName(RESULT_TAG);
    // Util.isEmpty treats a null list and an empty one alike, so both give the ApiException.
    if (Util.isEmpty(results)) {
      throw new ApiException("Missing expected <" + RESULT_TAG + "> element");
    }
    return results.item(0);
  }

  /**
   * The value of an attribute node, or null when the attribute is missing.
   */
  protected String getNodeValue(Node node) {
    return node == null ? null : node.getNodeValue();
  }
}
