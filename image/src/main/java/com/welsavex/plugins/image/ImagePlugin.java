/*
 * Plugs an image preview into the host through ITaggPlugin. The host passes selected tags to
 * setTags, which shows a count; when auto-preview is checked and exactly one tag is selected, it
 * also hands the list to ThumbPanel to draw, and otherwise the Preview button does that hand-off.
 * The constructor builds the panel that createGUI returns and, on Windows and Mac only, opens this
 * plugin's jar to load icons. The selection is kept in selectedTags so that resize and the Preview
 * button can redraw it, and reset clears it.
 */
package com.welsavex.plugins.image;

import com.welsavex.ITaggPlugin;
import com.welsavex.JarResources;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.filechooser.FileFilter;

public class ImagePlugin implements ITaggPlugin {
    
    /**
     * These extensions, the keys put into extImages and the checks in ImageFilter.accept are the
     * same eight values kept in three places, so adding a format means changing all three.
     */
    public String[] supportedFileExtensions={"jpg","jpe","jpeg","jfif","jfi","gif","png","bmp"};
    String version="0.4";   
    boolean enabled=true;
    JPanel mainPanel=new JPanel();
    /**
     * TableLayout sizes: one column filling the width, and rows of 56 pixels for the status panel,
     * the remaining height for the thumbnails and 16 pixels for the checkbox, matching the "0,0",
     * "0,1" and "0,2" constraints below.
     */
    double[][] mainPanelSize={{-1},{56,-1,16}};
    JPanel statusPanel=new JPanel();
    JLabel numSelections=new JLabel();
    JButton previewButton=new JButton("Preview");    
    ThumbPanel thumbPanel=new ThumbPanel();
    Font font;
    ArrayList selectedTags=null;
    JCheckBox autoPreviewCheckBox=new JCheckBox("Auto-Preview Single Selections");
    /**
     * Maps each supported extension to the icon the host may show for it; it stays empty when no
     * jar was opened.
     */
    HashMap extImages=new HashMap();
    String osName=System.getProperty("os.name").toLowerCase();
    ImageFilter filter=new ImageFilter();
    JarResources jar=null;
    
