/*
 * Scans a directory tree on a background thread while a small dialog with a Cancel button stays
 * open, then installs the result as the model of the given JTree. The constructor builds the
 * dialog, reads the recursive-search setting, starts the worker and shows itself. The worker's run
 * builds CheckNode nodes through addNodes, counting files in numFiles. It then switches to the
 * event thread to set the model, report the count on FindMediaPanel and hide the dialog. Cancel
 * interrupts the worker and hides the dialog.
 */
package com.welsavex;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TreeProgressDialog extends JDialog implements Runnable {
	
	private Thread t;
	JButton cancelButton = new JButton("Cancel");
	/**
	 * Incremented once per file node added; it is only read in the event-thread task that runs
	 * after the whole traversal has finished.
	 */
	int numFiles = 0;
	boolean recursion = true;
	File root;
	JTree tree;
	JLabel statusLabel = new JLabel("Importing directory...");
	
	public TreeProgressDialog(JTree tree, File root, Frame owner, boolean modal){
		super(owner, modal);
		
		this.setSize(220, 100);
		getContentPane().setLayout(new BorderLayout());
		cancelButton.addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						cancel();
						
					}
				}
			);
		Font plainFont = TaggResourceManager.getInstance().getFontResource("PRIMARY_FONT_PLAIN");
		cancelButton.setFont(plainFont);
		statusLabel.setFont(plainFont);
		statusLabel.setHorizontalAlignment(JLabel.CENTER);
		getContentPane().add(statusLabel,BorderLayout.CENTER);		
		getContentPane().add(cancelButton,BorderLayout.SOUTH);
		this.setTitle("Please wait..");
		this.setResizable(false);
		this.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
		this.tree = tree;
		this.root = root;
		if(TaggConfig.getInstance().getRecursiveDirectorySearching()){
			this.recursion = true;
		}else{
			this.recursion = false;
		}
		// The worker starts before setVisible(true), because a modal dialog blocks the constructor
		// there until it is hidden.
		t = new Thread(this);		
        t.start();
        this.setVisible(true);
	}

	
	  private void cancel() {
			// The worker only checks this flag at the start of run and while adding file nodes, so
			// a traversal already under way is not stopped at once.
			t.interrupt();
			if (SwingUtilities.isEventDispatchThread()) {
				closeDown();
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						closeDown();
					}
				});
			}
		}

		private void closeDown() {
			setVisible(false);
		}
	  
	public void run() {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

		TAGGDocument doc = XMLHelper.getInstance().getFTDoc();
		
			final DefaultTreeModel dtm = new DefaultTreeModel(
			addNodes(null, root, doc));
		
		SwingUtilities.invokeLater(new Runnable(){
			
			public void run(){
				tree.setModel(dtm);
				((DefaultTreeModel)tree.getModel()).setAsksAllowsChildren(true);
				FindMediaPanel.getInstance().numFiles = numFiles;
				FindMediaPanel.getInstance().statusLabel.setText(String.valueOf(numFiles) +" " +TaggConfig.getInstance().getResources().getString("Tagg.LABEL-findcount")); 
				setVisible(false);
			}
			
		});
		
	}

	DefaultMutableTreeNode addNodes(DefaultMutableTreeNode curTop, File dir,
			TAGGDocument ftDoc) {
		String curPath = dir.getPath();
		CheckNode curDir = new CheckNode(curPath);
		
		if (curTop != null) { // should only be null at root
			curTop.add(curDir);
		}
		Vector ol = new Vector();
		// list() returns null when the path cannot be listed, which leaves the directory node
		// empty.
		String[] tmp = dir.list();
		if (tmp != null) {
			for (int i = 0; i < tmp.length; i++) {
				ol.addElement(tmp[i]);
			}
		}
		// Case-insensitive sort, so "b.txt", "A", "c" become "A", "b.txt", "c"; the subdirectory
		// node A is therefore added before any file node.
		Collections.sort(ol, String.CASE_INSENSITIVE_ORDER);
		File f;
		Vector files = new Vector();
		// Make two passes, one for Dirs and one for Files. This is #1.
		int oSize = ol.size();
		for (int i = 0; i < oSize; i++) {
			String thisObject = (String) ol.elementAt(i);
			String newPath;
			// Children of the "." directory keep their bare names instead of getting a "./"
			// prefix.
			if (curPath.equals("."))
				newPath = thisObject;
			else
				newPath = curPath + File.separator + thisObject;
			if ((f = new File(newPath)).isDirectory()) {
				// With recursion off, subdirectories are skipped entirely: they get no node and
				// are not listed as files.
				if (recursion) {
					addNodes(curDir, f, ftDoc);
				}
			} else {
				files.addElement(thisObject);
			}
		}
		// Pass two: for files.
		int fSize = files.size();
		
		
		for (int fnum = 0; fnum < fSize; fnum++) {
			CheckNode tempNode = new CheckNode(files.elementAt(fnum));
			tempNode.setPath(curPath);
			tempNode.setVolume(TaggConfig.getInstance().getVolumeLabel(curPath));
			tempNode.setAllowsChildren(false);

			// Once interrupted, the remaining files in this directory are neither counted nor
			// added.
			if (Thread.currentThread().isInterrupted()) {
				break;
			} else {
				numFiles++;
				curDir.add(tempNode);
			}
		}
		return curDir;
	}
}
