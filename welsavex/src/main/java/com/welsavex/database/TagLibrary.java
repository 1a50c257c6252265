/*
 * Caches the tag library list read from the database and keeps the database library in step with
 * tags found elsewhere. synchronise(List) adds unseen tags given by a caller, while synchronise()
 * gathers tags from the tag structure config and from all stored tags; both insert new entries
 * through createTagLibraryEntry. After a change, libraryChanged reloads the cache and calls every
 * registered TagLibraryObserver, an interface the tag picker dialog implements.
 */
package com.welsavex.database;

import com.welsavex.DatabaseException;
import com.welsavex.TagLibraryObserver;
import com.welsavex.TagStructureConfig;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TagstructureDocument;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TagLibrary
{

	/**
	 * Null until first loaded; the list object comes from getCurrentTagLibrary and is handed out
	 * by getCurrentLibraryTags.
	 */
	List<String>                currentLibraryTags = null;
	List<TagLibraryObserver> listeners          = new ArrayList<TagLibraryObserver>();

	public TagLibrary()
	{

	}

	public void addTagLibraryObserver(TagLibraryObserver observer)
	{
		// Repeat registrations are ignored, so each observer is called once per change.
		if(!listeners.contains(observer))
		{
			listeners.add(observer);
		}
	}

	public void libraryChanged()
	{
		try
		{

			if(currentLibraryTags != null)
			{
				// Clearing the old list also empties it for any caller still holding it from
				// getCurrentLibraryTags, and if the reload then fails, the cleared list stays
				// cached.
				currentLibraryTags.clear();
			}

			currentLibraryTags = Tagg.database.getCurrentTagLibrary();
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}
		// Observers are called even when the reload failed.
		for(TagLibraryObserver observer : listeners)
		{
			observer.libraryChanged();
		}
	}

	/**
	 * Check the given tags against the tag library and add a tag
	 * library entry if necessary.
	 */
	public synchronized void synchronise(List<String> tags)
	{
		List<String> processTags = null;
		boolean usageNeedsUpdate = false;
		if(tags != null)
		{

			for(String tag : tags)
			{
				// The cache is loaded lazily on the first tag; if loading fails, the method
				// returns with nothing written.
				if(currentLibraryTags == null)
				{
					try
					{
						currentLibraryTags = Tagg.database.getCurrentTagLibrary();
					}
					catch (DatabaseException dbe)
					{
						dbe.printStackTrace();
						return;
					}
				}
				if(!currentLibraryTags.contains(tag))
				{
					if(processTags == null)
					{
						processTags = new ArrayList<String>();
					}
					processTags.add(tag);
					// New tags go into the cache at once, so a repeat later in the same list
					// counts as known.
					currentLibraryTags.add(tag);
				}
				else
				{
					// A known tag still triggers libraryChanged when nothing new was found, e.g.
					// for ["a"] when "a" is already listed.
					usageNeedsUpdate = true;
				}
			}
		}
		if(processTags != null && processTags.size() > 0)
		{
			try
			{
				Tagg.database.createTagLibraryEntry(processTags,
													false,
													false);
				libraryChanged();
			}
			catch (DatabaseException e)
			{
				e.printStackTrace();
				// On failure the cache additions made above are removed again.
				currentLibraryTags.removeAll(processTags);
			}
		}
		else if(usageNeedsUpdate)
		{
			libraryChanged();
		}
	}

	/**
	 * Check every known tag against the tag library and add a tag
	 * library entry if necessary.
	 */
	public synchronized void synchronise()
	{
		List<String> existingTags = null;
		List<String> processTags = new ArrayList<String>();
		List<String> processInternalTags = new ArrayList<String>();

		try
		{
			existingTags = Tagg.database.getCurrentTagLibrary();
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
			return;
		}

		ArrayList ts = TagStructureConfig.getInstance().getTagStructs();

		Object[] o = ts.toArray();
		int size = o.length;
		for(int i = 0; i < size; i++)
		{
			TagstructureDocument structure;
			TagstructureDocument.Tagstructure.Tags tags;
			structure = (TagstructureDocument)o[i];
			tags = structure.getTagstructure().getTags();
			if(tags != null)
			{
				TagstructureDocument.Tagstructure.Tags.Tag[] tag = tags.getTagArray();
				int num = tag.length;
				for(int t = 0; t < num; t++)
				{
					String toAdd = tag[t].getStringValue();
					// Tags starting with "I-" are internal and are inserted in a separate batch
					// with the first flag set to true.
					if(toAdd.startsWith("I-"))
					{
						if(!existingTags.contains(toAdd) && !processInternalTags.contains(toAdd))
						{
							processInternalTags.add(tag[t].getStringValue());
						}
					}
					else
					{
						if(!existingTags.contains(toAdd) && !processTags.contains(toAdd))
						{
							processTags.add(tag[t].getStringValue());
						}
					}
				}
			}
		}

		if(processInternalTags.size() > 0)
		{
			try
			{
				Tagg.database.createTagLibraryEntry(processInternalTags,
						true,
						false);
				// A batch is cleared only on success, so if the normal batch fails, its tags stay
				// in processTags and are sent again with the stored tags below.
				processInternalTags.clear();
			}
			catch (DatabaseException e)
			{
				e.printStackTrace();
			}
		}

		if(processTags.size() > 0)
		{
			try
			{
				Tagg.database.createTagLibraryEntry(processTags,
						false,
						false);
				processTags.clear();
			}
			catch (DatabaseException e)
			{
				e.printStackTrace();
			}
		}

		//Embedded tags are switched off while all tags are read from the
		//database, then the previous setting is restored.
		boolean showEmbedded = TaggConfig.getInstance().getShowEmbeddedTags();
		TaggConfig.getInstance().setShowEmbeddedTags(false);
		List<String> dbTags = Tagg.database.getAllTags();
		TaggConfig.getInstance().setShowEmbeddedTags(showEmbedded);

		List<String> dupeCheck = new LinkedList<String>();

		for(String tag : dbTags)
		{
			tag = TagUtils.stripQuotes(tag);
			String tagLower = tag.toLowerCase();

			// Stored tags are compared with each other case-insensitively, but the library checks
			// are exact; so stored "Red" and "red" add only "Red", yet "red" would still be added
			// next to a library "Red".
			if(dupeCheck.contains(tagLower) ||
			        existingTags.contains(tag) ||
			        processTags.contains(tag))
			{
				continue;
			}

			processTags.add(tag);
			dupeCheck.add(tagLower);
		}

		dupeCheck.clear();
		dbTags.clear();

		if(processTags.size() > 0)
		{
			try
			{
				Tagg.database.createTagLibraryEntry(processTags,
						false,
						false);
				libraryChanged();
			}
			catch (DatabaseException e)
			{
				e.printStackTrace();
			}
		}

		try
		{
			if(currentLibraryTags != null)
			{
				currentLibraryTags.clear();
			}
			// The cache is reloaded even when nothing was added.
			currentLibraryTags = Tagg.database.getCurrentTagLibrary();
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}

		existingTags.clear();
	}

	public synchronized List<String> getCurrentLibraryTags()
	{
		// Loads lazily, so if that first load fails the result is null.
		if(currentLibraryTags == null)
		{
			try
			{
				currentLibraryTags = Tagg.database.getCurrentTagLibrary();
			}
			catch (DatabaseException e)
			{
				e.printStackTrace();
			}
		}
		return currentLibraryTags;
	}
}
