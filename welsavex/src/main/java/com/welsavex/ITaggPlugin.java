/*
 * Declares what a tagging plugin supplies: identifying text, supported extensions, a file filter,
 * a Swing panel and icon, and hooks for receiving tags, reset, resize and enabling.
 */
package com.welsavex;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public interface ITaggPlugin
{
	public String getName();
	public String getDescription();
	public String getVersion();
	public String[] getSupportedFileExtensions();
	public FileFilter getFileFilter();
	public JPanel createGUI();
	public ImageIcon getPluginIcon();
	/**
	 * Raw list type, so implementations must cast the elements themselves.
	 */
	public void setTags(ArrayList tags);

	public void reset();
	public void resize();
	public HashMap getExtensionImages();

	public void setEnabled(boolean enabled);
}
