package com.welsavex.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.welsavex.Tagg;
import com.welsavex.TaggApp;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Auto-tagging rules from the Fresh Files tab: a rule made in the rule dialog tags new
 * files in its folder as live monitoring reports them; a rule is run on a folder and on the fresh
 * files, edited and deleted. Live monitoring is started as Tagg.configureLiveChanges starts it on
 * Windows, watching a folder of the test. Needs Xvfb.
 */
public class AutoTaggingRulesJobTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static JPnlFreshFiles panel;
	static File docs, other;

	@BeforeClass
	public static void startMonitoring() throws Exception {
		docs = tmp.newFolder("docs");
		tmp.newFolder("docs", "sub");
		other = tmp.newFolder("other");
		TaggApp.start();
		Tagg.configureLiveChanges();
		Tagg.liveChangesThread.addMonitorDirs(Arrays.asList(tmp.getRoot().getPath()));
		TaggConfig.getInstance().setMonitorAllDrives(true);
		panel = JPnlFreshFiles.getInstance();
	}

	@Test(timeout = 120000)
	public void ruleFromTheDialogTagsNewFilesInItsFolder() throws Exception {
		click(panel.btnAdd);
		JPnlRuleDialog dialog = TaggApp.showing(JPnlRuleDialog.class);
		fill(dialog, "*.txt", docs.getCanonicalPath(), "work, draft");
		assertEquals(1, panel.dlmRules.getSize());
		assertEquals("work, draft", Tagg.database.getAllRules(TaggConfig.getInstance().getDatabaseFileName()).get(0).csvtags);

		File plan = create(new File(docs, "sub"), "plan.txt");
		File photo = create(docs, "photo.jpg");
		File loose = create(other, "loose.txt");
		// each folder's events come on their own, in no set order
		while (tags(plan) == null || !listed(loose) || !listed(photo)) {
			Thread.sleep(200);
		}
		assertEquals(Arrays.asList("draft", "work"), Arrays.asList(sorted(tags(plan))));
		assertFalse(listed(plan));
		assertNull(tags(loose));
	}

	@Test(timeout = 120000)
	public void ruleRunOnAFolderAndOnFreshFilesThenEditedAndDeleted() throws Exception {
		File old = create(docs, "old.csv");
		File fresh = create(other, "fresh.csv");
		RuleModel rule = new RuleModel();
		rule.ext = "*.csv";
		rule.path = docs.getCanonicalPath();
		rule.csvtags = "data";
		rule.enabled = false; // run by hand only
		Tagg.database.createRule(rule);
		panel.loadRules();
		while (!listed(fresh)) {
			Thread.sleep(200);
		}
		select("*.csv");

		click(panel.btnRunRuleDir);
		TaggApp.choose(docs);
		answer("OK");
		assertEquals("data", tags(old));

		select("*.csv");
		click(panel.btnRunAgainstFresh);
		answer("OK");
		assertEquals("data", tags(fresh));
		assertFalse(listed(fresh));

		select("*.csv");
		click(panel.btnEdit);
		fill(TaggApp.showing(JPnlRuleDialog.class), "*.csv", docs.getCanonicalPath(), "data, table");
		assertEquals("data, table", ((RuleModel) panel.dlmRules.get(index("*.csv"))).csvtags);

		select("*.csv");
		click(panel.btnDel);
		answer("Yes");
		assertEquals(-1, index("*.csv"));
	}

	private static File create(File dir, String name) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), name.getBytes("US-ASCII"));
		return file;
	}

	/** The tags the database holds for the file, or null when it is not tagged. */
	private static String tags(File file) throws Exception {
		for (TaggedItemModel item : Tagg.database.displayAll()) {
			if (new File(item.getPath(), item.getFile()).equals(file.getCanonicalFile())) {
				return item.getKeywords();
			}
		}
		return null;
	}

	private static String[] sorted(String csv) {
		String[] tags = csv.split(", *");
		Arrays.sort(tags);
		return tags;
	}

	private static boolean listed(final File file) throws Exception {
		final boolean[] found = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < panel.mdlFileList.getRowCount(); i++) {
					found[0] |= new File((String) panel.mdlFileList.getValueAt(i, 2)).equals(file.getAbsoluteFile());
				}
			}
		});
		return found[0];
	}

	private static int index(String ext) {
		for (int i = 0; i < panel.dlmRules.getSize(); i++) {
			if (((RuleModel) panel.dlmRules.get(i)).ext.equals(ext)) {
				return i;
			}
		}
		return -1;
	}

	private static void select(final String ext) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.lstRules.setSelectedIndex(index(ext));
			}
		});
	}

	/** Fills the rule dialog as a user would and presses its OK. */
	private static void fill(final JPnlRuleDialog dialog, final String ext, final String path, final String tags) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.txtExt.setText(ext);
				dialog.txtPath.setText(path);
				dialog.txtTags.setText(tags);
				dialog.cbxSubFolders.setSelected(true);
				dialog.cbxEnabled.setSelected(true);
				dialog.btnOK.doClick();
			}
		});
		assertFalse(dialog.isShowing());
	}

	/** Presses this button of the message or question that shows next. */
	private static void answer(String button) throws Exception {
		click(TaggApp.button(TaggApp.showing(JOptionPane.class), button));
	}

	/** Presses a button on the event thread without waiting, as it may open a modal dialog. */
	private static void click(final AbstractButton button) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
		TaggApp.idle();
	}
}
