/*
 * Checks how the deliciousj client turns service answers into exceptions, against a local API
 * server that TaggApp starts once for the class. A wrong password gives UnauthorizedException, and
 * a throttled answer gives ThrottledException, after which the next call succeeds. A result code
 * other than done, or an HTTP 404, gives ApiException. The last case points the endpoint property
 * at a throwaway HttpServer to check that credentials are not sent on after a redirect to another
 * host.
 */
package de.belrivia.deliciousj.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.welsavex.TaggApp;

import de.belrivia.deliciousj.PostsApi;
import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import delicious.server.DeliciousApiServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * How the HTTP answers of the service map to the client's exceptions, against the local stand-in
 * server.
 */
public class AbstractApiImplTest {

	private static DeliciousApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TaggApp.deliciousServer();
	}

	@AfterClass
	public static void stopServer() {
		// Clearing the endpoint override after all tests leaves none behind for later test classes
		// in the same JVM.
		System.clearProperty("deliciousj.endpoint");
		server.stop();
	}

	@Test(expected = UnauthorizedException.class)
	public void wrongPasswordIsUnauthorized() throws Exception {
		TaggApp.deliciousAccount("wrong").createUpdateApi().update();
	}

	@Test
	public void throttledAnswerIsThrottledExceptionThenServiceAnswersAgain() throws Exception {
		// Only the next request is throttled, so the second update, made through a new account
		// object, must succeed and carry a time.
		server.throttleNext(1);
		try {
			TaggApp.deliciousAccount("secret").createUpdateApi().update();
			fail("no ThrottledException");
		} catch (ThrottledException expected) {
		}
		assertNotNull(TaggApp.deliciousAccount("secret").createUpdateApi().update().getTime());
	}

	@Test
	public void otherErrorAnswersAreApiExceptions() throws Exception {
		PostsApi posts = TaggApp.deliciousAccount("secret").createPostsApi();
		URL url = new URL("http://example.org/twice");
		posts.add(url, "Twice", null, Arrays.asList("x"), null, false, true);
		try {
			// The first add of this URL is accepted; repeating it makes the server answer with a
			// result code other than done, which must surface as ApiException.
			posts.add(url, "Twice", null, Arrays.asList("x"), null, false, true);
			fail("a result code other than done was accepted");
		} catch (ApiException expected) {
		}
		try {
			posts.recent(null, 0); // not served by the stand-in: HTTP 404
			fail("HTTP 404 was accepted");
		} catch (ApiException expected) {
		}
	}

	@Test
	public void thePasswordGoesToTheApiHostAloneNotWhereARedirectLeads() throws Exception {
		// the API at localhost redirects to 127.0.0.1, which asks for basic auth
		final List<String> sentThere = new ArrayList<String>();
		final HttpServer other = HttpServer.create(new InetSocketAddress(0), 0);
		final int port = other.getAddress().getPort();
		other.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				if ("localhost".equals(exchange.getRequestHeaders().getFirst("Host").split(":")[0])) {
					exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + port + "/elsewhere");
					exchange.sendResponseHeaders(302, -1);
				} else {
					sentThere.add(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
					exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"elsewhere\"");
					exchange.sendResponseHeaders(401, -1);
				}
				exchange.close();
			}
		});
		other.start();
		String endpoint = System.getProperty("deliciousj.endpoint");
		System.setProperty("deliciousj.endpoint", "http://localhost:" + port + "/v1/");
		try {
			TaggApp.deliciousAccount("secret").createUpdateApi().update();
			fail("the redirect's challenge was answered");
		} catch (UnauthorizedException expected) {
		} finally {
			System.setProperty("deliciousj.endpoint", endpoint);
			other.stop(0);
		}
		assertEquals(Arrays.asList("null"), sentThere);
	}
}