    public ImagePlugin() {
        
        // Set up GUI
        font=mainPanel.getFont();        
        font=font.deriveFont(Font.PLAIN);       
        font=font.deriveFont(8.0F);
        mainPanel.setBackground(Color.white);
        mainPanel.setLayout(new TableLayout(mainPanelSize));
        numSelections.setHorizontalAlignment(SwingUtilities.CENTER);        
        statusPanel.setLayout(new BorderLayout());
        statusPanel.setBackground(Color.white);                
        statusPanel.setBorder(new RoundedBorder());
        statusPanel.add(numSelections,BorderLayout.CENTER);
        JPanel buttonPanel=new JPanel();
        buttonPanel.setOpaque(false);         
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {                
                // Only a non-empty selection is passed on, so pressing Preview with nothing
                // selected leaves the thumbnail area unchanged.
                if (selectedTags!=null && selectedTags.size()>0) {
                    thumbPanel.setTags(selectedTags);
                }
            }
        });
        buttonPanel.add(previewButton);
        statusPanel.add(buttonPanel,BorderLayout.SOUTH);
        mainPanel.add(statusPanel,"0,0");
        mainPanel.add(thumbPanel,"0,1");
        autoPreviewCheckBox.setSelected(true);
        autoPreviewCheckBox.setOpaque(false);
        // The 10-point size replaces the 8-point one derived above, so the checkbox text is 10
        // points.
        font=font.deriveFont(10.0F);
        autoPreviewCheckBox.setFont(font);
        autoPreviewCheckBox.setHorizontalAlignment(SwingUtilities.RIGHT);
        autoPreviewCheckBox.setHorizontalTextPosition(SwingUtilities.LEFT);
        mainPanel.add(autoPreviewCheckBox,"0,2");
        
        // The jar path is relative to the working directory and depends on the platform; for any
        // OS name without "windows" or "mac" jar stays null and no extension icons are loaded.
        if (osName.indexOf("windows")>-1) {
            jar=new JarResources("./plugins/ImagePlugin.jar");
        } else {
            if (osName.indexOf("mac")>-1) {
                jar=new JarResources("./Tagg.app/Contents/Resources/java/plugins/ImagePlugin.jar");
            }
        }
        if (jar!=null) {
            // All eight extensions share this one icon instance.
            Image logo=Toolkit.getDefaultToolkit().
            createImage(jar.getResource("welsavex/plugins/image/resources/ext_img.png"));
            ImageIcon exImage=new ImageIcon(logo);
            extImages.put("jpg",exImage);
            extImages.put("jpe",exImage);
            extImages.put("jpeg",exImage);
            extImages.put("jfif",exImage);
            extImages.put("jfi",exImage);            
            extImages.put("gif",exImage);
            extImages.put("png",exImage);            
            extImages.put("bmp",exImage);            
        }
    }
    
    public String getName() {
        return "Images";
    }
    
    public String getDescription() {
        return "Provides basic image previewing, images are scaled to fit the available screen space.";
    }
    
    public String getVersion() {
        return version;
    }
    
    /**
     * After this, resize and Preview do nothing until setTags supplies a new selection.
     */
    public void reset() {     
        thumbPanel.reset();
        numSelections.setText("No Images Selected");
        selectedTags=null;
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled=enabled;       
    }
    
    public String[] getSupportedFileExtensions() {
        return supportedFileExtensions;
    }
    
    public JPanel createGUI() {
        return mainPanel;
    }
    
    public ImageIcon getPluginIcon() {
        ImageIcon iconImage=new ImageIcon(Toolkit.getDefaultToolkit().
            createImage(jar.getResource("welsavex/plugins/image/resources/palette.png")));
        return iconImage;
    }
    
    public void setTags(ArrayList tags) {
        // While disabled, selections from the host are ignored and the previous display stays as
        // it was.
        if (enabled) {
            // Resetting first aborts any thumbnail loading for the old selection before the new
            // count is shown.
            reset();
            numSelections.setText(tags.size()+" Image(s) Selected");        
            selectedTags=tags;
            // When several files are selected they are only counted; their grid is built only when
            // Preview is pressed.
            if (autoPreviewCheckBox.isSelected() && tags.size()==1) {
                thumbPanel.setTags(selectedTags);
            }
        }
    }     
    
    public void resize() {
        if (selectedTags!=null && selectedTags.size()>0) {
            // Posted to the Swing event thread; the grid is rebuilt there, and ThumbPanel sizes
            // its cells from the panel's width and height at that moment.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    thumbPanel.setTags(selectedTags);
                }
            });            
        }
    }
    
    public HashMap getExtensionImages() {        
        return extImages;        
    }
    
    public FileFilter getFileFilter() {
        return filter;    
    }
    
    /**
     * Paints a white-to-green vertical gradient inside a gray one-pixel outline whose corner
     * pixels are left out, giving the status panel slightly rounded corners.
     */
    private class RoundedBorder extends AbstractBorder {
        
        Insets insets=new Insets(4,4,4,4);
        Color borderColor=new Color(200,200,200);                
        /**
         * The gradient runs from white at y=0 to green at y=60, so the 56-pixel status row ends
         * just short of full green; this constructor makes an acyclic paint, so anything below 60
         * stays green.
         */
        GradientPaint gp=new GradientPaint(0,0,Color.white,0,60,new Color(201,230,149));
        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            g.setColor(borderColor);                                 
            Graphics2D g2=(Graphics2D)g;                    
            g2.setPaint(gp);
            g2.fillRect(x+1,y+1,width-2,height-2);  
            g.setColor(borderColor);
            // Each edge starts and ends one pixel in from the corners, so the four corner pixels
            // are never drawn.
            g.drawLine(x+1,y+1,width-2,y+1);
            g.drawLine(x,y+2,x,height-2);
            g.drawLine(x+1,height-1,width-2,height-1);
            g.drawLine(width-1,y+2,width-1,height-2);        
        }
        
        public Insets getBorderInsets(Component c) {
            return insets;
        }
    }
    
    /**
     * Lets a file chooser show directories, so the user can move between them, plus files whose
     * lower-cased extension is one of the eight image types.
     */
    public class ImageFilter extends FileFilter {

        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }

            String extension = getExtension(f);
            if (extension != null) {
                if (!extension.equals("jpg") && !extension.equals("jpe") &&
                    !extension.equals("jpeg") && !extension.equals("jfif") &&
                    !extension.equals("jfi") && !extension.equals("gif") &&
                    !extension.equals("png") && !extension.equals("bmp")) {
                    return false;
                }
                return true;
            }
            return false;
        }

        /**
         * Returns the text after the last dot in lower case, or null when there is no dot or the
         * dot is the first or last character; for example "Photo.JPG" gives "jpg", while ".png"
         * and "photo." give null and accept then rejects the file.
         */
        public String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            int i = s.lastIndexOf('.');
            
            if (i > 0 && i < s.length() - 1) {
                ext = s.substring(i+1).toLowerCase();
            }
            return ext;
        }

        public String getDescription() {
            return "Image Files";
        }
    }    
}
