/*
 * Builds the Swing panel of an audio preview plugin: a status box with transport buttons and a
 * volume slider, a block of metadata labels with a progress bar, and an auto-preview check box.
 * The host hands over a list of TaggedItemModel entries through setTags, which stops any playback,
 * shows metadata for a single selection and can press play by itself. Play starts a fresh
 * AudioPlaybackThread that walks selectedTags from index 0 and plays each file, using audiere
 * streams on Windows and SoundPlayer for mid files and for wav on macOS. The buttons and slider
 * reach that thread only through its volatile flags and setVolume, while the thread posts
 * progress-bar and label updates back through SwingUtilities.invokeLater.
 */
package com.welsavex.plugins.audio;

import com.welsavex.ITaggPlugin;
import com.welsavex.JarResources;
import com.welsavex.TaggedItemModel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import org.aegisknight.audiere.AudioDevice;
import org.aegisknight.audiere.OutputStream;
import org.farng.mp3.MP3File;
import org.farng.mp3.id3.ID3v2_2;

public class AudioPlugin implements ITaggPlugin{

	/**
	 * The same ten extensions are keyed in extImages and tested in AudioFilter.accept, so a new
	 * format must be added in all three places.
	 */
	public  	String[] 	supportedFileExtensions	= {"wav", "aiff", "ogg", "mp3", "flac", "mod", "s3m", "xm", "it", "mid"};
	String 					version 				= "0.6";
	boolean					enabled 				= true;
	JPanel 					mainPanel 				= new JPanel(); // main container
	/**
	 * One fill column; row 0 is the 70-pixel status box, row 1 the stretching now-playing panel
	 * and row 2 the 16-pixel auto-preview check box, matching the "0,0", "0,1" and "0,2"
	 * constraints used below.
	 */
	double[][] 				mainPanelSize 			= { {TableLayout.FILL}, {70, TableLayout.FILL, 16}};
	Font 					font;
	/**
	 * List of TaggedItemModel set by setTags and cleared by reset; the playback thread indexes
	 * into it by currentTrack from its own thread.
	 */
	ArrayList 				selectedTags 			= null;
	
	//status panel
	JPanel 					statusPanel 			= new JPanel();
	JLabel 					numSelections			= new JLabel();
	// control panel
	JButton 				playButton				= null;
	JButton 				stopButton				= null;
	JButton 				previousButton			= null;
	JButton 				nextButton				= null;
	JSlider 				volumeSlider 			= new JSlider(JSlider.HORIZONTAL,0,10,5);
	JToggleButton 			loopMode 				= null;
	JPanel 					controlPanel 			= new JPanel();
	Image 					thumbImg 				= null;
	/**
	 * Volume in the range 0.0 to 1.0; the constructor's setValue(7) overwrites this through the
	 * slider listener, so 0.7 holds either way.
	 */
	float 					currentVol 				= 0.7f;
	/**
	 * Columns 1, 3, 5, 7 and 9 are the 40-pixel button slots between 2-pixel spacers, flanked by
	 * fill columns that centre the buttons; row 0 holds the buttons and the 10-pixel row 2 the
	 * slider.
	 */
	double[][] 				controlPanelSize 		= { {TableLayout.FILL, 40, 2, 40, 2, 40, 2, 40, 2, 40, TableLayout.FILL},
													{TableLayout.FILL, 2, 10}};
	// audio playback
	AudioPlaybackThread 	audioPlayback 			= null;
	// now playing
	JPanel					nowPlayingPanel 		= new JPanel();
	JProgressBar			progressBar 			= new JProgressBar();
	/**
	 * Slot 0 holds the item name, slot 1 the file name in parentheses, and slots 2 to 6 the format
	 * or tag details, so at most five detail lines fit.
	 */
	JLabel 					metaLabels[] 			= new JLabel[7];
	JCheckBox 				autoPreviewCheckBox 	= new JCheckBox("Auto-Preview Single Selections");
	
	/**
	 * Labels go in rows 2 to 8 across all three columns, with row 2 at 24 pixels for the larger
	 * title font. The progress bar sits in the 240-pixel middle column of the 10-pixel row 11.
	 */
	double[][] 				nowPlayingSize 			= { {TableLayout.FILL, 240, TableLayout.FILL},
														{2, TableLayout.FILL, 24, 20, 20, 20, 20, 20, 20, TableLayout.FILL, 2, 10}};
	
