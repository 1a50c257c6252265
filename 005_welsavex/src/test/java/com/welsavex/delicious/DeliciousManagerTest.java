package com.welsavex.delicious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.monitor.DictionaryThread;
import com.welsavex.security.TGSecurityManager;

import de.belrivia.commons.auth.UsernamePasswordCredentialsImpl;
import de.belrivia.deliciousj.ApiFactory;
import de.belrivia.deliciousj.impl.ApiConfigurationImpl;
import de.belrivia.deliciousj.impl.ApiFactoryImpl;
import del.icio.us.beans.Post;
import delicious.server.DeliciousApiServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bookmark sync as the program runs it: DeliciousManager over the del.icio.us client stand-in
 * and deliciousj, against the local Delicious API stand-in server.
 */
public class DeliciousManagerTest {

	private static DeliciousApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new DeliciousApiServer(0);
		server.addUser("alice", "secret");
		server.start();
		System.setProperty("deliciousj.endpoint", server.getEndpoint());
		TaggConfig.getInstance().init();
		TaggConfig.getInstance().setDeliciousProxyEnabled(false);
		TaggConfig.getInstance().setDeliciousPoll(60);
		TaggConfig.getInstance().setDeliciousUsername("alice");
		Tagg.dictionaryThread = new DictionaryThread();
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty("deliciousj.endpoint");
		server.stop();
	}

	/** A manager as the program makes one, after the password was saved in the settings. */
	private static DeliciousManager login(String password) {
		TaggConfig.getInstance().setDeliciousPW(new TGSecurityManager().encodeSub(password));
		return new DeliciousManager();
	}

	private static Post cached(DeliciousManager manager, String url) {
		for (Object post : manager.getPosts()) {
			if (((Post) post).getHref().equals(url)) {
				return (Post) post;
			}
		}
		return null;
	}

	/** Seeds the server through the project's own client, as another Delicious client would. */
	private static ApiFactory account() throws Exception {
		return ApiFactoryImpl.createApiFactory(
				ApiConfigurationImpl.createV1ApiConfiguration(new UsernamePasswordCredentialsImpl("alice", "secret")));
	}

	@Test
	public void taggedWebSiteIsPostedCachedAndRetagged() {
		String url = "http://example.org/welsavex";
		DeliciousManager manager = login("secret");
		assertTrue(manager.isInit());

		assertTrue(manager.updatePost(url, "Welsavex", "java swing"));
		assertEquals("java swing", cached(manager, url).getTag());

		assertTrue(manager.updatePost(url, "Welsavex home", "java tagging"));
		Post stored = cached(login("secret"), url);
		assertEquals("Welsavex home", stored.getDescription());
		assertEquals("java tagging", stored.getTag());
	}

	@Test
	public void bundlesAndTagsOfTheAccountAreCached() throws Exception {
		account().createPostsApi().add(new URL("http://example.org/docs"), "Docs", null, Arrays.asList("docs", "reference"), null, true, true);
		account().createTagBundlesApi().set("reading", Arrays.asList("docs", "reference"));

		DeliciousManager manager = login("secret");
		assertTrue(manager.getTags().containsAll(Arrays.asList("docs", "reference")));
		Bundle bundle = (Bundle) manager.getBundles().get(0);
		assertEquals("reading", bundle.name);
		assertEquals(Arrays.asList("docs", "reference"), new ArrayList<String>(bundle.tags));
	}

	@Test
	public void deletedPostLeavesCacheAndServer() throws Exception {
		String url = "http://example.org/gone";
		account().createPostsApi().add(new URL(url), "Gone soon", null, Arrays.asList("tmp"), null, true, true);
		DeliciousManager manager = login("secret");
		assertNotNull(cached(manager, url));

		manager.deletePost(url);
		assertNull(cached(manager, url));
		assertNull(cached(login("secret"), url));
	}

	@Test
	public void wrongPasswordLeavesManagerUninitialised() {
		DeliciousManager manager = login("wrong");
		assertFalse(manager.isInit());
		assertTrue(manager.getPosts().isEmpty());
		assertFalse(manager.updatePost("http://example.org/never", "Never", "x"));
	}

	@Test
	public void throttledWriteFailsAndStoresNothing() {
		String url = "http://example.org/throttled";
		DeliciousManager manager = login("secret");
		server.throttleNext(1);
		assertFalse(manager.updatePost(url, "Throttled", "x"));
		assertNull(cached(login("secret"), url));
	}
}
