package de.belrivia.deliciousj.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import de.belrivia.commons.auth.UsernamePasswordCredentialsImpl;
import de.belrivia.deliciousj.ApiFactory;
import de.belrivia.deliciousj.PostsApi;
import de.belrivia.deliciousj.errorhandling.ApiException;
import de.belrivia.deliciousj.errorhandling.ThrottledException;
import de.belrivia.deliciousj.errorhandling.UnauthorizedException;
import delicious.server.DeliciousApiServer;

import java.net.URL;
import java.util.Arrays;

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
		server = new DeliciousApiServer(0);
		server.addUser("alice", "secret");
		server.start();
		System.setProperty("deliciousj.endpoint", server.getEndpoint());
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty("deliciousj.endpoint");
		server.stop();
	}

	private static ApiFactory api(String password) throws Exception {
		return ApiFactoryImpl.createApiFactory(
				ApiConfigurationImpl.createV1ApiConfiguration(new UsernamePasswordCredentialsImpl("alice", password)));
	}

	@Test(expected = UnauthorizedException.class)
	public void wrongPasswordIsUnauthorized() throws Exception {
		api("wrong").createUpdateApi().update();
	}

	@Test
	public void throttledAnswerIsThrottledExceptionThenServiceAnswersAgain() throws Exception {
		server.throttleNext(1);
		try {
			api("secret").createUpdateApi().update();
			fail("no ThrottledException");
		} catch (ThrottledException expected) {
		}
		assertNotNull(api("secret").createUpdateApi().update().getTime());
	}

	@Test
	public void otherErrorAnswersAreApiExceptions() throws Exception {
		PostsApi posts = api("secret").createPostsApi();
		URL url = new URL("http://example.org/twice");
		posts.add(url, "Twice", null, Arrays.asList("x"), null, false, true);
		try {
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
}
