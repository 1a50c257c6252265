/*
 * Starts a local Delicious API server once for the class, sets the user to alice with no proxy,
 * and builds each manager from a password encoded into the settings. Each test checks a manager's
 * cached posts and, through a second fresh login, what the server itself holds after a write.
 */
package com.welsavex.delicious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.TaggConfig;
import com.welsavex.monitor.DictionaryThread;
import com.welsavex.security.TGSecurityManager;

import del.icio.us.beans.Post;
import delicious.server.DeliciousApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bookmark sync's rules beside DeliciousJobTest: DeliciousManager over the del.icio.us
 * client stand-in and deliciousj, against the local Delicious API stand-in server, retags a post
 * it holds, and a refused login or a throttled write changes nothing.
 */
public class DeliciousManagerTest {

	private static DeliciousApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The server and the settings made here are shared by every test; each login overwrites
		// the saved password.
		server = TaggApp.deliciousServer();
		TaggConfig.getInstance().init();
		TaggConfig.getInstance().setDeliciousProxyEnabled(false);
		TaggConfig.getInstance().setDeliciousPoll(60);
		TaggConfig.getInstance().setDeliciousUsername("alice");
		Tagg.dictionaryThread = new DictionaryThread();
	}

	@AfterClass
	public static void stopServer() {
		// Removes the endpoint property and stops the server, so later classes in the same JVM see
		// neither.
		System.clearProperty("deliciousj.endpoint");
		server.stop();
	}

	/** A manager as the program makes one, after the password was saved in the settings. */
	private static DeliciousManager login(String password) {
		// The password is stored encoded first because the manager is then built with no
		// arguments, so the settings are all it is given.
		TaggConfig.getInstance().setDeliciousPW(new TGSecurityManager().encodeSub(password));
		return new DeliciousManager();
	}

	private static Post cached(DeliciousManager manager, String url) {
		// Matches on href only and gives null when no cached post has the URL, which the throttled
		// test relies on.
		for (Object post : manager.getPosts()) {
			if (((Post) post).getHref().equals(url)) {
				return (Post) post;
			}
		}
		return null;
	}

	@Test
	public void taggedWebSiteIsPostedCachedAndRetagged() {
		String url = "http://example.org/welsavex";
		DeliciousManager manager = login("secret");
		assertTrue(manager.isInit());

		assertTrue(manager.updatePost(url, "Welsavex", "java swing"));
		assertEquals("java swing", cached(manager, url).getTag());

		assertTrue(manager.updatePost(url, "Welsavex home", "java tagging"));
		// A fresh login reloads the posts, so this checks the server kept the new description and
		// tags, not just the first manager's cache.
		Post stored = cached(login("secret"), url);
		assertEquals("Welsavex home", stored.getDescription());
		assertEquals("java tagging", stored.getTag());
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
		// Set after the login, so the throttling hits the write rather than the manager's
		// start-up.
		server.throttleNext(1);
		assertFalse(manager.updatePost(url, "Throttled", "x"));
		assertNull(cached(login("secret"), url));
	}
}
