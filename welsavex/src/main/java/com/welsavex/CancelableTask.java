/*
 * Runs a task on its own thread behind a modal progress dialog with a Cancel button. run posts the
 * showing of the dialog to the Swing event thread and calls executeTask on this thread. In finally
 * it posts finished, the hiding of the dialog and postFinished, in that order. Both posts go
 * through the same event queue, so the dialog is shown before it is hidden even when the task ends
 * at once. Cancel sets abort, which executeTask can check, and also interrupts the thread unless
 * doInterrupt is false.
 */
package com.welsavex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Abstract class for use in tasks that can be canceled. As soon as the thread is started 
 * a dialog box appears. 
 * 
 *
 */
public abstract class CancelableTask extends Thread{

	JDialog progressDialog;
	public JLabel progressLabel = new JLabel();
	JButton cancelButton = new JButton("Cancel");
	/**
	 * Volatile because Cancel sets it on the event thread while executeTask reads it on this
	 * thread.
	 */
	public volatile boolean abort = false;
	/**
	 * When false, Cancel only sets abort and does not interrupt the thread.
	 */
	public boolean doInterrupt = true;
	Font font = TaggResources.PRIMARY_FONT_PLAIN;
	
	public CancelableTask(){
		progressDialog =  new JDialog(TaggConfig.getInstance().getMainFrame(),"Selecting files..",true);
		progressDialog.setSize(new Dimension(420,100));
		progressDialog.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
		progressDialog.getContentPane().setLayout(new BorderLayout());
		progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		progressLabel.setFont(font);
		progressDialog.getContentPane().add(progressLabel,BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		cancelButton.setPreferredSize(new Dimension(80,18));
		cancelButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		cancelButton.setFont(font);
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				doAbort();
				if(doInterrupt){
					interrupt();
				}
			}
		});

		progressDialog.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
	}
	
	public void setTitle(String title){
		progressDialog.setTitle(title);
	}
	
	public void run(){
		try{

			// The modal dialog is shown through the event thread rather than here, since
			// setVisible(true) on a modal dialog blocks its caller until the dialog is hidden.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					progressDialog.setVisible(true);
				}
			});
			executeTask();
		}finally{
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					finished();
					progressDialog.setVisible(false);
					postFinished();
				}
			});
		}
	}

	/**
	 * Task to execute in a background thread
	 */
	public synchronized void executeTask(){

	}
	
	/**
	 * Post processing fired when the task
	 * has completed. 
	 * This is fired in the UI thread.
	 */
	public void finished(){
	
	}
	
	public void postFinished(){
		
	}
	
	public void doAbort(){
		abort = true;
	}
	
	/**
	 * Set dialog label
	 * @param message message to display
	 */
	public void setProgressLabel(final String message){
		// The change is posted to the event thread, so executeTask can call this from the worker
		// thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				progressLabel.setText(message);
			}
		});
	}
}
