/*
 * Lays out a square grid of image cells for a list of tags and fills it from a background thread.
 * setTags rebuilds the grid from the panel's current size, then starts a ThumbnailThread. That
 * thread loads and scales each existing file and hands each result to displayThumb, which posts
 * the label update to the Swing event thread. currentImages and currentLabels hold each cell's
 * labels by tag index, and thumbThread names the one loader whose results are accepted; setTags
 * and reset replace or clear these, and checks in displayThumb drop results meant for an older
 * grid. setTags, createThumbnail and displayThumb synchronize on the panel, so a new selection
 * waits for any thumbnail that is still being created.
 */
package com.welsavex.plugins.image;

import com.welsavex.TaggedItemModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;

import osbaldeston.image.BMP;

/**
 * ThumbPanel extends JPanel to lay out the selected tags in a square grid
 * of cells. The panel manages the layout and writes the appropriate image to each cell.
 *
 */
public class ThumbPanel extends JPanel {
    
    GridLayout layout=null;       // The panels current layout
    int cellWidth;                // The cell Width
    int cellHeight;               // The cell Height    
    int numRowCol;                // Number of rows/cols
    int numTags;                  // Number of actual tags (cells to use)
    int border=0;                 // Thickness of the border
    /**
     * Holds the image label of each cell in tag order; reset sets it to null and setTags replaces
     * it.
     */
    ArrayList currentImages=new ArrayList();    // The ArrayList of labels
    /**
     * Caption labels under each image, indexed like currentImages.
     */
    ArrayList currentLabels=new ArrayList();
    Font font=null;               // holds the font of the objects in the panel
    ThumbnailThread thumbThread=null;   // Loads the thumbnails in the background
    /**
     * The tag list of the current grid; displayThumb reads item data from it by index.
     */
    ArrayList sTags=null;    
    
    public ThumbPanel() {
        
        setBackground(Color.white);
        font=getFont();        
        font=font.deriveFont(Font.PLAIN);       
    }
   
    /**
     * setTags() creates the tag cells and intialises the layout
     * @param tags the selected tags to be displayed
     */
    public synchronized void setTags(ArrayList tags) {
        if (tags != null) {
        
            // The field must be set before getDimensions, which sizes the grid from it.
            numTags = tags.size();
            sTags = tags;      
            int numTags=sTags.size();
            Color borderColor=new Color(201,230,149);
            // reset aborts the running loader and empties the panel. The fresh lists are made
            // afterwards, so results still queued by an older loader see a different list and are
            // dropped.
            reset();
            currentImages=new ArrayList();
            currentLabels=new ArrayList();
            getDimensions();
            removeAll();
            // Only multi-tag grids use numRowCol; a single tag gets one cell covering the whole
            // panel.
            if (numTags > 1) {
                layout = new GridLayout(numRowCol, numRowCol);
            } else {
                layout = new GridLayout(1, 1);
            }
            layout.setVgap(2);
            layout.setHgap(2);
            setLayout(layout);
            int numCells = numRowCol * numRowCol;
            for (int i=0;i<numTags;i++) {
                JLabel thumbLabel=new JLabel("Loading..");
                thumbLabel.setFont(font);
                thumbLabel.setHorizontalAlignment(SwingUtilities.CENTER);
                JPanel holderPanel=new JPanel();
                holderPanel.setBackground(Color.white);
                holderPanel.setLayout(new BorderLayout());
                thumbLabel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
                holderPanel.add(thumbLabel,BorderLayout.CENTER);
                holderPanel.setBorder(new RoundedBorder());                                
                JLabel imageLabel=new JLabel();
                imageLabel.setFont(font);
                imageLabel.setHorizontalAlignment(SwingUtilities.CENTER);
                holderPanel.add(imageLabel,BorderLayout.SOUTH);
                add(holderPanel);
                currentImages.add(thumbLabel);
                currentLabels.add(imageLabel);
            }
            // Filler panels take the unused cells so the grid has all numRowCol by numRowCol
            // cells; with 5 tags in a 3 by 3 grid, 4 blank panels follow the tag cells.
            if (numTags < numCells) {
                int remainder = numCells - numTags;
                for (int x=0;x<remainder;x++) {
                    JPanel holderPanel = new JPanel();
                    holderPanel.setBackground(Color.white);
                    add(holderPanel);
                }
            }
            // The new thread is created after sTags is set because it copies that list when it is
            // constructed.
            if (thumbThread!=null) {
                thumbThread.abort();            
            }
            thumbThread=new ThumbnailThread();
            thumbThread.start();
        } 
    }    
    
