package com.welsavex;

import com.welsavex.database.JPnlDerbyLocation;

import de.belrivia.commons.auth.UsernamePasswordCredentialsImpl;
import de.belrivia.deliciousj.ApiFactory;
import de.belrivia.deliciousj.impl.ApiConfigurationImpl;
import de.belrivia.deliciousj.impl.ApiFactoryImpl;
import delicious.server.DeliciousApiServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program through {@link Tagg#main} in a fresh home folder, once per test JVM (surefire
 * forks one per test class), answering the first-run database-location question with OK as a user
 * would. Needs a display (Xvfb).
 */
public final class TaggApp {

	private static Tagg app;
	public static File home;

	public static synchronized Tagg start(String... args) throws Exception {
		if (app == null) {
			if (home == null) {
				// in a folder of its own: the trial's install marker is written beside the home
				home = new File(Files.createTempDirectory("tagg-").toFile(), "home");
				home.mkdir();
			}
			System.setProperty("user.home", home.getPath());
			Thread answer = okDatabaseLocation();
			Tagg.main(args);
			answer.interrupt();
			app = (Tagg) TaggConfig.getInstance().getMainFrame();
			idle();
		}
		return app;
	}

	/**
	 * Answers the first run's database-location question with OK, as a user would, until the
	 * returned thread is interrupted.
	 */
	public static Thread okDatabaseLocation() {
		return answer(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					if (w instanceof JPnlDerbyLocation && w.isShowing()) {
						button((Container) w, "OK").doClick();
					}
				}
			}
		});
	}

	/** Runs the check every 100 ms on the event thread, until the returned thread is interrupted. */
	public static Thread answer(final Runnable check) {
		Thread t = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					SwingUtilities.invokeLater(check);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Presses the button with this text in the first showing option pane or dialog that has one. */
	public static boolean pressInDialog(String text) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				AbstractButton b = button((Container) w, text);
				if (b != null) {
					b.doClick();
					return true;
				}
			}
		}
		return false;
	}

	/** The first button below the container whose text is this one. */
	public static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Waits up to 20 s for a showing component of this type (a dialog, or one inside a dialog). */
	public static <T extends Component> T showing(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}

	/** The first component of this type in or below c, or null. */
	public static <T extends Component> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every component of this type in or below c. */
	public static <T extends Component> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	/** Waits up to 10 s for the check to hold, letting the event queue run, then asserts it. */
	public static void waitFor(Callable<Boolean> check) throws Exception {
		for (int i = 0; i < 100 && !check.call(); i++) {
			Thread.sleep(100);
			idle();
		}
		if (!check.call()) {
			throw new AssertionError("waited 10 s in vain");
		}
	}

	/** Picks this file in the showing file chooser and approves it, as a user would. */
	public static void choose(final File file) throws Exception {
		final JFileChooser chooser = showing(JFileChooser.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/** Types this text into the showing input dialog and presses its OK. */
	public static void input(final String text) throws Exception {
		final JOptionPane pane = showing(JOptionPane.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				find(pane, JTextField.class).setText(text);
				button(pane, "OK").doClick();
			}
		});
	}

	/** Status of the last System.exit the guard refused, or null. */
	public static volatile Integer exitStatus;
	/** Programs the guard refused to start, in order. */
	public static final List<String> execs = new CopyOnWriteArrayList<String>();

	/**
	 * From now on System.exit and starting a program (a browser) throw a SecurityException instead,
	 * and are recorded in exitStatus and execs.
	 */
	@SuppressWarnings("removal")
	public static void guard() {
		// everything else stays allowed, also for code that asks the access controller (Derby)
		Policy.setPolicy(new Policy() {
			public boolean implies(ProtectionDomain domain, Permission perm) {
				return true;
			}
		});
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkPermission(Permission perm, Object context) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}

			public void checkExec(String cmd) {
				execs.add(cmd);
				throw new SecurityException("exec " + cmd);
			}
		});
	}

	/**
	 * Closes the showing option pane (a message or a question) with this answer, e.g.
	 * JOptionPane.YES_OPTION, and returns the message it showed.
	 */
	public static String reply(final int answer) throws Exception {
		final JOptionPane pane = showing(JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setValue(answer);
			}
		});
		return message;
	}

	/**
	 * Tags the files with these comma-separated tags as the metadata panel saves them (models from
	 * filesToModelMap, updateTags, then a dictionary update), creating missing files empty.
	 */
	public static List<TaggedItemModel> tag(String tags, File... files) throws Exception {
		for (File file : files) {
			file.createNewFile();
		}
		Map<File, TaggedItemModel> models = Tagg.database.filesToModelMap(Arrays.asList(files), true, true, null);
		List<TaggedItemModel> saved = new ArrayList<TaggedItemModel>();
		for (File file : files) {
			models.get(file).setKeywords(tags);
			saved.add(models.get(file));
		}
		Tagg.database.updateTags(saved);
		Tagg.dictionaryThread.update();
		return saved;
	}

	/** Types this text into the Search tab's search box and returns what the search lists. */
	public static List<String> search(final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SearchDBPanel.getInstance().searchBox.setText(text);
			}
		});
		return results();
	}

	/**
	 * The sorted names of the items the Search tab lists, once its search-as-you-type timer and
	 * search thread have finished and the results are shown.
	 */
	public static List<String> results() throws Exception {
		SearchDBPanel panel = SearchDBPanel.getInstance();
		for (int i = 0; i < 100; i++) {
			Thread search = panel.searchThread;
			if (!panel.searchFieldTimer.isRunning() && (search == null || !search.isAlive())) {
				break;
			}
			Thread.sleep(100);
		}
		idle();
		idle();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < panel.resultsTableModel.getRowCount(); i++) {
			names.add(((TaggedItemModel) panel.resultsTableModel.getValueAt(i, 0)).getFile());
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * Starts the local Delicious stand-in server with the account alice (password "secret") and
	 * points the program and deliciousj at it.
	 */
	public static DeliciousApiServer deliciousServer() throws Exception {
		DeliciousApiServer server = new DeliciousApiServer(0);
		server.addUser("alice", "secret");
		server.start();
		System.setProperty("deliciousj.endpoint", server.getEndpoint());
		return server;
	}

	/** The account alice on that server through deliciousj, as another Delicious client uses it. */
	public static ApiFactory deliciousAccount(String password) throws Exception {
		return ApiFactoryImpl.createApiFactory(
				ApiConfigurationImpl.createV1ApiConfiguration(new UsernamePasswordCredentialsImpl("alice", password)));
	}

	/** Waits until the event queue has run everything posted so far. */
	public static void idle() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}
}
