package com.welsavex;

import com.welsavex.gui.VerticalLabelUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tag browser beside the search results: the tag library as a tree, dotted tags such as
 * "Image.subject.travel" nested by their parts. Clicking a tag searches for it; with Ctrl held the
 * tag is added to the current search. SearchDBPanel collapses it to a narrow strip.
 */
public class TagTreeView extends JPanel implements TagLibraryObserver {

	/** Holds the tree; hidden while the browser is collapsed. */
	public JPanel tbHolder = new JPanel();
	public JLabel lblBrowser = new JLabel("Tag Browser");
	/** The title shown down the collapsed strip. */
	public JLabel lblBrowserHidden = new JLabel(" Tag Browser");
	public JButton btnToggleBrowser = new JButton();
	/** The collapsed strip; SearchDBPanel gives it its width. */
	public JPanel pnlHidden = new JPanel();

	JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("Tags")));

	public TagTreeView() {
		setLayout(new BorderLayout());
		setBackground(TaggResources.SECONDARY_COLOR);
		// The split pane may narrow it to the collapsed strip.
		setMinimumSize(new Dimension(0, 0));

		lblBrowser.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lblBrowser.setForeground(TaggResources.FONT_COLOR);
		lblBrowser.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		btnToggleBrowser.setIcon(TaggResources.IMAGE_ORANGE_MINUS);
		btnToggleBrowser.setBorder(null);
		btnToggleBrowser.setFocusPainted(false);
		btnToggleBrowser.setOpaque(false);
		btnToggleBrowser.setToolTipText("Expand/Collapse Tag Browser");
		btnToggleBrowser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SearchDBPanel.getInstance().toggleBrowser();
			}
		});

		JPanel pnlHeader = new JPanel(new BorderLayout());
		pnlHeader.setBackground(TaggResources.SECONDARY_COLOR);
		pnlHeader.setPreferredSize(new Dimension(20, 20));
		pnlHeader.add(lblBrowser, BorderLayout.CENTER);
		pnlHeader.add(btnToggleBrowser, BorderLayout.EAST);

		lblBrowserHidden.setUI(new VerticalLabelUI(true));
		lblBrowserHidden.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		lblBrowserHidden.setForeground(TaggResources.FONT_COLOR);
		lblBrowserHidden.setHorizontalAlignment(SwingConstants.LEFT);
		lblBrowserHidden.setVerticalAlignment(SwingConstants.TOP);
		lblBrowserHidden.setVisible(false);
		pnlHidden.setLayout(new BorderLayout());
		pnlHidden.setBackground(TaggResources.SECONDARY_COLOR);
		pnlHidden.add(lblBrowserHidden, BorderLayout.CENTER);

		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setBackground(TaggResources.SECONDARY_COLOR);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setFont(TaggResources.PRIMARY_FONT_PLAIN);
		renderer.setLeafIcon(TaggResources.IMAGE_SMALL_TAG);
		renderer.setOpenIcon(TaggResources.IMAGE_SMALL_TAG);
		renderer.setClosedIcon(TaggResources.IMAGE_SMALL_TAG);
		renderer.setBackgroundNonSelectionColor(TaggResources.SECONDARY_COLOR);
		renderer.setTextNonSelectionColor(TaggResources.FONT_COLOR);
		tree.setCellRenderer(renderer);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path != null && SwingUtilities.isLeftMouseButton(e)) {
					searchTag(getTag(path), e.isControlDown());
				}
			}
		});
		tree.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				TreePath path = tree.getSelectionPath();
				if (e.getKeyCode() == KeyEvent.VK_ENTER && path != null) {
					searchTag(getTag(path), e.isControlDown());
				}
			}
		});

		JScrollPane scrlTree = new JScrollPane(tree);
		scrlTree.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
		scrlTree.getViewport().setBackground(TaggResources.SECONDARY_COLOR);
		tbHolder.setLayout(new BorderLayout());
		tbHolder.setOpaque(false);
		tbHolder.add(scrlTree, BorderLayout.CENTER);

		add(pnlHeader, BorderLayout.NORTH);
		add(tbHolder, BorderLayout.CENTER);
		add(pnlHidden, BorderLayout.WEST);
	}

	/**
	 * Reloads the tree from the database's tag library.
	 */
	public void libraryChanged() {
		try {
			final List<String> tags = Tagg.database.getCurrentTagLibrary();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					loadTree(tree, tags);
				}
			});
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the selection, as when the search is cleared.
	 */
	public void reset() {
		tree.clearSelection();
	}

	/**
	 * Searches for the tag, as a click in the tag cloud does; append adds it to the search text
	 * instead.
	 */
	private void searchTag(String tag, boolean append) {
		SearchDBPanel searchPanel = SearchDBPanel.getInstance();
		if (append) {
			searchPanel.insertTag(tag);
			return;
		}
		if (tag.indexOf(" ") != -1) {
			tag = "\"" + tag + "\"";
		}
		searchPanel.searchBox.setText(tag);
		if (TaggConfig.getInstance().getEnhancedSearchBar()) {
			searchPanel.pnlSearchCriteria.addTagCriteria(tag);
			searchPanel.searchBox.setText(searchPanel.pnlSearchCriteria.generateCriteria());
		}
	}

	/**
	 * Rebuilds the tree's model from the tags, in case-insensitive order, one node per dotted part,
	 * keeping the tags that were expanded and selected. Internal ("I-") tags are left out when the
	 * settings hide internal tag structures.
	 */
	@SuppressWarnings("unchecked")
	public static void loadTree(JTree tree, List<String> tags) {
		DefaultMutableTreeNode oldRoot = (DefaultMutableTreeNode) tree.getModel().getRoot();
		List<String> expanded = new ArrayList<String>();
		Enumeration<TreePath> paths = tree.getExpandedDescendants(new TreePath(oldRoot));
		while (paths != null && paths.hasMoreElements()) {
			expanded.add(getTag(paths.nextElement()));
		}
		List<String> selected = new ArrayList<String>();
		TreePath[] selectedPaths = tree.getSelectionPaths();
		if (selectedPaths != null) {
			for (TreePath path : selectedPaths) {
				selected.add(getTag(path));
			}
		}

		boolean hideInternal = TaggConfig.getInstance().getHideInternalStructs();
		List<String> sorted = new ArrayList<String>(tags);
		Collections.sort(sorted, new TagsSortComparator());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(oldRoot.getUserObject());
		for (String tag : sorted) {
			if (hideInternal && tag.startsWith("I-")) {
				continue;
			}
			DefaultMutableTreeNode node = root;
			for (String part : tag.split("\\.")) {
				if (part.length() == 0) {
					continue;
				}
				DefaultMutableTreeNode child = null;
				for (int i = 0; i < node.getChildCount(); i++) {
					DefaultMutableTreeNode candidate = (DefaultMutableTreeNode) node.getChildAt(i);
					if (part.equals(candidate.getUserObject())) {
						child = candidate;
						break;
					}
				}
				if (child == null) {
					child = new DefaultMutableTreeNode(part);
					node.add(child);
				}
				node = child;
			}
		}
		((DefaultTreeModel) tree.getModel()).setRoot(root);

		List<TreePath> newSelection = new ArrayList<TreePath>();
		Enumeration<?> nodes = root.breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node == root) {
				continue;
			}
			TreePath path = new TreePath(node.getPath());
			String tag = getTag(path);
			if (expanded.contains(tag)) {
				tree.expandPath(path);
			}
			if (selected.contains(tag)) {
				newSelection.add(path);
			}
		}
		tree.setSelectionPaths(newSelection.toArray(new TreePath[newSelection.size()]));
	}

	/**
	 * The full tag of a tree path: its parts below the root joined by dots.
	 */
	public static String getTag(TreePath path) {
		StringBuilder tag = new StringBuilder();
		Object[] nodes = path.getPath();
		for (int i = 1; i < nodes.length; i++) {
			if (i > 1) {
				tag.append('.');
			}
			tag.append(((DefaultMutableTreeNode) nodes[i]).getUserObject());
		}
		return tag.toString();
	}
}