	/**
	 * Lower-cased so the indexOf checks for "windows" and "mac" match whatever case the JVM
	 * reports.
	 */
	String					osName 					= System.getProperty("os.name").toLowerCase();
	/**
	 * Selects the audiere branch in the playback thread and in setVolume; it is false on every OS
	 * that is not Windows.
	 */
	boolean					windowsOS				= true;
	
	/**
	 * Maps each supported extension to its list icon; all ten share the single wav image.
	 */
	HashMap 				extImages				= new HashMap();
	AudioFilter				filter					= new AudioFilter(this);
	JarResources		jar 					= null;
	ImageIcon				pluginIcon				= null;
	
	/**
	 * Builds the whole UI at construction, so the images must load from the OS-specific jar path
	 * before any icon, slider UI or button is created.
	 */
	public AudioPlugin() {
		// check os and locate the plugin jar
		if(osName.indexOf("windows") > -1) {
			jar = new JarResources("./plugins/AudioPlugin.jar");
			windowsOS = true;
		}
		else if(osName.indexOf("mac") > -1) {
			windowsOS = false;
			jar = new JarResources("./Tagg.app/Contents/Resources/java/plugins/AudioPlugin.jar");
		}
		else { // unsupported OS: nothing is played, but the images come from ./plugins as on Windows
			windowsOS = false;
			jar = new JarResources("./plugins/AudioPlugin.jar");
		}
		
		// load images
		MediaTracker tracker 		= new MediaTracker(statusPanel);
		
		// Volume control thumb
		thumbImg = Toolkit.getDefaultToolkit().createImage(jar.getResource("resources/thumb.png"));
		// Each image gets its own tracker ID from 0 to 7 so that waitForAll below covers them all.
		tracker.addImage(thumbImg, 0);
		// play
		Image playImg = Toolkit.getDefaultToolkit().createImage(jar.getResource("resources/play.png"));
		tracker.addImage(playImg, 1);
		// stop
		Image stopImg 			= Toolkit.getDefaultToolkit().createImage(jar.getResource("resources/stop.png"));
		tracker.addImage(stopImg, 2);
		// previous
		Image previousImg 			= Toolkit.getDefaultToolkit().createImage(jar.getResource("resources/previous.png"));
		tracker.addImage(previousImg, 3);
		// next
		Image nextImg 			= Toolkit.getDefaultToolkit().createImage(jar.getResource("resources/next.png"));
		tracker.addImage(nextImg, 4);
		// loop mode
		Image loopImg 			= Toolkit.getDefaultToolkit().createImage(jar.getResource("resources/loop.png"));
		tracker.addImage(loopImg, 5);
		
		// file extension images
		Image wavImg 			= Toolkit.getDefaultToolkit().createImage(jar.getResource("resources/ext_wav.png"));
		tracker.addImage(wavImg, 6);	
		// plugin icon
		Image iconImg 			= Toolkit.getDefaultToolkit().createImage(jar.getResource("resources/sound.png"));
		tracker.addImage(iconImg, 7);
		try {
			// Blocks until every image has finished loading or failed, so the ImageIcons and the
			// slider thumb are built from complete images; on interruption construction continues
			// with whatever has loaded.
			tracker.waitForAll();
		} catch (InterruptedException e) {
			// do nothing
		}
		
		ImageIcon wavIcon = new ImageIcon(wavImg);
		extImages.put("wav", wavIcon);
		extImages.put("aiff", wavIcon);
		extImages.put("ogg", wavIcon);
		extImages.put("mp3", wavIcon);
		extImages.put("flac", wavIcon);
		extImages.put("mod", wavIcon);
		extImages.put("s3m", wavIcon);
		extImages.put("xm", wavIcon);
		extImages.put("it", wavIcon);
		extImages.put("mid", wavIcon);
		
		pluginIcon = new ImageIcon(iconImg);
		
		// init status panel
		font = mainPanel.getFont().deriveFont(Font.PLAIN);
		// The 8-point font is only used for the loop toggle; the variable is derived again below
		// for the labels and check box.
		font = font.deriveFont((float) 8);
		mainPanel.setBackground(Color.white);
		mainPanel.setLayout(new TableLayout(mainPanelSize));
				
		numSelections.setHorizontalAlignment(SwingConstants.CENTER);
		
		statusPanel.setLayout(new BorderLayout());
		statusPanel.setBackground(Color.white);
		// The border paints the gradient background itself, which is why the control and
		// now-playing panels are made transparent.
		statusPanel.setBorder(new RoundedBorder(this));
		statusPanel.add(numSelections, BorderLayout.CENTER);
		// create audio control panel
		
		controlPanel.setOpaque(false); // don't want statusPanel's background color
		TableLayout controlPanelLayout = new TableLayout(controlPanelSize);
		controlPanelLayout.setHGap(2);
		controlPanel.setLayout(controlPanelLayout);
		
		playButton = new JButton(new ImageIcon(playImg));
		playButton.setOpaque(false); // don't want controlPanel's background color
		// abort only raises a flag that the old thread sees on its next poll, so the old thread is
		// not waited for and the new one starts again from track 0.
		playButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				if(audioPlayback != null)
					audioPlayback.abort();
				
				audioPlayback = new AudioPlaybackThread();
				audioPlayback.start();
				
			}
		});
		stopButton = new JButton(new ImageIcon(stopImg));
		stopButton.setOpaque(false); // don't want controlPanel's background color
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				if(audioPlayback != null)
					audioPlayback.abort();
			}
		});
		previousButton = new JButton(new ImageIcon(previousImg));
		nextButton = new JButton(new ImageIcon(nextImg));
		
		nextButton.setOpaque(false); // don't want controlPanel's background color
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				if(audioPlayback != null)
					audioPlayback.previous();
			}
		});
		previousButton.setOpaque(false); // don't want controlPanel's background color
		previousButton.setIconTextGap(0);
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				if(audioPlayback != null)
					audioPlayback.next();
			}
		});
		
		controlPanel.add(previousButton, "1,0");
		controlPanel.add(playButton, "3,0");
		loopMode 	= new JToggleButton(new ImageIcon(loopImg));
		loopMode.setOpaque(false); // don't want controlPanel's background color
		loopMode.setFont(font);
		controlPanel.add(loopMode, "5,0");
		controlPanel.add(stopButton, "7,0");
		controlPanel.add(nextButton, "9,0");
		
		
		// Maps slider positions 0 to 10 onto 0.0 to 1.0, e.g. 7 becomes 0.7f, and pushes the value
		// into a running thread at once.
		volumeSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				//  return 0.0 -> 1.0
				int vol = volumeSlider.getValue();
				if(vol > 0)
					currentVol = ((float)vol)/10;
				else
					currentVol = 0.0f;
				
				if(audioPlayback != null)
					audioPlayback.setVolume(currentVol);
					
			}
		});
		volumeSlider.setUI(new MySliderUI(this, thumbImg));
		volumeSlider.setOpaque(false);
		// Set after the listener is attached so the change event also initialises currentVol.
		volumeSlider.setValue(7);
		// Spans columns 2 to 8 of row 2, which puts the slider under the play, loop and stop
		// buttons but not under previous and next.
		controlPanel.add(volumeSlider, "2,2,8,2");
		
		statusPanel.add(controlPanel, BorderLayout.SOUTH);
		
		mainPanel.add(statusPanel, "0,0");
		
		// Now playing panel
		nowPlayingPanel.setOpaque(false); // don't want statusPanel's background color
		progressBar.setBackground(Color.white);
		TableLayout nowPlayinPanelLayout = new TableLayout(nowPlayingSize);
		nowPlayinPanelLayout.setVGap(4);
		nowPlayingPanel.setLayout(nowPlayinPanelLayout);
		
		font = font.deriveFont((float) 21);
		for(int i=0; i<metaLabels.length; i++) {
			metaLabels[i] = new JLabel();
			// set font and alignment stuff for first line
			if(i == 0) {
				font = font.deriveFont((float) 21);
				metaLabels[i].setFont(font);
				metaLabels[i].setForeground(Color.gray);
				metaLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
			}
			else if(i == 1) {
				font = font.deriveFont((float) 18);
				metaLabels[i].setFont(font);
				metaLabels[i].setForeground(Color.gray);
				metaLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
			}
			else {
				font = font.deriveFont((float) 14);
				metaLabels[i].setFont(font);
				metaLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
			}
				
			metaLabels[i].setText(""); // reset label text
			// The constraint string reads col1,row1,col2,row2, e.g. i=0 gives "0,2,2,2".
			nowPlayingPanel.add(metaLabels[i], "0," + (i+2) + ",2," + (i+2));
		}
		nowPlayingPanel.add(progressBar, "1,11");
		font = font.deriveFont((float)10);
		autoPreviewCheckBox.setBackground(Color.white);
		autoPreviewCheckBox.setFont(font);
		autoPreviewCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
		autoPreviewCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
		mainPanel.add(autoPreviewCheckBox, "0,2");
		mainPanel.add(nowPlayingPanel, "0,1");
	}
	
	/**
	 * @see com.welsavex.ITaggPlugin#getName()
	 */
	public String getName() {		
		return "Audio";
	}

	/**
	 * @see com.welsavex.ITaggPlugin#getDescription()
	 */
	public String getDescription() {
		return "Provides audio playback for uncompressed wav files, aiff, flac, mp3, ogg, mod, s3m, xm, it and mid.";
	}

	/**
	 * @see com.welsavex.ITaggPlugin#getVersion()
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @see com.welsavex.ITaggPlugin#reset()
	 */
	public void reset() {
		// stop playing audio
		if(audioPlayback != null)
			audioPlayback.abort();
		
		// reset the meta data labels
		for(int i=0; i<metaLabels.length; i++) {
			metaLabels[i].setText("");
		}
		// With the list cleared, a later play press starts a thread whose run finds null and exits
		// without playing.
		selectedTags = null;
		numSelections.setText("No Audio File(s) Selected");
	}

	/**
	 * @see com.welsavex.ITaggPlugin#setEnabled(boolean)
	 */
	public void setEnabled(boolean isEnabled) {
		// Only setTags consults this flag; when it is false, new selections are ignored and the
		// previous list stays in place.
		this.enabled = isEnabled;
	}


	/**
	 * @see com.welsavex.ITaggPlugin#getSupportedFileExtensions()
	 */
	public String[] getSupportedFileExtensions() {		
		return supportedFileExtensions;
	}

	/**
	 * @see com.welsavex.ITaggPlugin#createGUI()
	 */
	public JPanel createGUI() {		
		return mainPanel;
	}


	public ImageIcon getPluginIcon() {
		return pluginIcon;
	}

	/**
	 * @see com.welsavex.ITaggPlugin#setTags(java.util.ArrayList)
	 */
	public void setTags(ArrayList selectedTags) {
		// The list must not be null; an empty list only updates the count and stops playback, with
		// no metadata shown.
		if(enabled) {
			this.selectedTags 		= selectedTags;
			
			numSelections.setText( selectedTags.size() + " Audio File(s) Selected");
			
			// stop any current audio playback
			if(audioPlayback != null)
				audioPlayback.abort();
			
			// if one audio file display meta data and play if necessary
			if(selectedTags.size() == 1) {
				
				TaggedItemModel tagg = (TaggedItemModel)this.selectedTags.get(0);
				tagg.getFileAndPath();
				displayMetadata(tagg);
				
				// start playing audio file if necessary
				if(autoPreviewCheckBox.isSelected() && (selectedTags.size() == 1) ) {
					// doClick runs the play listener synchronously on this thread, starting a new
					// playback thread for the single file.
					playButton.doClick();
				}
			}
		}
	}

	
	public void resize() {
		// do nothing
	}
	
	public HashMap getExtensionImages() {
		return extImages;
	}
	
	public FileFilter getFileFilter() {
		return filter;
	}
	
	// simple filefilter
	public static class AudioFilter extends FileFilter {
		
		private final AudioPlugin plugin;
		
		public AudioFilter(AudioPlugin plugin) {
			this.plugin = plugin;
		}
		/**
		 * Directories are accepted so the chooser can still navigate; other files pass only when
		 * their lower-cased extension is one of the ten formats, so "Song.MP3" passes and a name
		 * without an extension does not.
		 */
		public boolean accept(File file) {
	        if (file.isDirectory()) {
	            return true;
	        }

	        String extension = getExtension(file);
	        if (extension != null) {
		        if (extension.equals("wav") ||	        	
		        	extension.equals("aiff") ||
		        	extension.equals("ogg") ||
		        	extension.equals("mp3") ||
		        	extension.equals("flac") ||
		        	extension.equals("mod") ||
		        	extension.equals("mid") ||
		        	extension.equals("s3m") ||
		        	extension.equals("xm") ||
		        	extension.equals("it"))
		                return true;
		        else
		            return false;
	        }

        return false;
    }

		public String getExtension(File f) {
	        String ext = null;
	        String s = f.getName();
	        // Uses the last dot, so "a.b.ogg" yields "ogg"; i > 0 rejects names like ".wav" and
	        // the length check rejects a trailing dot like "track.", both returning null.
	        int i = s.lastIndexOf('.');

	        if (i > 0 &&  i < s.length() - 1) {
	            ext = s.substring(i+1).toLowerCase();
	        }
	        return ext;
	    }
		
	    //The description of this filter
	    public String getDescription() {
	        return "Audio Files";
	    }	
	}
	
	
	
	private void resetMetaData() {
		for(int i=0; i<metaLabels.length; i++) {
			metaLabels[i].setText("");
		}
	}
	
	/**
	 * Called from setTags and from the playback thread for each track; it always clears the labels
	 * first, so a file whose details fail to load shows only its name lines.
	 */
	private void displayMetadata(TaggedItemModel tagg) {
		resetMetaData();	
		
		// show path to file if needed
		if(tagg.getTagName().equals(tagg.getFile()) ) {
			metaLabels[0].setText(tagg.getTagName());
		}
		else  {
			metaLabels[0].setText(tagg.getTagName());
			metaLabels[1].setText("(" + tagg.getFile() + ")");
		}
		
		// for wav files show sample rate, sample size and channels
		if(tagg.getExt().equalsIgnoreCase("wav") ) {		
			try 
        	{       		
        		File file 						= new File(tagg.getFileAndPath());        		
        		if(file.exists()) {
        			AudioFileFormat aff				= null;
        			AudioFormat af 					= null; 
        			AudioFileFormat.Type type		= null;

        			int sampleRate 			= 0;
                	int sampleSize 			= 0;
                	int channels 			= 0;
                	
                	
                	// Reads only the file header through Java Sound; a format it cannot parse
                	// throws and is swallowed below, leaving the name lines alone. A rate of
                	// 44100.0 is shown as "44100Hz" after the int cast.
                	aff 				= AudioSystem.getAudioFileFormat(file);
                	af 					= aff.getFormat();
                	type 				= aff.getType();
                	
                	sampleRate 			= (int)af.getSampleRate();
                	sampleSize 			= af.getSampleSizeInBits();
                	channels 			= af.getChannels();
                	
                	metaLabels[2].setText("Sample Rate: " + String.valueOf(sampleRate) + "Hz");
                	metaLabels[3].setText("Sample Size: " + String.valueOf(sampleSize) + "Bit");
                	metaLabels[4].setText("Channels: " + String.valueOf(channels));
        		}
	        }
	        catch (Exception ex) {  
	        	// do nothing
	        }	        
		}
		else if(tagg.getExt().equalsIgnoreCase("mp3")) {
			// show mp3 meta data if available using farng lib
			try {
				
				File file 					= new File(tagg.getFileAndPath());        		
        		if(file.exists()) {
        			
        			MP3File mp3File = new MP3File(tagg.getFileAndPath());
        			
        			if(mp3File != null) {
        		        if (mp3File.hasID3v2Tag()) {
        		            // The outer catch covers this cast too, so a tag object of another
        		            // type leaves only the name lines.
        		            ID3v2_2 id3v2Tag = (ID3v2_2) mp3File.getID3v2Tag();

        		            int     bitRate			= 0;
        		            String  albumTitle   	= "";
        		            String  songTitle   	= "";
        		            String  authorComposer	= "";
        		            String  leadArtist   	= "";
        		            String  trackNumber   	= "";
        		            String  yearReleased 	= "";        		            
        		            // Next free label slot; each present field takes the next slot so
        		            // missing fields leave no gaps, e.g. no artist, album "X", no year,
        		            // track "3" and bit rate 128 fill slots 2, 3 and 4.
        		            int     index      		= 2;
        	
        		            
        		            // Each getter has its own catch so one failing field keeps its default
        		            // and the others are still read.
        		            try { bitRate 			= mp3File.getBitRate(); } catch(Exception e) {}
        		            try { albumTitle 		= id3v2Tag.getAlbumTitle(); } catch(Exception e) {}
        		            try { songTitle 		= id3v2Tag.getSongTitle(); } catch(Exception e) {}
        		            try { authorComposer 	= id3v2Tag.getAuthorComposer(); } catch(Exception e) {}
        		            try { leadArtist 		= id3v2Tag.getLeadArtist(); } catch(Exception e) {}
        		            try { yearReleased 		= id3v2Tag.getYearReleased(); } catch(Exception e) {}
        		            try { trackNumber 		= id3v2Tag.getTrackNumberOnAlbum(); } catch(Exception e) {}
        		            
        		            if(leadArtist.length() > 0) {
			            		metaLabels[index].setText("Artist: " + leadArtist);
			            		index++;
			            	}
			            
			            	if(albumTitle.length() > 0) {
			            		metaLabels[index].setText("Album: " + albumTitle);
			            		index++;
			            	}
			            	
			            	if(yearReleased.length() > 0) {
			            		metaLabels[index].setText("Year Released: " + yearReleased);
			            		index++;
			            	}
			            	
			            	// a missing or non-numeric track number must not hide the remaining lines
			            	int track = 0;
			            	try { track = Integer.parseInt(trackNumber); } catch(NumberFormatException e) {}
			            	if(track > 0) {
			            		// The raw string is shown rather than the parsed number, so "07"
			            		// passes the check and is displayed as "07".
			            		metaLabels[index].setText("Track Number: " + trackNumber);
			            		index++;
			            	}
			            	
			            	if(bitRate > 0) {
			            		metaLabels[index].setText("Bit Rate: " + String.valueOf(bitRate));
			            		index++;
			            	}
        		        }
        			}
        		}
			}
			catch(Exception e) {
				//do nothing
			}
		}
	}
	
	
	/**
	 * Paints the status box background and outline: a vertical gradient fill plus a grey frame,
	 * with 4-pixel insets around the contents.
	 */
	private static class RoundedBorder extends javax.swing.border.AbstractBorder {
		
		private final AudioPlugin plugin;
		Insets 				insets;
		Color				borderColor;
		GradientPaint		gp;
		
		public RoundedBorder(AudioPlugin plugin) {
			this.plugin 			= plugin;
			insets 					= new Insets(4,4,4,4);
			borderColor 			= new Color(200,200,200);
			// The gradient runs from white at y=0 to grey at y=60; beyond 60 GradientPaint keeps
			// the end colour, so the last 10 pixels of the 70-pixel row stay solid grey.
			gp 						= new GradientPaint(0, 0, Color.white, 0, 60, new Color(149,149,149));
		}
		
		
		/**
		 * Fills the interior before drawing the frame; the four lines stop one pixel short of each
		 * corner, leaving the corner pixels unpainted for a slightly rounded look.
		 */
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)  {
			Graphics2D 	g2 = (Graphics2D) g;
			
			g2.setPaint(gp);
			g2.fillRect(x+1, y+1, width-2, height-2);
			
			g.setColor(borderColor);
			g.drawLine(x+1, y+1, width-2, y+1); // top line
			g.drawLine(x, y+2, x, height-2); // left line
			g.drawLine(x+1, height-1, width-2, height-1); // bottom line
			g.drawLine(width-1,y+2,width-1,height-2); // right line
		}
		
		public Insets getBorderInsets(Component c) {
	        return insets;
	    }
			
	}
	
	/**
	 * Metal slider UI with a 17x9 image thumb and a plain outlined track.
	 */
	private static class MySliderUI extends javax.swing.plaf.metal.MetalSliderUI {
		Image 				thumbImg;
		Dimension 			thumbSize;
		Color 				trackColor;
		private final AudioPlugin plugin;
	
		public MySliderUI(AudioPlugin plugin, Image thumbImg) {
			this.plugin 			= plugin;
			this.thumbImg 			= null;
			thumbSize 				= new Dimension(17, 9);
			trackColor 				= new Color(80, 80, 80);
			this.thumbImg 			= thumbImg;
		}
		
		/**
		 * Translates to the thumb rectangle so the image is drawn at 0,0, then translates back so
		 * later painting is not offset; vertical sliders get no thumb.
		 */
		public void paintThumb(Graphics g) {
	        Rectangle knobBounds 	= this.thumbRect;
	        int w 					= 17;
	        int h 					= 9;

	        g.translate(knobBounds.x, knobBounds.y);

	        if ( slider.getOrientation() == JSlider.HORIZONTAL ) 
	        	g.drawImage(thumbImg, 0, 0, w, h, null);  
	        g.translate( -knobBounds.x, -knobBounds.y );
	    }
		
		/**
		 * Metal sizes thumbRect from this, keeping the hit area equal to the 17x9 image.
		 */
		protected Dimension getThumbSize() { return thumbSize; }	

		public void paintTrack(Graphics g) {
			int trackLeft 		= 0;
			int trackRight 		= 0;
			int trackTop 		= 0;         
			int trackBottom 	= 0;

			// The outline sits on the bottom of trackRect above the thumb overhang; it is
			// getTrackWidth() minus 2 pixels tall and trackRect.width minus 2 wide.
			trackBottom 		= (trackRect.height - 1) - getThumbOverhang();
			trackTop 			= trackBottom - (getTrackWidth() - 1) + 1;
			trackRight 			= trackRect.width - 1;
			
			g.translate(trackRect.x, trackRect.y);
			g.setColor(trackColor);		  
			g.drawRect(trackLeft,trackTop,(trackRight - trackLeft)-1,(trackBottom - trackTop));
			g.translate(-trackRect.x, -trackRect.y);
		}
	}
	
	/**
	 * One instance per play press; it reads the outer plugin's selection, loop toggle and labels
	 * directly, and the UI controls it only through the volatile flags and setVolume.
	 */
	private class AudioPlaybackThread extends Thread {
		
		private final AudioPlugin plugin;
		
		/**
		 * Written from the event thread; once set it ends the run loop for good, so a stopped
		 * thread is never resumed.
		 */
		volatile boolean 	abort;
		String				fileAndPath;
		String				fileExt;
		
		/**
		 * Set by the previous and next buttons; run consumes and clears them when the current
		 * track ends.
		 */
		volatile boolean	previous;
		volatile boolean	next;
		boolean				isPlaying;
		/**
		 * Index into selectedTags of the file being played; it may briefly reach -1 or numFiles
		 * before the end-of-track checks correct it.
		 */
		int					currentTrack;
		
		SoundPlayer			sp;
		
		OutputStream 		stream;
		
		private AudioPlaybackThread() {
			this.plugin 	= AudioPlugin.this;
			abort 			= false;
			fileAndPath 	= null;
			fileExt			= null;
			
			previous		= false;
			next			= false;
			isPlaying 		= true;
			currentTrack	= 0;
			
			sp				= null;
			
			stream			= null;
		}
		
		/**
		 * Loops over the selection: each pass shows the item's metadata, plays it on the branch
		 * for this OS and extension while polling the flags every 200 or 250 ms, then picks the
		 * next index.
		 */
		public void run() {
			try {
				if(selectedTags != null) {
					
					int numFiles = selectedTags.size();
					
					while(isPlaying) {
					
					
						// An empty selection makes this get(0) throw, which lands in the catch and
						// shows "Unable to play file".
						TaggedItemModel item = (TaggedItemModel)selectedTags.get(currentTrack);
						fileAndPath 	= item.getFileAndPath();
						
						
						// display meta data
						displayMetadata(item);
						
						fileExt			= item.getExt();
		
						if(windowsOS) {
							//windows OS			
							AudioDevice device 	= new AudioDevice();
							
							// The mid polling loops check only abort, so previous or next pressed
							// during a mid file stays pending and is applied when the file ends.
							if(fileExt.equalsIgnoreCase("mid")) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() { 
										progressBar.setMinimum(0);
									}
								});
								
								sp = new SoundPlayer(new File(fileAndPath),true);
								
								
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										progressBar.setMaximum(sp.getLength());										
									}
								});
								sp.play(); // play midi file
								
								while(sp.isPlaying()) {
									currentThread().sleep(250);
									
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											progressBar.setValue(sp.getPosition());
										}
									});
									
									if(abort) {
										sp.stop();
										isPlaying 				= false;
										break;
									}
								}
								
							}
							else {
								stream 	= device.openSound( fileAndPath, true );
								stream.setVolume(plugin.currentVol);
								
								
								SwingUtilities.invokeLater(new Runnable() {
			    					public void run() { 
			    						progressBar.setMinimum(0);
			    					}
			    				});
								
								// The bar's maximum is set only for seekable streams; otherwise it
								// keeps whatever maximum it had before.
								if(stream.isSeekable()) {
									SwingUtilities.invokeLater(new Runnable() {
				    					public void run() { 
				    						progressBar.setMaximum(stream.getLength());
				    					}
				    				});
								}	
								
								// if one song has been selected and looping is selected
								if(numFiles == 1 && loopMode.isSelected())
									stream.setRepeating(true);
								else
									stream.setRepeating(false);
								
								stream.play();
								
								
								while(stream.isPlaying()) {
									currentThread().sleep(200);
									
									if(stream != null && stream.isSeekable()) {
										// The runnable re-checks stream because this thread may
										// null it before the event thread runs the update.
										SwingUtilities.invokeLater(new Runnable() {
					    					public void run() {
					    						if(stream != null)
					    							progressBar.setValue( stream.getPosition() );
					    					}
										});
									}
									if(abort) {	
										if(stream != null)
											stream.stop();
										isPlaying = false;
										break;
									}
									if(previous) {
										if(stream != null)
											stream.stop();
										break;
									}
									if(next) {
										if(stream != null)
											stream.stop();
										break;
									}
									
								}

								if(stream != null) {
									stream.stop();
									stream = null;
									
									// force gc once the stream is released
			        				java.lang.Runtime.getRuntime().gc();
								}
							}						
						}
						else if(plugin.osName.indexOf("mac") > -1) {
								
								// mac OS - only mid and wav files are played
								
								if(fileExt.equalsIgnoreCase("mid")) {
									// play midi
									SwingUtilities.invokeLater(new Runnable() {
										public void run() { 
											progressBar.setMinimum(0);
										}
									});
									
									sp = new SoundPlayer(new File(fileAndPath),true);
									
									
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											progressBar.setMaximum(sp.getLength());										
										}
									});
									sp.play(); // play midi file
									
									while(sp.isPlaying()) {
										currentThread().sleep(250);
										
										SwingUtilities.invokeLater(new Runnable() {
											public void run() {
												progressBar.setValue(sp.getPosition());
											}
										});
										
										if(abort) {
											sp.stop();
											isPlaying 				= false;
											break;
										}
									}
								}
								else if(fileExt.equalsIgnoreCase("wav")) {
									
									// play wav
									SwingUtilities.invokeLater(new Runnable() {
										public void run() { 
											progressBar.setMinimum(0);
										}
									});
									
									sp = new SoundPlayer(new File(fileAndPath), false);
									
									SwingUtilities.invokeLater(new Runnable() {
										public void run() { 
											progressBar.setMaximum(sp.getLength());
										}
									});
									sp.setVolume(plugin.currentVol);
									sp.play(); // play wav file
									
									while(sp.isPlaying()) {
										currentThread().sleep(200);
										
										SwingUtilities.invokeLater(new Runnable() {
											public void run() { progressBar.setValue(sp.getPosition()); }
										});
										
										if(abort) {
											sp.stop();
											isPlaying = false;
											break;
										}
									}
									
									// if one song has been selected and looping is selected
									if(numFiles == 1 && loopMode.isSelected())
										currentTrack--; // guarantee wav is loaded again
									
								}
						}
						
						
						// Previous stops at the first track and next at the last, so with 3 files
						// next on track 2 replays track 2; a natural end just moves on by one.
						if(previous) {
							if(currentTrack > 0)
								currentTrack--;
							
							previous = false;
						}
						else if(next) {
							if(currentTrack < (numFiles-1))
								currentTrack++;
							
							next = false;
						}
						else
							currentTrack++;
						
						// Checked after the index update; continue re-tests the while condition,
						// which is now false.
						if(abort) {
							isPlaying = false;
							continue;
						}
						
						// Running past the end wraps to 0 when the loop toggle is on, otherwise
						// playback ends.
						if(currentTrack >= numFiles) {
							if(loopMode.isSelected()) {
								currentTrack = 0;
							} else
								isPlaying = false;						
						}
					} // end while
					
					// Shows a full bar at the end; the finally block then posts a reset to 0 after
					// it.
					if(windowsOS) {
						// completed or aborted
						if(stream != null && stream.isSeekable()) {
							SwingUtilities.invokeLater(new Runnable() {
			    				public void run() { progressBar.setValue(stream.getLength()); }
							});
						} else if(sp != null) {
							SwingUtilities.invokeLater(new Runnable() {
			    				public void run() { progressBar.setValue(sp.getLength()); }
							});
						}
						
					} else if(sp != null) {				
						SwingUtilities.invokeLater(new Runnable() {
		    				public void run() { progressBar.setValue(sp.getLength()); }
						});
					}
					currentThread().sleep(100);	
				}
				
	        } catch (Exception e) {
	        	SwingUtilities.invokeLater(new Runnable() {
    				public void run() { 
    					metaLabels[0].setText("Unable to play file");
    				}
				});
	        	
	        } finally {
	        	SwingUtilities.invokeLater(new Runnable() {
    				public void run() { progressBar.setValue(0); }
				});
	        }
	   }
	   
	   public void abort() { abort = true; }
	   public void previous() { previous = true; }
	   public void next() { next = true; }
	   public boolean isPlaying() { return false; }
	   
	   /**
	    * On Windows only a playing audiere stream takes the new volume, so a mid file there
	    * ignores the slider; elsewhere the value goes to the last SoundPlayer created, if any.
	    */
	   public void setVolume(float vol) {
		   
		   if(windowsOS) {
			   if(stream != null && stream.isPlaying())
				   stream.setVolume(vol);			   
		   } else {
			   if(sp != null)
				   sp.setVolume(vol);
		   }			   
	   }
	  
	} 
	
	
}