    /**
     * reset() resets the layout
     */
    public void reset() {        
        if (thumbThread!=null) {
            thumbThread.abort();            
        }
        if (currentImages!=null) {            
            removeAll();
            currentImages=null;
            currentLabels=null;
        }
        repaint();
    }
        
    /**
     * getDimensions() works out and stores the cell size info
     */
    private void getDimensions() {
        
        // Width and height are read at call time, so a panel not yet laid out gives zero-sized
        // cells; the loader then makes no thumbnails and shows "Invalid Image" for each existing
        // file.
        int panelWidth=getWidth();                
        int panelHeight=getHeight();                
        int processNum=numTags;
        if (numTags==1) {                                            
            cellWidth=panelWidth;            
            cellHeight=panelHeight;
            numRowCol=1;
        } else {
            // An odd count is rounded up to the next even number before taking the square root,
            // and the root is rounded up to whole rows and columns. For example, 5 tags become 6
            // with a root of about 2.45, giving 3 by 3; 4 tags give exactly 2; and 3 tags become
            // 4, also giving 2 by 2.
            if (numTags%2!=0) {
                processNum++;
            }
            double result=Math.sqrt(new Integer(processNum).doubleValue());
            int rounded=new Double(result).intValue();
            double test=rounded;
            if (result>rounded) {
                numRowCol=rounded+1;
            } else {
                numRowCol=rounded;
            }
            cellWidth=panelWidth/numRowCol;            
            cellHeight=panelHeight/numRowCol;            
        }
    }
    
    private synchronized ImageIcon createThumbnail(String fileName, String fileAndPath, String ext,
                                      int targetWidth,int targetHeight) {

        Image src=null;
        
        try {              
            // BMP files are decoded by the BMP class and copied to a BufferedImage. Other types
            // load through the Toolkit, and the MediaTracker wait blocks this loader thread until
            // the image is fully loaded, so its width and height are known below.
            if (ext.equals("bmp")) {
                File imgFile=new File(fileAndPath);
                BMP bmp=new BMP(imgFile);
                src=toBufferedImage(bmp.getImage());
                src.flush();
            } else {
                Toolkit toolkit=Toolkit.getDefaultToolkit();
                src=toolkit.getImage(fileAndPath);
                MediaTracker mediaTracker = new MediaTracker(this);
                mediaTracker.addImage(src, 0);
                try {
                    mediaTracker.waitForID(0);
                } catch (InterruptedException ie) {
                    System.err.println(ie);
                    System.exit(1);
                }
            }
            
            if (src==null) {                
                return null;
            }
            
            // newHeight keeps the original target height for the no-enlarge test below, while
            // targetHeight itself is reduced in the loop.
            double newHeight=new Integer(targetHeight).doubleValue();
            // Starting one above the target forces at least one pass of the loop.
            double newWidth=targetWidth+1;
            double originalHeight=new Integer(src.getHeight(null)).doubleValue();
            double originalWidth=new Integer(src.getWidth(null)).doubleValue();                        
            double scaleFactor=0;
            int numReps=0;                        
            // shrink the height step by step until the scaled width fits the cell
            while (newWidth>targetWidth) {
                // Each pass after the first lowers the height by 2 pixels and recomputes the width
                // at the same aspect ratio. For example, an 800 by 400 image for a 200 by 150 cell
                // first gives a width of 300; the height then falls by 2 per pass until it reaches
                // 100, where the width is exactly 200.
                if (numReps>0) {
                    targetHeight=targetHeight-2;
                }
                numReps++;
                scaleFactor=targetHeight/originalHeight;
                newWidth=originalWidth*scaleFactor;                
                // Ends the search once the scaled width is at most one pixel.
                if (newWidth<=1) {                    
                    break;
                }
            }

            // An image smaller than the computed size in both directions is shown at its own size
            // rather than enlarged; for example, a 100 by 50 image in a 200 by 150 cell computes
            // 200 by 100 and is returned unscaled.
            if (src.getWidth(null)<newWidth && src.getHeight(null)<newHeight) {        
                return new ImageIcon(src);                        
            }
            return new ImageIcon(scale(src,new Double(newWidth).intValue(),
                                          new Double(targetHeight).intValue(),fileName));            

        } catch(Exception e) {            
            // Any failure in decoding or scaling yields null, which displayThumb shows as "Invalid
            // Image".
            return null;
        }
    }
      
