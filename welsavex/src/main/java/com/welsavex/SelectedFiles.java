package com.welsavex;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SelectedFiles {
    /**
     * Static, so every SelectedFiles instance shares one selection and clear() empties it for all
     * of them. Keys depend on FileToCheck equality.
     */
    public static HashMap<FileToCheck, TaggedItemModel> selection = new HashMap<FileToCheck, TaggedItemModel>();
    /**
     * Listeners belong to each instance. Only listeners registered on the instance that adds or
     * removes a file are notified.
     */
    private Vector listeners = new Vector();

    public void clear()
    {
	selection.clear();
    }

    public boolean fileExists(FileToCheck ftc)
    {
	return selection.containsKey(ftc);
    }

    public TaggedItemModel getSelected(FileToCheck ftc)
    {
	if (selection.containsKey(ftc))
	{
	    return (TaggedItemModel) selection.get(ftc);
	}
	else
	{
	    return null;
	}
    }

    public void addSelectedFilesListener(ISelectedFiles listener)
    {
	listeners.add(listener);
    }

    private void triggerFileAdded(TaggedItemModel item)
    {
	// Listeners are notified in registration order. There is no way to unregister one.
	for (int i = 0; i < listeners.size(); i++)
	{
	    ((ISelectedFiles) listeners.get(i)).fileSelected(item);
	}
    }

    private void triggerFileRemoved(TaggedItemModel item)
    {
	for (int i = 0; i < listeners.size(); i++)
	{
	    ((ISelectedFiles) listeners.get(i)).fileDeselected(item);
	}
    }

    /**
     * The key path is path plus separator plus filename for files, and the folder path for
     * folders. When the database is shared on that OS, the path must resolve to a UNC name. If it
     * does not, a message is shown and false is returned without touching the selection.
     */
    public boolean addFile(FileToCheck ftc, boolean silent, boolean isFile)
    {
	String canonicalPath = null;
	String origPath = null;

	// get path of object.
	// if it's a file, we must include the file's name.
	// if it's a folder, we just return the name of the path.
	if (isFile)
	{
	    canonicalPath = ftc.path + File.separator + ftc.filename;
	}
	else
	{
	    canonicalPath = ftc.path;
	}

	origPath = canonicalPath;
	TaggedItemModel item = null;

	// Try to get UNC path when using Windows
	if (TaggConfig.getInstance().getOS() == 1)
	{
	    int pos = canonicalPath.indexOf(':');

	    if (pos > 0)
	    {
		// Path has a drive letter. If the database is shared, the
		// path must resolve to a UNC name.
		if (Tagg.database.isShared())
		{
		    String path = NetworkDriveList.getInstance().toUNCName(canonicalPath);
		    if (path == null)
		    {
			JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
					"This file can only be tagged if it is shared.", "Information",
					JOptionPane.INFORMATION_MESSAGE, null);
			return false;
		    }

		    // path OK
		    canonicalPath = path;
		}
		item = new TaggedItemModel(canonicalPath);
	    }
	    else
	    // No drive letter
	    {
		if (Tagg.database.isShared())
		{
		    // Database is shared. Try to resolve the UNC name
		    String path = NetworkDriveList.getInstance().toUNCName(canonicalPath);
		    if (path == null)
		    {
			JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(),
					"This file can only be tagged if it is shared.", "Information",
					JOptionPane.INFORMATION_MESSAGE, null);
			return false;
		    }

		    // path is fine, no need to show messages
		    canonicalPath = path;
		}
		item = new TaggedItemModel(canonicalPath);
	    }
	}
	else
	{
	    // other OS
	    item = new TaggedItemModel(canonicalPath);
	}
	// Adding a key that is already present replaces its item and notifies listeners again unless
	// silent is set.
	selection.put(ftc, item);
	if (!silent)
	{
	    triggerFileAdded(item);
	}
	return true;
    }

    public boolean addFile(FileToCheck ftc)
    {
	// Defaults to a file that is announced to listeners.
	return addFile(ftc, false, true);
    }

    public boolean addFile(FileToCheck ftc, boolean isFile)
    {
	return addFile(ftc, false, isFile);
    }

    public void removeFile(FileToCheck ftc)
    {
	// Removing an absent file does nothing and fires no event. A removal is always announced.
	if (selection.containsKey(ftc))
	{
	    TaggedItemModel item = (TaggedItemModel) selection.get(ftc);
	    selection.remove(ftc);
	    triggerFileRemoved(item);
	}
    }
}
