/*
 * Builds the about and licensing panel: version and JVM details on top, and in the centre either a
 * registration form or a registered-to summary, picked once in the constructor from the config's
 * current license value. The register button runs register(), which checks the trimmed email and
 * key code through the config and blocks reuse of plus-type codes. It then records the license in
 * config and, outside the portable edition, in the database. The Change License button moves the
 * email and code fields into the summary panel and sets currentMode. The server edition also
 * refreshes the stored host name.
 */
package com.welsavex;

import com.welsavex.database.DatabaseHelper;
import com.welsavex.security.TGSecurityManager;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class AboutPanel extends JPanel{
	
	public enum REG_MODE {
		FIRST_TIME,
		CHANGE_LICENSE
	};
	
	/**
	 * register() treats P1, P5 and P10 as plus-type: they are checked for reuse and stored only in
	 * the database, while any other value, or null, also saves the email and code to config.
	 */
	public enum LIC_CONST {
		SL,
		M1,
		M2,
		P1,
		P5,
		P10,
	};
	
	public REG_MODE currentMode = REG_MODE.FIRST_TIME;
	
	/**
	 * Grid shared by both centre panels: a 10 px margin, a 120 px label column, a filling column
	 * and a 10 px margin, then eleven row heights. A constraint of "1,0,2,0" spans columns 1 to 2
	 * of row 0, and "1,7" is column 1 of row 7.
	 */
	double size[][] =
		{{10, 120, TableLayout.FILL, 10},
				{128, 16, 22, 16, 24, 16, 20, 28, 28, 24, 16}};
	
	JTextField userEmail = new JTextField();
	JTextField userRegCode = new JTextField();
	JLabel regStatus = new JLabel();
	JLabel regLab = null;
	Font plainFont;
	JButton btnChangeLicense = new JButton("Change License");
	JPanel regToPanel = new JPanel();
	JPanel regPanel = new JPanel();
	JLabel lab4 = new JLabel("Key Code: ");
	JLabel lab3 = new JLabel("Email Address: ");
	JButton registerButton = new JButton("Register");
	JLabel userEmailLabel = new JLabel();
	JLabel lblServer = null;
	
	public AboutPanel(){

		this.setLayout(new BorderLayout());
		this.setBorder(new GradientBorder());

		plainFont = TaggResources.PRIMARY_FONT_PLAIN;
		
		JLabel aboutLabel = null;
		aboutLabel = new JLabel();

		aboutLabel.setFont(plainFont);
		
		regPanel.setOpaque(false);

		TableLayout layout = new TableLayout(size);
		layout.setVGap(4);
		regPanel.setLayout(layout);
		regLab = new JLabel("* Unregistered *");
		regLab.setFont(plainFont);
		regLab.setHorizontalAlignment(JLabel.CENTER);
		regPanel.add(aboutLabel,"1,0,2,0");
		regPanel.add(regLab,"1,1,2,1");

		JLabel toPurchaseLabel = new JLabel("To register, purchase a key code from");
		toPurchaseLabel.setFont(plainFont);
		regPanel.add(toPurchaseLabel,"1,3,2,3");
		JLabel infoLabel = new JLabel("Copyright 2010 Brightleaf");
		infoLabel.setFont(plainFont);

		
		JPanel websitePanel = new JPanel();
		websitePanel.setLayout(new GridLayout(2,1));
		final JButton webAddress = new JButton("http://www.brightleaf.example");
		webAddress.setFont(plainFont);		
		// The license value is read on every click: 1 opens the purchase page and any other value
		// opens the support page.
		webAddress.addActionListener(new ActionListener(){
									
			public void actionPerformed(ActionEvent action){
				
				//load up website
								
				if(TaggConfig.getInstance().getCurrentLicense() == 1){
					TaggConfig.getInstance().openURL("http://www.brightleaf.example/purchase.php");
				}else{
					TaggConfig.getInstance().openURL("http://www.brightleaf.example/support.php");
				}
			}			
		}
		);	
		btnChangeLicense.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent evt){
					// Adding lab3, userEmail, lab4 and userRegCode to regToPanel takes them out of
					// regPanel, as a Swing component has only one parent. The button is only shown
					// for license value 2, the only case that gives regToPanel its TableLayout, so
					// these string constraints resolve.
					SwingUtilities.invokeLater(new Runnable(){
													public void run(){
														regToPanel.add(lab3,"1,6");
														regToPanel.add(userEmail,"2,6");
														regToPanel.add(lab4,"1,7");
														regToPanel.add(userRegCode,"2,7");
														
														JPanel pnlReg = new JPanel();
														pnlReg.setOpaque(false);
														pnlReg.add(registerButton);
														regToPanel.add(pnlReg,"2,8,l,c");
														
														regToPanel.revalidate();
														btnChangeLicense.setEnabled(false);
														userEmail.requestFocusInWindow();
														
														currentMode = REG_MODE.CHANGE_LICENSE;
													}});
				}
		});
		
		webAddress.setHorizontalAlignment(JLabel.CENTER);
		websitePanel.add(webAddress);
		websitePanel.add(infoLabel);
		// This add takes webAddress out of websitePanel, and with license value 2 it moves again
		// to regToPanel row 5, its last parent.
		regPanel.add(webAddress,"1,4,2,4");
		
		JLabel lab1 = new JLabel("Once you have received your code, please ");
		lab1.setFont(plainFont);
		regPanel.add(lab1,"1,5,2,5");
		JLabel lab2 = new JLabel("complete the following fields.");
		lab2.setFont(plainFont);
		regPanel.add(lab2,"1,6,2,6");
		
		lab3.setFont(plainFont);
		regPanel.add(lab3,"1,7");
		regPanel.add(userEmail,"2,7");
		lab4.setFont(plainFont);
		regPanel.add(lab4,"1,8");
		userRegCode.setFont(plainFont);
		regPanel.add(userRegCode,"2,8");
		
		registerButton.setFont(plainFont);
		registerButton.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent action){
					boolean success = register();
					
					if(success){
						if(currentMode == REG_MODE.CHANGE_LICENSE){
							SwingUtilities.invokeLater(new Runnable(){
									public void run(){		
										regToPanel.remove(lab3);
										regToPanel.remove(userEmail);
										regToPanel.remove(lab4);
										regToPanel.remove(userRegCode);
										userEmailLabel.setText(userEmail.getText());
										registerButton.setVisible(false);
										
												
										regToPanel.setOpaque(true);
										regToPanel.setBackground(Color.white);
										
										regToPanel.revalidate();
										}
									});		
							
						}
					}
				}
				
			}
		);	

		registerButton.setFont(plainFont);
		regPanel.add(registerButton,"2,9");
		
		regStatus.setHorizontalAlignment(JLabel.CENTER);
		regStatus.setFont(plainFont);
		regPanel.add(regStatus,"1,10,2,10");
		
		regPanel.setOpaque(true);
		regPanel.setBackground(getBackground());
								
		btnChangeLicense.setFont(plainFont);
		JPanel pnlChange = new JPanel();
		pnlChange.setBackground(getBackground());
		pnlChange.add(btnChangeLicense);
		pnlChange.setOpaque(true);
		
		// Value 1 shows the registration form, value 2 shows the registered-to summary with the
		// Change License button below, and any other value adds neither.
		if(TaggConfig.getInstance().getCurrentLicense() == 1){
			this.add(regPanel, BorderLayout.CENTER);

		}else if(TaggConfig.getInstance().getCurrentLicense() == 2){			
			this.add(pnlChange, BorderLayout.SOUTH);
			TableLayout regToLayout = new TableLayout(size);
			regToLayout.setVGap(4);
			regToPanel.setLayout(regToLayout);
						
			aboutLabel.setFont(plainFont);
			regToPanel.add(aboutLabel, "1,0,2,0");

			JLabel regLabel = new JLabel("Registered to");
			regLabel.setFont(plainFont);
			regLabel.setHorizontalAlignment(JLabel.CENTER);
			regToPanel.add(regLabel,"1,1,2,1");

			// This local String hides the userEmail text field for the rest of the block.
			String userEmail = TaggConfig.getInstance().getUserEmail();
			userEmailLabel.setText(userEmail);
			userEmailLabel.setFont(plainFont);
			userEmailLabel.setFont(userEmailLabel.getFont().deriveFont(18f));
			userEmailLabel.setHorizontalAlignment(JLabel.CENTER);
			regToPanel.add(userEmailLabel,"1,2,2,2");
			
			JLabel support = new JLabel("For Support, please contact support@brightleaf.example");
			support.setFont(plainFont);
			support.setHorizontalAlignment(JLabel.CENTER);
			regToPanel.add(support,"1,3,2,3");
			
			JLabel website = new JLabel("Or visit our website");
			website.setFont(plainFont);
			website.setHorizontalAlignment(JLabel.CENTER);
			regToPanel.add(website,"1,4,2,4");
			
			regToPanel.add(webAddress,"1,5,2,5");
			
			this.add(regToPanel, BorderLayout.CENTER);

		}		
		
		infoLabel.setHorizontalAlignment(JLabel.CENTER);

		JLabel jvmVersion = new JLabel("JVM Version: " + TaggConfig.getInstance().getJVMVersion());
		jvmVersion.setFont(plainFont);
		jvmVersion.setHorizontalAlignment(JLabel.CENTER);
		
		JPanel jvmPanel = new JPanel();
		// The grid has four rows for three or four labels, so outside the server edition the
		// fourth row, filled by lblServer in that edition, stays empty.
		jvmPanel.setLayout(new GridLayout(4,1));
		JLabel jvmVendor = new JLabel("JVM Vendor: " + TaggConfig.getInstance().getJVMVendor());
		jvmVendor.setFont(plainFont);
		jvmVendor.setHorizontalAlignment(JLabel.CENTER);
		
		JLabel taggVersionLabel = new JLabel(Tagg.APP_NAME + " Version " + TaggConfig.getInstance().getApplicationVersion());
		taggVersionLabel.setFont(plainFont);
		taggVersionLabel.setHorizontalAlignment(JLabel.CENTER);
		taggVersionLabel.setOpaque(false);
		jvmPanel.add(taggVersionLabel);
		
		jvmPanel.add(jvmVendor);
		jvmPanel.add(jvmVersion);
		jvmPanel.setOpaque(false);
		
		if(Tagg.edition == Tagg.Edition.SERVER)
		{
			DatabaseHelper dbHelper =(DatabaseHelper)Tagg.database;

			int maxUsers = dbHelper.getMaxLicensedUsers();

			//check if the server name matches what is stored in config, if not, 
			//update it in the config
			try{
				// The stored server name is rewritten and saved only when it differs, ignoring
				// case, from the local host name; if the host cannot be resolved, the stored name
				// is kept and shown.
				InetAddress ad = InetAddress.getLocalHost();
				String serverName = ad.getHostName();
				
				if(!serverName.equalsIgnoreCase(TaggConfig.getInstance().getRemoteServerName()))
				{
					//new server name, update it
					TaggConfig.getInstance().setRemoteServerName(serverName);
					TaggConfig.getInstance().saveSettings();
				}
			}catch(UnknownHostException ex){
				
			}
			
			// A maxUsers of -1 omits the licensed-user count, and any other value, zero included,
			// is shown.
			if(maxUsers != -1){
				lblServer = new JLabel("Server Name: " + TaggConfig.getInstance().getRemoteServerName() + " Port: " + TaggConfig.getInstance().getRemoteServerPort() +  " Licensed users: " + maxUsers);
			}else{
				lblServer = new JLabel("Server Name: " + TaggConfig.getInstance().getRemoteServerName() + " Port: " + TaggConfig.getInstance().getRemoteServerPort());
			}
				lblServer.setFont(plainFont.deriveFont(12f));
				lblServer.setHorizontalAlignment(JLabel.CENTER);
				jvmPanel.add(lblServer);
		}
		
		jvmPanel.setOpaque(true);
		this.setBackground(getBackground());
		this.add(jvmPanel, BorderLayout.NORTH);

		System.gc();
		// Each figure is truncated to whole megabytes before subtracting, so 64.9 MB total and
		// 10.2 MB free give 64 - 10 = 54 MB.
		long memInUse = Runtime.getRuntime().totalMemory() / 1048576 - Runtime.getRuntime().freeMemory() / 1048576;
		System.out.println("total memory = " + Runtime.getRuntime().totalMemory() / 1048576 + "MB");
		
		System.out.println("mem in use = " + memInUse + "MB");
	}

	/**
	 * Any licensed-user count above zero from the config accepts the trimmed code and email. The
	 * steps run in order: reuse check for plus licenses, config update for the rest, database
	 * update outside the portable edition, then status labels and cleared fields.
	 */
	private boolean register(){
		//REGISTER
		boolean retVal = false;
		
		String regCode = userRegCode.getText().trim();
		String email = userEmail.getText().trim();

		int numLicensedUsers = TaggConfig.getInstance().getLicensedUsers(regCode, email);
		
		if(numLicensedUsers > 0){
			//check if this is a plus-type license
			boolean plusTypeLicense = false;
			// With licenseType null, the key follows the non-plus path.
			if(TaggConfig.getInstance().licenseType != null){
				if(TaggConfig.getInstance().licenseType == LIC_CONST.P1 || TaggConfig.getInstance().licenseType == LIC_CONST.P5 || TaggConfig.getInstance().licenseType == LIC_CONST.P10)
				{
					//yes, plus type license
					plusTypeLicense = true;
					
					//check security manager to see if this license has been used or not...
					TGSecurityManager secMan = new TGSecurityManager(true);
					
					// A reused plus code returns here before any config, database or label change,
					// and a fresh one is recorded as used before it is stored.
					if(secMan.hasLicenseBeenUsed(regCode))
					{
						//this license code has already been used so we can't allow it to be used again.
						System.out.println("license has already been used.");
						JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "License has already been used, please contact Brightleaf support.", TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.INFORMATION_MESSAGE, null);
						
						return false;
					}
					
					secMan.addUsedLicense(regCode);					
				}
			}else{
				System.out.println("licnseType is null");
			}
			
			// Only non-plus licenses overwrite the stored email and code and set license value 2,
			// which the constructor uses to pick the registered-to summary.
			if(!plusTypeLicense){
				TaggConfig.getInstance().setUserEmail(email);
				TaggConfig.getInstance().setUserRegCode(regCode);
				TaggConfig.getInstance().saveSettings();
				TaggConfig.getInstance().setCurrentLicense(2);
			}
			
			if(Tagg.edition != Tagg.Edition.PORTABLE)
			{
				//store the license info and number of licensed users in the database
				
				try{
					// A plus license writes the code already held in config, not the newly typed
					// one, since this path never stores regCode in config.
					if(plusTypeLicense)
					{
						((DatabaseHelper)Tagg.database).setLicenseInfo(TaggConfig.getInstance().getUserRegCode(), numLicensedUsers);
						
						//refresh the server label
						if(Tagg.edition == Tagg.Edition.SERVER){
								
							// lblServer exists here because the constructor creates it in the
							// server edition.
							DatabaseHelper dbHelper =(DatabaseHelper)Tagg.database;
							int maxUsers = dbHelper.getMaxLicensedUsers();
							if(maxUsers != -1){
								lblServer.setText("Server Name: " + TaggConfig.getInstance().getRemoteServerName() + " Port: " + TaggConfig.getInstance().getRemoteServerPort() +  " Licensed users: " + maxUsers);
							}else{
								lblServer.setText("Server Name: " + TaggConfig.getInstance().getRemoteServerName() + " Port: " + TaggConfig.getInstance().getRemoteServerPort());
							}
						}						
					}
					else
					{
						((DatabaseHelper)Tagg.database).setLicenseInfo(regCode, numLicensedUsers);
					}
				}catch(DatabaseException e){
					// A database failure is only printed, and the labels below still report
					// success.
					e.printStackTrace();
				}
			}
			
			regLab.setText("Registered");
			regStatus.setText("Registered!");
			userRegCode.setText("");
			userEmail.setText("");			
			
		}else{
			// Reached when the config reports zero or fewer licensed users; the typed fields are
			// kept so they can be corrected.
			regStatus.setText("Registration Failed, contact support@brightleaf.example");
		}
		
		return retVal;
	}
	
}
