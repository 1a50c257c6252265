/*
 * Shows PDF files one page at a time as a Swing panel that a tagging host loads as a plugin. The
 * host hands a list of tagged items to setTags; when it holds exactly one, that item's file is
 * memory-mapped, parsed into a PDFFile and a first page is shown. The four navigation buttons all
 * go through actionPerformed, which moves the shared currentPage, redraws that page, then
 * refreshes the "n of m" label through displayStatus. reset drops the document, and the inner
 * filter accepts folders and names ending in "pdf" in any case.
 */
package com.welsavex.plugins.pdf;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PagePanel;
import com.welsavex.ITaggPlugin;
import com.welsavex.JarResources;
import com.welsavex.TaggedItemModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class PDFPlugin extends JPanel implements ActionListener, ITaggPlugin {
	
	String version = "1.0";
	PagePanel pagePanel = new PagePanel();
	PDFFilter pdfFilter = new PDFFilter();
	JPanel pnlControls = new JPanel();
	JLabel lblPageCount = new JLabel("0 of 0");
	JButton btnPrev = new JButton("<");
	JButton btnNext = new JButton(">");
	JButton btnFirst = new JButton("[<");
	JButton btnLast = new JButton(">]");
	PDFFile pdffile = null;
	ImageIcon exImage = null;
	/**
	 * Page number used by navigation and the label. It is set to 1 on each load and to 0 by reset.
	 */
	private int currentPage = 1;
	HashMap extImages = new HashMap();
	
	/**
	 * Read once per instance and lowercased so the substring checks in the constructor ignore
	 * case.
	 */
	String osName = System.getProperty("os.name").toLowerCase();

	public PDFPlugin(){
		super();
		
		this.setBackground(Color.white);
		this.setLayout(new BorderLayout());
		
		pagePanel.setBackground(Color.white);
		this.add(pagePanel, BorderLayout.CENTER);
		
		initControls();
		this.add(pnlControls, BorderLayout.NORTH);
		
		JarResources jar = null;
		
		// The jar is looked up relative to the working directory: a plugins folder on Windows,
		// inside the app bundle on Mac. On any other system jar stays null, so exImage is null and
		// extImages stays empty.
		if(osName.indexOf("windows") > -1){
	    	
			jar = new JarResources("./plugins/PDFPlugin.jar");
	    	
	    }else if(osName.indexOf("mac") > -1){
	    	
	    	jar = new JarResources("./Tagg.app/Contents/Resources/java/plugins/PDFPlugin.jar");
	    	
	    }
		
		if(jar != null){
			
			Image logo = Toolkit.getDefaultToolkit().createImage(jar.getResource("resources/ext_pdf.png"));
			
			exImage = new ImageIcon(logo);

			extImages.put("pdf",exImage);
		
		}
		
		pagePanel.useZoomTool(true);
	
	}
	
	private void initControls(){
		pnlControls.setLayout(new FlowLayout());
		
		pnlControls.add(btnFirst);
		pnlControls.add(btnPrev);
		pnlControls.add(lblPageCount);
		pnlControls.add(btnNext);
		pnlControls.add(btnLast);
		
		btnFirst.addActionListener(this);
		btnPrev.addActionListener(this);
		btnNext.addActionListener(this);
		btnLast.addActionListener(this);
	}
	
	/**
	 * Does nothing until a file is loaded. Each branch sets currentPage first and then fetches and
	 * shows that page. Any exception there is swallowed, so the label still updates. Example: on
	 * page 3 of a 3-page file, Next leaves currentPage at 3 and shows page 3 again.
	 */
	public void actionPerformed(ActionEvent evt){
		if(pdffile != null){
			if(evt.getSource() == btnFirst){
				
				try{
					
					currentPage = 1;
					
					PDFPage page = pdffile.getPage(currentPage);
			        pagePanel.showPage(page);
					
				}catch(Exception e){/* Don't care if our page index goes beyond */}
				
				
			}else if(evt.getSource() == btnPrev){
				
				try{
					// Clamps at the first page, so Prev on page 1 stays on 1 and redraws it.
					if(currentPage > 1) currentPage--;
					else currentPage = 1;
					
					PDFPage page = pdffile.getPage(currentPage);
			        pagePanel.showPage(page);
					
				}catch(Exception e){}
				
			}else if(evt.getSource() == btnLast){
				
				try{
					
					currentPage = pdffile.getNumPages();
					
					PDFPage page = pdffile.getPage(currentPage);
			        pagePanel.showPage(page);
					
				}catch(Exception e){}
				
				
			}else if(evt.getSource() == btnNext){
				
				try{
					if(currentPage < pdffile.getNumPages()) currentPage++;
					else currentPage = pdffile.getNumPages();
					
					PDFPage page = pdffile.getPage(currentPage);
			        pagePanel.showPage(page);
					
				}catch(Exception e){}
				
			}
			
			displayStatus();
			
		}
	}
	
	private void displayStatus(){
		if(pdffile != null)
			lblPageCount.setText(currentPage + " of " + pdffile.getNumPages());
		else
			lblPageCount.setText("");
	}

	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#getName()
	 */
	public String getName() {
		return "PDF";
	}

	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#getDescription()
	 */
	public String getDescription() {
		return "Renders PDF files";
	}

	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#getVersion()
	 */
	public String getVersion() {
		return version;
	}

	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#getSupportedFileExtensions()
	 */
	public String[] getSupportedFileExtensions() {
		
		String[] extensions = { "pdf" };
		
		return extensions;
	}

	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#getFileFilter()
	 */
	public FileFilter getFileFilter() {
		return pdfFilter;
	}

	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#createGUI()
	 */
	public JPanel createGUI() {
		return this;
	}

	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#getPluginIcon()
	 */
	public ImageIcon getPluginIcon() {
		return exImage;
	}

	/**
	 * Acts only on a list of exactly one item. A null, empty or longer list leaves the shown
	 * document unchanged.
	 */
	public void setTags(ArrayList tags) {

		if(tags != null){
			if (tags.size() == 1){
				
				TaggedItemModel item = (TaggedItemModel)tags.get(0);
				RandomAccessFile raf = null;
				
				try{
		           
		        	File file = new File(item.getFileAndPath());

		     		raf = new RandomAccessFile(file, "r");

		     		FileChannel channel = raf.getChannel();
	     
		     		// Maps the whole file read-only. The mapping stays usable after the channel
		     		// and file are closed in the finally block.
		     		ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
		     		
		     		pdffile = new PDFFile(buf);
		     		
		     		currentPage = 1;

			        PDFPage page = pdffile.getPage(0);

			        pagePanel.showPage(page);
		     		
		     		displayStatus();
		        	
		        }catch(Exception e){
		            // A failure in opening, parsing or showing is only printed. Fields assigned
		            // before the failure keep their new values.
		            e.printStackTrace();	
		        }finally{
		            // Releases the file handle whether loading worked or not, and ignores errors
		            // from closing.
		            try{ if(raf != null) raf.close(); }catch(Exception e){}
		        }
				
			}
		}
		
	}

	/**
	 * With pdffile null, the buttons do nothing and displayStatus clears the label. currentPage
	 * stays 0 until the next load.
	 */
	public void reset() {
		
		pdffile = null;
		
		pagePanel.showPage(null);
		
		currentPage = 0;
		
		displayStatus();
		
	}

	public void resize() {
		
	}

	/**
	 * Maps the extension "pdf" to the plugin icon. The map is empty when no jar path matched the
	 * OS.
	 */
	public HashMap getExtensionImages() {
		return extImages;
	}
	
	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#setEnabled()
	 */
	public void setEnabled(boolean val) {

	}

	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#hasWindowSupport()
	 */
	public boolean hasWindowSupport() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#hasMacSupport()
	 */
	public boolean hasMacSupport() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.welsavex.ITaggPlugin#hasLinuxSupport()
	 */
	public boolean hasLinuxSupport() {
		return true;
	}
	
	public LinkedHashMap getSearchableFields(){
		// A new empty map on each call, so this plugin offers no fields to search.
		return new LinkedHashMap();
	}
	
	public JComponent getPreview(String file){
		return null;
	}

	public String getSearchCriteria() {
		return "";
	}
	
	public class PDFFilter extends FileFilter{
	    
	    /**
	     * Folders are accepted so a chooser can browse into them. Any other file needs an
	     * extension that is exactly "pdf" after lowercasing: "Report.PDF" passes, while
	     * "notes.txt" and a bare "pdf" do not.
	     */
	    public boolean accept(File f) {
	        if (f.isDirectory()) {
	            return true;
	        }
	        
	        String extension = getExtension(f);
	        if(extension != null) {			
	            if (extension.equals("pdf")){
	                    return true;
	            } else {
	                return false;
	            }
	        }
	        
	        return false;	    
	    }
	    
	    public String getExtension(File f) {
	        String ext = null;
	        String s = f.getName();
	        int i = s.lastIndexOf('.');
	        
	        // i > 0 rejects names whose only dot is the first character, such as ".pdf". The upper
	        // bound rejects a trailing dot, so "a." gives null. "x.tar.PDF" gives "pdf", because
	        // only the last dot counts.
	        if (i > 0 &&  i < s.length() - 1) {
	            ext = s.substring(i+1).toLowerCase();
	        }
	        
	        return ext;
	    }
	    //The description of this filter
	    public String getDescription() {
	        return "PDF Files";
	    }
	}
	
	
}
