/*
 * Plugin panel that shows one PDF page at a time. setTags loads the file of a single tagged item
 * into an ICEpdf Document. displayPage renders the chosen page on a background thread, fits it to
 * the page dimensions scaled by the zoom slider, and hands the result to a PDFDisplay inside a
 * scroll pane. The navigation buttons and slider changes all go through displayPage using the
 * shared currentPage index. Each call interrupts and waits for the previous render thread first,
 * and reset does the same before disposing the document.
 */
package com.welsavex.plugins.pdf;

import com.welsavex.ITaggPlugin;
import com.welsavex.JarResources;
import com.welsavex.TaggedItemModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import org.icepdf.core.pobjects.Document;
import org.icepdf.core.pobjects.PDimension;

public class PDFPlugin extends JPanel implements ActionListener, ITaggPlugin {

	String version = "2.0";
	
	PDFDisplay pagePanel = new PDFDisplay();
	
	PDFFilter pdfFilter = new PDFFilter();
	
	JPanel pnlControls = new JPanel();
	
	JLabel lblPageCount = new JLabel("0 of 0");
	
	JButton btnPrev = new JButton("<");
	
	JButton btnNext = new JButton(">");
	
	JButton btnFirst = new JButton("[<");
	
	JButton btnLast = new JButton(">]");
	
	JSlider zoomSlider = new JSlider();
	
	ImageIcon exImage = null;
	
	/**
	 * Zero-based index of the page shown; displayStatus adds 1 for the label.
	 */
	private int currentPage = 0;
	
	HashMap extImages = new HashMap();
	
	/**
	 * Lower-cased so the indexOf checks for "windows" and "mac" match however the platform
	 * capitalises its name.
	 */
	String osName = System.getProperty("os.name").toLowerCase();
	
	Document pdfDocument = new Document();
	
	Thread pdfThread = null;
	
	JScrollPane scrlPane = null;
	
	/**
	 * Render scale passed to getPageImage; nothing here changes it, so pages render at 1.0.
	 */
	float scale = 1.0f;
	
	/**
	 * Zoom percentage, overwritten on every render as slider value times 10.
	 */
	float userScale = 100f;
	
	public PDFPlugin() {
		super();
		
		this.setBackground(Color.white);
		this.setLayout(new BorderLayout());
		pagePanel.setBackground(Color.white);
		pagePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		scrlPane = new JScrollPane(pagePanel);
		scrlPane.getVerticalScrollBar().setUnitIncrement(20);
		scrlPane.getHorizontalScrollBar().setUnitIncrement(20);
		this.add(scrlPane, BorderLayout.CENTER);
		initControls();
		this.add(pnlControls, BorderLayout.NORTH);
		
		JarResources jar = null;
		// On any other system no jar path is chosen, so exImage stays null and extImages stays
		// empty.
		if (osName.indexOf("windows") > -1) {
			jar = new JarResources("./plugins/PDFPlugin.jar");
		} else if (osName.indexOf("mac") > -1) {
			jar = new JarResources("./Tagg.app/Contents/Resources/java/plugins/PDFPlugin.jar");
		}
		if (jar != null) {
			Image logo = Toolkit.getDefaultToolkit().createImage(jar.getResource("resources/ext_pdf.png"));
			exImage = new ImageIcon(logo);
			extImages.put("pdf", exImage);
		}
		
	}
	
