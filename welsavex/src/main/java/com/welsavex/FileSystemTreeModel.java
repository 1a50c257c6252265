package com.welsavex;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The file system as a tree of Files for the Tag Files tab. The root is a plain node whose
 * children are the given roots (by default the file system view's roots, e.g. the Desktop);
 * below them each directory lists its folders first, then its files, each by name. A directory
 * is listed once and kept until reset. taggedFiles holds the models of the files shown, read from
 * the database as each listing is made; the renderer marks the tagged ones and the selection hands
 * them to the metadata panel.
 */
public class FileSystemTreeModel implements TreeModel {

	public Map<File, TaggedItemModel> taggedFiles = new HashMap<File, TaggedItemModel>();

	private final FileSystemView fsv;
	private final Object root = new Object() {
		public String toString() {
			return "";
		}
	};
	private final File[] roots;
	private final Map<Object, File[]> children = new HashMap<Object, File[]>();
	private final EventListenerList listeners = new EventListenerList();

	private static final Comparator<File> FOLDERS_FIRST = new Comparator<File>() {
		public int compare(File f1, File f2) {
			boolean d1 = f1.isDirectory();
			boolean d2 = f2.isDirectory();
			if (d1 != d2) {
				return d1 ? -1 : 1;
			}
			return f1.getName().compareToIgnoreCase(f2.getName());
		}
	};

	public FileSystemTreeModel() {
		this(FileSystemView.getFileSystemView(), FileSystemView.getFileSystemView().getRoots());
	}

	public FileSystemTreeModel(FileSystemView fsv, File[] roots) {
		this.fsv = fsv;
		this.roots = roots;
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		File[] list = getChildren(parent);
		return index >= 0 && index < list.length ? list[index] : null;
	}

	public int getChildCount(Object parent) {
		return getChildren(parent).length;
	}

	/**
	 * The number of children as already listed; a directory not listed yet is listed now.
	 */
	public int getChildCountQuick(Object parent) {
		return getChildren(parent).length;
	}

	public boolean isLeaf(Object node) {
		return node != root && !((File) node).isDirectory();
	}

	public int getIndexOfChild(Object parent, Object child) {
		return Arrays.asList(getChildren(parent)).indexOf(child);
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * Forgets the listings of the path's node and everything below it, so they are read again.
	 */
	public void reset(TreePath path) {
		Object node = path == null ? root : path.getLastPathComponent();
		synchronized (children) {
			if (node == root) {
				children.clear();
			} else {
				String prefix = ((File) node).getPath();
				children.keySet().removeIf(key -> key != root && ((File) key).getPath().startsWith(prefix));
			}
		}
		TreeModelEvent event = new TreeModelEvent(this, path == null ? new TreePath(root) : path);
		for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
			listener.treeStructureChanged(event);
		}
	}

	public void addTreeModelListener(TreeModelListener listener) {
		listeners.add(TreeModelListener.class, listener);
	}

	public void removeTreeModelListener(TreeModelListener listener) {
		listeners.remove(TreeModelListener.class, listener);
	}

	private File[] getChildren(Object parent) {
		synchronized (children) {
			File[] list = children.get(parent);
			if (list == null) {
				if (parent == root) {
					list = roots;
				} else {
					File dir = (File) parent;
					list = dir.isDirectory() ? fsv.getFiles(dir, true) : new File[0];
					Arrays.sort(list, FOLDERS_FIRST);
				}
				children.put(parent, list);
				if (Tagg.database != null && list.length > 0) {
					try {
						taggedFiles.putAll(Tagg.database.filesToModelMap(Arrays.asList(list), false, false, null));
					} catch (DatabaseException e) {
						Logger.getInstance().log(e);
					}
				}
			}
			return list;
		}
	}
}
