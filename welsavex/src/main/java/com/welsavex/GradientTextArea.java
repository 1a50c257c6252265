/*
 * Shows a fixed message as read-only, word-wrapped text in the plain primary font at 12 points,
 * with an icon to its left. The icon starts as the info image and can be swapped through setIcon.
 * Both the text area and the panel are non-opaque, so the container's background shows through
 * behind the text.
 */
package com.welsavex;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class GradientTextArea extends JPanel {
    JTextArea textArea = new JTextArea();
    JLabel lblIcon = new JLabel();
    
    
    public GradientTextArea(String text) {
        setLayout(new BorderLayout());
        
        this.textArea.setOpaque(false);
        this.textArea.setText(text);
        this.textArea.setFont(TaggResources.PRIMARY_FONT_PLAIN.deriveFont(12.0f));
        this.textArea.setForeground(TaggResources.FONT_COLOR);
        this.textArea.setEditable(false);
        this.textArea.setLineWrap(true);
        this.textArea.setWrapStyleWord(true);        
        this.textArea.setMargin(new Insets(2,2,2,2));
        
        add(this.textArea, BorderLayout.CENTER);
        add(lblIcon, BorderLayout.WEST);
        setOpaque(false);
        
        lblIcon.setIcon(TaggResources.IMAGE_INFO);
    }
    
    
    public void setIcon(ImageIcon icon){
        this.lblIcon.setIcon(icon);
    }
}