	private void initControls() {
		pnlControls.setLayout(new FlowLayout());
		
		JPanel pnlFuncs = new JPanel();
		pnlFuncs.setLayout(new FlowLayout());
		pnlFuncs.add(btnFirst);
		pnlFuncs.add(btnPrev);
		pnlFuncs.add(lblPageCount);
		pnlFuncs.add(btnNext);
		pnlFuncs.add(btnLast);
		
		pnlControls.setLayout(new BorderLayout());
		pnlControls.add(pnlFuncs, BorderLayout.NORTH);
		pnlControls.add(zoomSlider, BorderLayout.CENTER);
		// The range 1..10 becomes a zoom of 10%..100% in displayPage; starting at 10 shows pages
		// at full size.
		zoomSlider.setMinimum(1);
		zoomSlider.setMaximum(10);
		zoomSlider.setValue(10);
		zoomSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				// Zoom changes re-render only once a page image exists, so moving the slider
				// before a document loads does nothing.
				if (pagePanel.getImage() != null) {
					displayPage(currentPage);
				}
			}
		});
		
		btnFirst.addActionListener(this);
		btnPrev.addActionListener(this);
		btnNext.addActionListener(this);
		btnLast.addActionListener(this);
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == btnFirst) {
			try {
			currentPage = 0;
			displayPage(currentPage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (evt.getSource() == btnPrev) {
			try {
			// On the first page Prev keeps the index at 0 but still re-renders.
			if (currentPage > 0) {
				currentPage--;
			}
			displayPage(currentPage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (evt.getSource() == btnLast) {
			try {
				if (pdfDocument.getNumberOfPages() > 0) {
					currentPage = pdfDocument.getNumberOfPages() - 1;
					displayPage(currentPage);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (evt.getSource() == btnNext) {
			try {
				// On the last page Next sets the index to the last page again and re-renders it.
				if (currentPage < (pdfDocument.getNumberOfPages() - 1)) {
					currentPage++;
				} else {
					currentPage = pdfDocument.getNumberOfPages() - 1;
				}
				displayPage(currentPage);
			} catch (Exception e) {
			}
		}
		// The render is asynchronous, so the label may still show the previous page here; the
		// render thread calls displayStatus again once the new image is set.
		displayStatus();
	}
	
	private void displayStatus() {
		// With no image the label is blanked rather than showing a count.
		if (pagePanel.getImage() != null) {
			lblPageCount.setText((currentPage + 1) + " of " + pdfDocument.getNumberOfPages());
		} else {
			lblPageCount.setText("");
		}
	}
	
	public String getName() {
		return "PDF";
	}
	
	public String getDescription() {
		return "Renders PDF files";
	}
	
	public String getVersion() {
		return version;
	}
	
	public String[] getSupportedFileExtensions() {
		return new String[]{"pdf"};
	}
	
	public FileFilter getFileFilter() {
		return pdfFilter;
	}
	
	public JPanel createGUI() {
		return this;
	}
	
	public ImageIcon getPluginIcon() {
		return exImage;
	}
	
	private void displayPage(int pageNumber) {
		// The empty loop spins on the caller until the previous render's run method returns, so
		// two renders never write to pagePanel at the same time.
		if (pdfThread != null) {
			try {
				pdfThread.interrupt();
				while (pdfThread.isAlive()) {
					//loop here until the thread is interrupted
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pdfThread = new Thread() {
			public void run() {
				try {
					float rotation = 0f;
					// Renders the whole page unrotated at the current scale; the result is later
					// redrawn at the preview size.
					BufferedImage image = (BufferedImage) pdfDocument.getPageImage(pageNumber, 
                            1, 2, rotation, scale);
					
					int imageType = BufferedImage.TYPE_INT_RGB;
					PDimension dim = pdfDocument.getPageDimension(pageNumber, 0);
					
					//set up screen based constraints on the display image
					int previewWidth = (int) dim.getWidth() - 4;
					int previewHeight = (int) dim.getHeight() - 4;
					
					//check for the zoom factor
					userScale = zoomSlider.getValue() * 10;
					if (userScale < 100f) {
						previewWidth = (int) (previewWidth * (userScale / 100f));
						previewHeight = (int) (previewHeight * (userScale / 100f));
					}
					
					int screenWidth = previewWidth;
					int screenheight = previewHeight;
					
					//check if the height is larger than the width and scale the width
					//based on the aspect ratio
					if (dim.getHeight() > dim.getWidth()) {
						float ratio = ((float)dim.getHeight()) / ((float)dim.getWidth());
						previewHeight = (int) (previewWidth * ratio);
						if (previewHeight > screenheight) {
							previewHeight = screenheight;
							boolean success = false;
							if (screenWidth > 60) {
								for (int i = screenWidth; i > 60; i -= 10) {
									previewHeight = (int) (i * ratio);
									if (previewHeight <= screenheight) {
										success = true;
										previewWidth = i;
										break;
									}
								}
							}
							// If no tried width fits, or the bound is 60 or less, the height is
							// clamped and the aspect ratio is not kept.
							if (!success) {
								previewHeight = screenheight;
							}
						}
						//the width of the image is larger than the height or they
						//are the same
					} else {
						float ratio = ((float)dim.getWidth()) / ((float)dim.getHeight());
						previewWidth = (int) (previewHeight * ratio);
						if (previewWidth > screenWidth) {
							boolean success = false;
							if (screenheight > 60) {
								for (int i = screenheight; i > 60; i -= 10) {
									previewWidth = (int) (i * ratio);
									if (previewWidth <= screenWidth) {
										success = true;
										previewHeight = i;
										break;
									}
								}
							}
							if (!success) {
								previewWidth = screenWidth;
							}
						}
					}

					
					// The RGB buffer is filled white first; the rendered page is then stretched
					// onto it at the preview size.
					BufferedImage scaledBI = new BufferedImage(previewWidth, previewHeight, imageType);
					Graphics2D g = scaledBI.createGraphics();
					g.setColor(Color.white);
					g.fillRect(0, 0, previewWidth, previewHeight);
					g.drawImage(image, 0, 0, previewWidth, previewHeight, null);
					
					// setImage also resizes the label to the new image; repaint only queues the
					// paint.
					pagePanel.setImage(scaledBI);
					pagePanel.repaint();
					
					displayStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Daemon, so an unfinished render does not keep the JVM running.
		pdfThread.setDaemon(true);
		pdfThread.start();
	}

	public void setTags(ArrayList tags) {
		if (tags != null) {
			// Only a list of exactly one item loads; other sizes, or a path that does not exist,
			// leave the current document showing.
			if (tags.size() == 1) {
				TaggedItemModel item = (TaggedItemModel) tags.get(0);
				try {
					File f = null;
					f = new File(item.getFileAndPath());
					if (f.exists()) {
					pdfDocument.setFile(item.getFileAndPath());
					currentPage = 0;
					// A document with no pages is loaded but nothing is rendered, so the label
					// stays as it was.
					if (pdfDocument.getNumberOfPages() > 0) {
						displayPage(0);
					}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}

	/**
	 * Waits for any render to end before disposing, then replaces the document so later page
	 * counts read from a fresh, empty Document.
	 */
	public void reset() {
		if (pdfThread != null) {
			pdfThread.interrupt();
			while (pdfThread.isAlive()) {
				//wait for the running render to finish before disposing
			}
		}
		if (pdfDocument != null) {
			pdfDocument.dispose();
			pdfDocument = new Document();
		}
		// Clearing the image makes displayStatus blank the label and stops zoom changes from
		// re-rendering.
		pagePanel.setImage(null);
		currentPage = 0;
		displayStatus();
	}

	public void resize() {
		
	}

	public HashMap getExtensionImages() {
		return extImages;
	}
	
	public void setEnabled(boolean enable) {
		
	}

	public String getSearchCriteria() {
		return "";
	}
	
	public boolean hasWindowSupport() {
		return true;
	}
	
	public boolean hasMacSupport() {
		return true;
	}

	public boolean hasLinuxSupport() {
		return true;
	}

	public LinkedHashMap getSearchableFields() {
		return new LinkedHashMap();
	}
	
	public JComponent getPreview(String file) {
		return null;
	}
	
	/**
	 * Accepts directories, so a file chooser can navigate into them, and files whose extension is
	 * "pdf" in any case.
	 */
	public class PDFFilter extends FileFilter {
		
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			
			String extension = getExtension(f);
			if (extension != null) {
				if (extension.equals("pdf")) {
					return true;
				} else {
					return false;
				}
			}
			
			return false;
		}
		
		public String getExtension(File f) {
			String ext = null;
			String fileName = f.getName();
			int dotIndex = fileName.lastIndexOf('.');
			// dotIndex > 0 rejects names starting with the only dot, such as ".pdf", and the upper
			// bound rejects a trailing dot; both return null. "Report.PDF" gives "pdf".
			if ((dotIndex > 0) && (dotIndex < (fileName.length() - 1))) {
				ext = fileName.substring(dotIndex + 1).toLowerCase();
			}
			
			return ext;
		}
		
		public String getDescription() {
			return "PDF Files";
		}
	}

}
