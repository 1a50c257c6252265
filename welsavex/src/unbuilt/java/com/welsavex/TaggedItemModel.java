/*
 * Holds one tagged file's details and derives its lowercase extension and full path from them. The
 * six-argument constructor takes the parts separately and joins path and file with the platform's
 * separator. The one-argument constructor works in the other direction, splitting a full path into
 * name and directory. Getters and setters expose the fields.
 */
package com.welsavex;

import java.io.File;

public class TaggedItemModel
{
  private String id;
  private String tagName;
  private String path;
  private String volume;
  private String file;
  private String keywords;
  private String ext;
  private String fileAndPath;


	public TaggedItemModel(String id, String tagName, String path, String volume, String file, String keywords)
	{
		this.id = id;
		this.tagName = tagName;
		this.path = path;
		this.volume = volume;
		this.file = file;
		this.keywords = keywords;

		// The extension is the text after the last dot, lowercased, so "Photo.JPG" gives "jpg". A
		// name without a dot yields the whole name, because lastIndexOf returns -1.
		ext = file.substring(file.lastIndexOf(".") + 1, file.length()).toLowerCase();

		String os = System.getProperty("os.name");
		if(os.startsWith("Mac OS"))
		{
			fileAndPath = path + "/" + file;
		}
		else if(os.startsWith("Windows"))
		{
			fileAndPath = path + "\\" + file;
		}
	}


	public TaggedItemModel(String fileAndPath)
	{
	  File temp = new File(fileAndPath);

	  String absPath = temp.getAbsolutePath();
	  this.fileAndPath = fileAndPath;
	  this.file = temp.getName();
	  // Cuts the name and the separator before it from the absolute path, so "/a/b/x.txt" gives
	  // "/a/b".
	  path = absPath.substring(0, absPath.lastIndexOf(this.file) - 1);
	  // The tag name defaults to the file name, and id, volume and keywords stay null.
	  tagName = this.file;
	  ext = this.file.substring(this.file.lastIndexOf(".") + 1, this.file.length()).toLowerCase();
	}


	public String getVolume()
	{
	  return volume;
	}


	public void setVolume(String volume)
	{
	  this.volume = volume;
	}


	public String getTagName()
	{
		return this.tagName;
	}

	public String getFileAndPath()
	{
		return this.fileAndPath;
	}

	public void setTagName(String newName)
	{
		// Blank or whitespace-only names are ignored, keeping the previous tag name.
		if(newName.trim().length() > 0)
		{
			tagName = newName;
		}
	}


	public String getKeywords()
	{
		return keywords;
	}


	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}


	public String getID()
	{
		return this.id;
	}



	public String getExt()
	{
		if(ext == null)
		{
			return "";
		}

		return ext;
	}


	public String getPath()
	{
		return path;
	}


	public String getFile()
	{
		return file;
	}


	public boolean exists()
	{
		// Checks the disk at call time, so the result can change between calls.
		File temp = new File(this.fileAndPath);

		if(temp != null)
		{
			if(temp.exists())
			{
				return true;
			}
			return false;
		}

		return false;
	}
}
