package com.welsavex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.DerbyDBBackup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Automatic backup and recovery: the daily zip of the Derby home made before the store
 * opens, and recoverToLatest putting the store back to it. Needs a display (Xvfb).
 */
public class DerbyDBBackupTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 180000)
	public void dailyBackupThenRecoveryRestoresIt() throws Exception {
		File store = tmp.newFolder("store");
		File docs = tmp.newFolder("docs");
		DatabaseHelper db = DerbyStore.open(store);
		tag(db, new File(docs, "kept.txt"));
		db.shutdown();
		Tagg.database = null;

		// as at start-up: the backup is made before the store is opened, once a day
		File backups = new File(TaggConfig.getInstance().getUserHomeDocsDirectory() + File.separator + "Tagg", "auto-backup");
		for (File old : backups.listFiles() == null ? new File[0] : backups.listFiles()) {
			old.delete();
		}
		DerbyDBBackup backup = new DerbyDBBackup();
		backup.createDBBackupIfRequired();
		backup.createDBBackupIfRequired();
		assertEquals(1, backups.listFiles().length);

		db = DerbyStore.open(store);
		try {
			tag(db, new File(docs, "lost.txt"));
			assertEquals(2, db.getDBSize());

			assertTrue(db.getAutoBackup().recoverToLatest());
			assertEquals(1, db.getDBSize());
			assertEquals("kept.txt", db.displayAll().get(0).getFile());
		} finally {
			db.shutdown();
		}
	}

	private static void tag(DatabaseHelper db, File file) throws Exception {
		file.createNewFile();
		List<TaggedItemModel> models = new ArrayList<TaggedItemModel>(db.filesToModelMap(Arrays.asList(file), true, true, null).values());
		models.get(0).setKeywords("backup");
		db.updateTags(models);
	}
}
