/*
 * Shows a borderless window centred on the screen, with a splash image above two grey rows holding
 * version text and progress text. One lazily created instance is shared; its text setters work
 * before the window is shown, and setStatus with a visibility flag shows or hides it.
 */
package com.welsavex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class SplashScreen extends JWindow {
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from each
     * building one.
     */
    private static SplashScreen instance = null;
    JLabel statusLabel = new JLabel("Initializing..");
    JLabel versionLabel = new JLabel("");

    public static synchronized SplashScreen getInstance()
    {
	if (instance == null)
	{
	    instance = new SplashScreen();
	}
	return instance;
    }

    private SplashScreen() {
	JPanel content = (JPanel) this.getContentPane();

	int width = 343;
	int height = 277;

	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	// Centres the fixed size: on a 1920 by 1080 screen, x = (1920 - 343) / 2 = 788 and y = (1080 -
	// 277) / 2 = 401.
	int x = (screen.width - width) / 2;
	int y = (screen.height - height) / 2;
	setBounds(x, y, width, height);

	ImageIcon splash = null;

	// the server edition shows no splash image
	if (Tagg.edition != Tagg.Edition.SERVER)
	{
	    if (Tagg.subEdition == Tagg.Edition.PORTABLE)
	    {
		splash = TaggResources.IMAGE_SPLASH_PORT;
	    }
	    else
	    {
		splash = TaggResources.IMAGE_SPLASH;
	    }
	}

	JLabel label = new JLabel(splash);
	content.add(label, BorderLayout.CENTER);

	Font font = TaggResources.PRIMARY_FONT_PLAIN;

	Color bgCol = null;

	bgCol = new Color(100, 100, 100);
	statusLabel.setFont(font);
	statusLabel.setForeground(Color.white);
	statusLabel.setBackground(bgCol);
	statusLabel.setOpaque(true);
	statusLabel.setHorizontalAlignment(JLabel.CENTER);

	versionLabel.setFont(font);
	versionLabel.setBackground(bgCol);
	versionLabel.setForeground(Color.white);
	versionLabel.setHorizontalAlignment(JLabel.CENTER);
	versionLabel.setOpaque(true);

	JPanel pnlStatus = new JPanel();
	pnlStatus.setBorder(null);
	// Two equal rows: version text on top, status text below.
	pnlStatus.setLayout(new GridLayout(2, 1));
	pnlStatus.add(versionLabel);
	pnlStatus.add(statusLabel);
	content.add(pnlStatus, BorderLayout.SOUTH);
    }

    public void setStatus(String message, boolean visible)
    {
	statusLabel.setText(message);
	setVisible(visible);
    }

    public void setStatus(String message)
    {
	statusLabel.setText(message);
    }

    public void setVersion(String version)
    {
	versionLabel.setText(version);
    }
}
