/*
 * Shows a borderless image window centered on the screen, then after five seconds hides it,
 * releases it and ends the JVM. Constructing it starts a thread running run(), so the countdown
 * begins at creation whether or not the caller has shown the window yet; releasing the mouse on
 * the image opens a purchase page through TaggConfig.
 */
package com.welsavex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class ExitSplashScreen extends JWindow implements Runnable {
	JPanel mainPanel = new JPanel();

	Thread thread;


	public ExitSplashScreen() {
		getContentPane().setBackground(Color.white);;
		mainPanel.setBackground(Color.white);
		mainPanel.setLayout(new BorderLayout());

		int width = 345;
		int height = 247;
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window, for example on a 1920x1080 screen: x = (1920-345)/2 = 787, y =
		// (1080-247)/2 = 416.
		int x = (screen.width-width)/2;
		int y = (screen.height-height)/2;
		setBounds(x,y,width,height);

		URL imgFile = this.getClass().getResource("resources/exitsplash.png");
		JLabel label = new JLabel(new ImageIcon(imgFile));
		label.setBackground(Color.white);

		label.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					TaggConfig.getInstance().openURL("http://www.shop.example/purchase.html");
				}
			});

		mainPanel.add(label, BorderLayout.CENTER);

		getContentPane().add(mainPanel);

		thread = new Thread(this);
		thread.start();
	}

	public void run() {
		try {
			Thread.currentThread().sleep(5000);
			setVisible(false);
			dispose();
			// Exits the whole process, not just this window.
			System.exit(0);
		} catch(InterruptedException ie) {
			// If interrupted, the window stays open and the program keeps running.
			System.out.println(ie);
		}
	}

}
