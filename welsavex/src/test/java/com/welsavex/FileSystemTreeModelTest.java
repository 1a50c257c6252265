/*
 * Builds a FileSystemTreeModel over one temporary folder and walks it through the TreeModel calls
 * getRoot, getChild and getChildCount. The tests check the listing order, which children count as
 * leaves, and that a folder's listing is kept until reset is given that folder's path.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Tag Files tree listing a folder.
 */
public class FileSystemTreeModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Collects the names of a node's children in model order, each child being a File.
	 */
	private List<String> names(FileSystemTreeModel model, Object node) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < model.getChildCount(node); i++) {
			names.add(((File) model.getChild(node, i)).getName());
		}
		return names;
	}

	@Test
	public void listsAFolderWithItsFoldersFirst() throws Exception {
		File dir = tmp.newFolder("music");
		new File(dir, "b.mp3").createNewFile();
		new File(dir, "A.txt").createNewFile();
		new File(dir, "zeta").mkdir();
		FileSystemTreeModel model = new FileSystemTreeModel(FileSystemView.getFileSystemView(), new File[] {dir});

		Object root = model.getRoot();
		assertEquals(Arrays.asList("music"), names(model, root));
		Object folder = model.getChild(root, 0);
		// Folders come first, so zeta precedes the two files.
		assertEquals(Arrays.asList("zeta", "A.txt", "b.mp3"), names(model, folder));
		assertEquals(3, model.getChildCountQuick(folder));
		assertFalse(model.isLeaf(folder));
		assertFalse(model.isLeaf(model.getChild(folder, 0)));
		assertTrue(model.isLeaf(model.getChild(folder, 1)));
		// Nothing has been tagged, so taggedFiles stays empty.
		assertTrue(model.taggedFiles.isEmpty());
	}

	@Test
	public void aFolderIsListedAgainOnlyAfterReset() throws Exception {
		File dir = tmp.newFolder("docs");
		FileSystemTreeModel model = new FileSystemTreeModel(FileSystemView.getFileSystemView(), new File[] {dir});
		Object folder = model.getChild(model.getRoot(), 0);
		assertEquals(0, model.getChildCount(folder));

		new File(dir, "new.txt").createNewFile();
		// The folder was listed on the first call, so a file created afterwards is not seen until
		// reset is called with the path from the root to this folder.
		assertEquals(0, model.getChildCount(folder));
		model.reset(new TreePath(new Object[] {model.getRoot(), folder}));
		assertEquals(Arrays.asList("new.txt"), names(model, folder));
	}
}