    /**
     * Draws the source through a scale transform of width over source width and height over source
     * height onto a transparent ARGB image of exactly the requested size.
     */
    private BufferedImage scale(Image src,int width,int height,String fileName){   
        // create a buffed image 
        BufferedImage bdest = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);         
        // get the graphics context
        Graphics2D g = bdest.createGraphics();                 
        // Create a transform
        AffineTransform at = AffineTransform.getScaleInstance((double)width/src.getWidth(null), (double)height/src.getHeight(null)); 
        // paint the graphics to the buffered image
        g.drawImage(src,at,null);            
        // dispose all graphics
        g.dispose();
        return bdest;        
    }
        
    public static BufferedImage toBufferedImage(Image image) {        

        if (image instanceof BufferedImage) {
            return (BufferedImage)image;
        }
    
        // Wrapping in ImageIcon makes the image fully loaded before its size is read.
        image=new ImageIcon(image).getImage();    
        
        boolean hasAlpha = hasAlpha(image);
    
        BufferedImage bimage = null;
        // A screen-compatible image is tried first, opaque or bitmask depending on hasAlpha; in a
        // headless environment, or if none is made, a plain RGB or ARGB image is used.
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try {        
            int transparency = Transparency.OPAQUE;
            if (hasAlpha == true) {
                transparency = Transparency.BITMASK;
            }            
            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            bimage = gc.createCompatibleImage(
                image.getWidth(null), image.getHeight(null), transparency);
        } catch (HeadlessException e) {            
        }
    
        if (bimage == null) {            
            int type = BufferedImage.TYPE_INT_RGB;
            if (hasAlpha) {
                 type = BufferedImage.TYPE_INT_ARGB;
            }
            bimage = new BufferedImage (image.getWidth(null), image.getHeight(null), type);
        }
             
        Graphics g = bimage.createGraphics();    
        // Drawing with a white background colour fills any transparent pixels with white.
        g.drawImage(image, 0, 0, Color.white, null);
        g.dispose();
        bimage.flush();
        return bimage;
    }  
    
    public static boolean hasAlpha(Image image) {        

        if (image instanceof BufferedImage) {
            BufferedImage bimage = (BufferedImage)image;
            bimage.flush();
            return bimage.getColorModel().hasAlpha();
        }
    
        // For an image that is not a BufferedImage, grabbing only the top-left pixel is enough to
        // obtain its color model; an interrupted grab is ignored and the model is read anyway.
        PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {}
    
        ColorModel cm = pg.getColorModel();
        return cm.hasAlpha();
    }
        
    /**
     * Called on the loader thread. Results from any thread other than the current thumbThread are
     * discarded, so an aborted loader that finishes one last image cannot write into a newer grid.
     */
    private synchronized void displayThumb(ImageIcon icon,int index) {

        if (Thread.currentThread()!=thumbThread) {
            return;
        }
        final int i=index;               
        final ImageIcon imgIcon=icon;
        // The list captured here is compared later on the event thread.
        final ArrayList images=currentImages;
        // sTags matches the running loader's own list, because only the current thumbThread gets
        // past the check above and setTags sets sTags before creating that thread.
        TaggedItemModel item=(TaggedItemModel)sTags.get(i);
        final String tagName=item.getTagName();
        final String fileName=item.getFile();
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // This runs later on the event thread, so reset or setTags may have cleared or
                // replaced the lists by then. The identity, null and size checks guard against that.
                if (currentImages!=images) {
                    return;
                }
                if (imgIcon!=null && currentImages!=null) {
                    if (i<currentImages.size()) {
                        JLabel label=(JLabel)currentImages.get(i);
                        label.setText("");               
                        label.setIcon(imgIcon);
                        JLabel imgLabel=(JLabel)currentLabels.get(i);
                        // The caption reads "tag (file)" when the tag name differs from the file
                        // name, and just the file name otherwise.
                        if (!tagName.equals(fileName)) {
                            imgLabel.setText(tagName+" ("+fileName+")");
                        } else {
                            imgLabel.setText(fileName);
                        }                        
                    }
                } else {
                    // A null icon, from a missing file, a zero-sized cell or a failed load, clears
                    // "Loading.." and shows "Invalid Image" in the caption.
                    if (currentImages!=null && i<currentImages.size()) {                      
                        JLabel label=(JLabel)currentImages.get(i);
                        label.setText("");
                        JLabel imgLabel=(JLabel)currentLabels.get(i);
                        imgLabel.setText("Invalid Image");
                    }
                }
            }
        });
    }
               
    /**
     * Loads the thumbnails one at a time in list order.
     */
    private class ThumbnailThread extends Thread {
        
        volatile boolean abort=false;
        /**
         * Copies the panel's sTags reference at construction, so a later setTags that assigns a
         * new list does not change the list this thread walks.
         */
        ArrayList tags=sTags;
        
        public void run() {
            int numTags=tags.size();
            // The abort flag is checked only between items, so a thumbnail already being created
            // still finishes and is then dropped by displayThumb.
            for (int i=0;i<numTags && !abort;i++) {
                TaggedItemModel item=(TaggedItemModel)tags.get(i);
                String fileAndPath=item.getFileAndPath();
                String fileName=item.getFile();
                item.getTagName();
                String ext=item.getExt();
                ImageIcon icon = null;
                File file=new File(fileAndPath);
                if (file.exists()) {                
                    // 14 pixels of the cell height are kept for the caption under the image; a
                    // cell with no height or width left gets no thumbnail.
                    if (cellWidth>0 && cellHeight-14>0) {
                        icon=createThumbnail(fileName,fileAndPath,ext,cellWidth,cellHeight-14);
                    }
                    displayThumb(icon,i);                    
                } else {                  
                    // A file that does not exist is reported with a null icon.
                    displayThumb(null,i);                                        
                }                
            }
        }
        
        public void abort() {
            abort=true;
        }
    }
    
    /**
     * Draws only the gray outline, with its corner pixels left out and no fill, so each cell keeps
     * its white background.
     */
    private class RoundedBorder extends AbstractBorder {
        
        Insets insets=new Insets(4,4,4,4);
        Color borderColor=new Color(200,200,200);                        
        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            g.setColor(borderColor);                                 
            Graphics2D g2=(Graphics2D)g;
            g.setColor(borderColor);
            g.drawLine(x+1,y+1,width-2,y+1);
            g.drawLine(x,y+2,x,height-2);
            g.drawLine(x+1,height-1,width-2,height-1);
            g.drawLine(width-1,y+2,width-1,height-2);        
        }
        
        public Insets getBorderInsets(Component c) {
            return insets;
        }
    }
    
    public class ThumbCell extends JLabel {
    
        BufferedImage thumbNail;
    
        public ThumbCell() {
        }
    
        public ThumbCell(String text) {
            super(text);
        }
    
        public void setThumbNail(BufferedImage image) {            
            thumbNail=image;
        }
    
        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (thumbNail!=null) {       
                Graphics2D g2=(Graphics2D)g;
                g2.drawImage(thumbNail,0,0,thumbNail.getWidth(),thumbNail.getHeight(),null);        
            }
        }
    }
    
}
