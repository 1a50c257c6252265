package de.belrivia.deliciousj.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.welsavex.TaggApp;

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
		server = TaggApp.deliciousServer();
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty("deliciousj.endpoint");
		server.stop();
	}

	@Test(expected = UnauthorizedException.class)
	public void wrongPasswordIsUnauthorized() throws Exception {
		TaggApp.deliciousAccount("wrong").createUpdateApi().update();
	}

	@Test
	public void throttledAnswerIsThrottledExceptionThenServiceAnswersAgain() throws Exception {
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
