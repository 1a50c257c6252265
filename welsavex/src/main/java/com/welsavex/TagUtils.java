package com.welsavex;

import com.welsavex.database.DatabaseHelper;
import com.welsavex.database.WelsavexDatabase;
import com.welsavex.database.derby.ConnectionManager;
import com.welsavex.monitor.JPnlRuleDialog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileSystemView;

public class TagUtils
{
	static final String STR_DOT = ".";
	static final String STR_COMMA = ",";
				  
    static SelectDatabaseDialog selectDBDialog = null;
    static CreateDatabaseDialog createDBDialog = null;
    static JPnlRuleDialog jPnlRuleDialog = null;
    
    final static double signalNoiseRatio = 0.4D;
    final static String pattern = "[A-Za-z0-9]";
    
    public enum PathFormat {RELATIVE, UNC, QUALIFIED}
    
    /**
     * The reluctant group stops at the first closing tag, so "<title>a</title><title>b</title>"
     * yields two matches, "a" and "b".
     */
    static Pattern titlePattern = Pattern.compile("<title>(.*?)</title>");
    public static String STR_TITLE = "<title>";
    
    

	public static boolean validTag(String tag) throws ValidationException
	{
		return validTag(tag, true);
	}
	
	/**
	 * If tag parameter is null or blank string then it is considered valid
	 * @param tag
	 * @return
	 */
	public static boolean validTag(String tag, boolean validateDoubleQuotes) throws ValidationException
	{
		// The result is always true; an invalid tag is reported only by the exception. An empty
		// tag splits into one token, so the substring checks on an empty string are never reached.
		boolean validFlag = true;
		
		if (tag == null)
			tag = "";
				
		tag = tag.trim();
		
		//multiple-word tag must be enclosed with double quotes
		String[] tokens = tag.split(" ");
		if (tokens.length > 1 && validateDoubleQuotes)
		{
			if (!tag.substring(0, 1).equals("\"") || !tag.substring(tag.length() - 1, tag.length()).equals("\""))
			{
				throw new ValidationException("Invalid tag, multiple words should be surrounded with double quotes.");
			}

		}
		//a single unmatched double quote is not allowed
		if (tag.indexOf("\"") != -1 && tag.lastIndexOf("\"") == tag.indexOf("\""))
		{
			throw new ValidationException("Invalid use of quotes or commas.");
		}
		
		//can't have commas in tags
		if (tag.indexOf(",") != -1)
		{
			throw new ValidationException("Comma not allowed in tags.");
		}
		
		return validFlag;
	}
	
    /**
	 * @param src
	 *        A directory or file to copy.
	 *        
	 * @param dest
	 *        Destination directory. If copying a file to a new file, make sure to
	 *        end the dest directory with the new file name.
	 *        
	 * @throws IOException
	 *  
	 */
	public static void copyFolder(File src, File dest) throws IOException 
	{
	
		if (src.isDirectory()) 
		{
			// If directory, create new dir in destination
			if (!dest.exists()) {
				// mkdir creates just the last level, so the parent of dest must already exist.
				dest.mkdir();
			}
	
			// Get files list from src directory, and recursive copy
			String files[] = src.list();
			for (String file : files)
			{
				File srcFile = new File(src, file);
				File destFile = new File(dest, file);
				copyFolder(srcFile, destFile); // Recursive call
			}
	
		} 
		else 
		{ // File - copy.
			// Canonical paths are passed, so a relative or symbolic path resolves to its real
			// location before copying.
			copyFile(src.getCanonicalPath(), dest.getCanonicalPath());
	
		}
	}
	
	/**
	 * Copy source to destination
	 */
	public static void copyFile(String source, String dest) throws IOException 
	{
		FileChannel srcChannel = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel dstChannel = null;
		try
		{
			fis = new FileInputStream(source);
			srcChannel = fis.getChannel();
			fos = new FileOutputStream(dest);
			dstChannel = fos.getChannel();
			
			// Copying file contents from one file to the other
			dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
			// Closing the channels
			srcChannel.close();
			dstChannel.close();
		}
		finally
		{
			// Closing a second time here has no effect on streams and channels already closed
			// above; it only matters when the try block failed early.
			if (srcChannel!=null)
			{
				try
				{
					srcChannel.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}			
			if (fis!=null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (dstChannel!=null)
			{
				try
				{
					dstChannel.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (fos!=null)
			{
				try
				{
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
		
	public static String getExtFromFileName(String file)
	{
		String ext = "";
		// The extension is lowercased and taken after the last dot, so "A.TXT" gives "txt",
		// "name." gives "", and a name without a dot gives "".
		int seperator = file.lastIndexOf(".");
		
		if (seperator >= 0)
		{
			seperator++;
			//should be something after the dot, may still be a bogus tag
			ext = file.substring(seperator, file.length()).toLowerCase();
		}
		
		return ext;
	}
	
	public static String getPathFromCanonical(File file)
	{
    	return getPathFromCanonical(file, file.isFile(), Tagg.database.isShared()); 
	}
	//this function will return the parent path from the canonical path
	//(getCaninicalPath might return c while the drive is really t)
	//this function does NOT include the trailing /
	public static String getPathFromCanonical(File file, boolean isFile, boolean isShared)
	{
		// Result for the non-shared case: "C:\a\b.txt" gives "C:\a", and "C:\b.txt" gives "C:\"
		// because the separator is put back when none remains. On an IOException the value built
		// so far, possibly "", is returned.
		String path = "";
		try
		{
			//handle case where the shared db is on a local disk
			if (isShared)
			{
				try
				{
					String uncPath = "";
					String cachePath = null;
					
					// Existing files are resolved to their canonical path before the UNC lookup,
					// while other paths are looked up as given.
					if (file.isFile())
					{
						cachePath = file.getCanonicalPath();
						uncPath = NetworkDriveList.getInstance().toUNCName(cachePath);
					}
					else
					{
						cachePath = file.getPath(); 
						uncPath = NetworkDriveList.getInstance().toUNCName(cachePath);
					}
					if (uncPath != null) 
					{
						if (isFile || file.isFile())
							path = uncPath.substring(0, uncPath.lastIndexOf(File.separator));					
						else
							path = uncPath;
					}
					else //might be running from local disk with a shared database
					{
						//could be a local drive (probably because running from local disk with a shared db)
						if (isFile || file.isFile())
							path = file.getPath().substring(0, file.getPath().lastIndexOf(File.separator));					
						else
							path = file.getPath();
					}
				}
				catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
			}
			else
			{
				if (isFile || file.isFile())
				{
			        String canPath = file.getCanonicalPath();
			        path = canPath.substring(0, canPath.lastIndexOf(File.separator));
			        
			        //must be a UNC path like \\server\share
			        if (path.indexOf(File.separator) == -1)
			        {
			        	path += File.separator;
			        }
			        
			        //if root path, e.g., \\ or c:\  then preserve the ending separator
			        if (path.length() > 3 && path.endsWith(File.separator))
			        {
			        	path = path.substring(0, path.length()-1);
			        }
				}
				else
				{
					path = file.getPath();
					
					//if root path, e.g., \\ or c:\  then preserve the ending separator
			        if (path.length() > 3 && path.endsWith(File.separator))
			        {
			        	path = path.substring(0, path.length()-1);
			        }
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
			
		return path;
	}
	

    /**
     * Applies negotiation on path so path supplied always comes back formatted properly 
     * for its context when used for storage in database and for display to user
     * @param path
     * @return
     */
    public static String formatPath(String path)
    {
    	return formatPath(path, (PathFormat)null, Tagg.database.isShared());
    }
    
    public static String formatPath(String path, boolean sharedDB)
    {    	
    	return formatPath(path, (PathFormat)null, sharedDB);
    }
    
    /**
     * When the database is not shared, the path comes back untouched. Otherwise the source format
     * is read from the prefix: a colon without a leading backslash means QUALIFIED, a double
     * backslash means UNC, and a single backslash means RELATIVE. UNC must be tested before
     * RELATIVE because a UNC path also starts with a backslash. Any other shape is taken as
     * QUALIFIED.
     */
    public static String formatPath(String path, PathFormat target, boolean sharedDB)
    {
    	//the root mapping of the current database
    	String portableRoot = null;
    	String formattedPath = null;
    	PathFormat targetFormat = PathFormat.QUALIFIED;
    	PathFormat sourceFormat = PathFormat.QUALIFIED;
    	
    	if (Tagg.DIAGNOSTIC_MODE)
    		System.out.println("TagUtils.formatPath " + path);
    	
    	if (!sharedDB)
    	{
    		return path;
    	}
    	
    	//c:,d:,e:,etc, would not be starting with \
    	
    	//determine the source format
    	if (path.contains(":") && !path.startsWith("\\"))
    	{
    		sourceFormat = PathFormat.QUALIFIED;
    	}
    	else if (path.startsWith("\\\\"))
    	{
    		sourceFormat = PathFormat.UNC;
    	}
    	else if (path.startsWith("\\"))
    	{
    		sourceFormat = PathFormat.RELATIVE;
    	}
    	
    	
    	if (target != null)
    	{
    		//explicitly change to the supplied target format
    		targetFormat = target;
    	}
    	else if (sharedDB)
    	{
    		targetFormat = PathFormat.UNC;
    	}
    	else
    	{
    		//not shared, convert to a qualified path
    		targetFormat = PathFormat.QUALIFIED;
    	}
    	
    	if (targetFormat == PathFormat.QUALIFIED)
    	{
	    	if (sourceFormat == PathFormat.QUALIFIED)
	    	{
	    		formattedPath = path;
	    	}
	    	else if (sourceFormat == PathFormat.RELATIVE)
	    	{
	    		//get the root mapping for this database
	    		if (portableRoot == null)
	    			portableRoot = TaggConfig.getInstance().getCurrentRootMapping();
	    		
	    		// A leading separator is dropped before joining, so with a root mapping of "T:\"
	    		// the path "\docs\a.txt" becomes "T:\docs\a.txt".
	    		if (path.startsWith(File.separator))
	    			formattedPath = portableRoot + path.substring(1);
	    		else
	    			formattedPath = portableRoot + path;
	    	}
	    	else if (sourceFormat == PathFormat.UNC)
	    	{
	    		formattedPath = NetworkDriveList.getInstance().fromUNCName(path);	    		
	    	}
    	}
    	else if (targetFormat == PathFormat.RELATIVE)
    	{
    		if (sourceFormat == PathFormat.RELATIVE)
	    	{
	    		formattedPath = path;
	    	}
	    	else if (sourceFormat == PathFormat.QUALIFIED)
	    	{
	    		// This drops the two-character drive prefix, so "C:\docs\a.txt" becomes
	    		// "\docs\a.txt".
	    		formattedPath = path.substring(2);
	    	}
	    	else if (sourceFormat == PathFormat.UNC)
	    	{
	    		formattedPath = NetworkDriveList.getInstance().fromUNCName(path);
	    		//strip the drive
	    		if (formattedPath != null)
	    			formattedPath = formattedPath.substring(2);
	    	}
    	}
    	else if (targetFormat == PathFormat.UNC)
    	{
    		if (sourceFormat == PathFormat.UNC)
	    	{
	    		formattedPath = path;
	    	}
	    	else if (sourceFormat == PathFormat.QUALIFIED)
	    	{
	    		formattedPath = NetworkDriveList.getInstance().toUNCName(path);	    		
	    	}
	    	else if (sourceFormat == PathFormat.RELATIVE)
	    	{
	    		//get the root mapping for this database
	    		if (portableRoot == null)
	    			portableRoot = TaggConfig.getInstance().getCurrentRootMapping();
	    		
	    		if (path.startsWith(File.separator))
	    			formattedPath = NetworkDriveList.getInstance().toUNCName(portableRoot + path.substring(1));
	    		else
	    			formattedPath = NetworkDriveList.getInstance().toUNCName(portableRoot + path);
	    	}
    	}
    	
    	return formattedPath;
    }
	     

    public static boolean fileExists(File file)
    {
    	if (file == null)
    		return false;
    	
    	//any non-null file is treated as present
    	return true;
    }
    
    /**
     * Duplicates are compared trimmed and case-insensitively, and the first occurrence keeps its
     * original case. "Foo, foo ,bar" gives "Foo,bar". Input without a comma is returned as is,
     * without trimming.
     */
    public static String removeDuplicates(String val)
    {
		StringBuilder output = new StringBuilder();
		String[] tokens = null;
		ArrayList<String> vals = null;
		
		output.append("");
		
		if (val == null)
			return output.toString();
		
		if (val.indexOf(",") == -1)
			return val;
		else
			tokens = val.split(",");
		
		vals = new ArrayList<String>();
		for (int i=0; i<tokens.length; i++)
		{			
			String token = tokens[i].toLowerCase().trim();
			
			if (!vals.contains(token))
			{				
				if (output.length() == 0)
				{
					output.append(tokens[i].trim());
				}
				else
				{
					output.append(",");
					output.append(tokens[i].trim());
				}
				vals.add(token);
			}			
		}
		
		vals = null;
		return output.toString();   	
    }
    
    /**
     * Semicolons count as separators, and every accepted tag is followed by a comma. An entry with
     * spaces is kept only when wrapped in quotes, and such entries skip validTag. "a;b c;\"d e\""
     * gives "a,\"d e\",".
     */
    public static String validateKeywordString(String val)
    {
    	if (Tagg.DIAGNOSTIC_MODE)
    		System.out.println("TagUtils.validateKeywordString");
    	
    	String validatedTags = "";
    	
    	val = val.trim().replaceAll(";",",");
    	
    	if (val.length() > 0)
		{
    		if (val.indexOf(",") != -1)
			{
				String[] vals = val.split(",");
				
				for (int keyIndex = 0; keyIndex < vals.length; keyIndex++)
				{
					String toValidate = vals[keyIndex].trim();
					
					//if has spaces then needs to be surrounded with double quotes
					if (toValidate.indexOf(" ") != -1)
					{						
						if (toValidate.startsWith("\"") &&
							toValidate.endsWith("\""))
						{
							validatedTags += toValidate + ",";
						}
					}
					else	//no spaces so no need for double quotes
					{
							try
							{
								//this will throw validation exception if no good
								validTag(toValidate);
								if (toValidate != null && !toValidate.equals(""))
									validatedTags += toValidate + ",";
							}
							catch(ValidationException ve)
							{
								//do nothing, empty tag string will be returned as nothing because tag is not valid
							} 
					}
				}
			}
    		else if (val.indexOf(" ") != -1)	//might be 1 tag surrounded with double quotes
    		{
				if (val.startsWith("\"") &&
					val.endsWith("\""))
				{
					validatedTags += val + ",";
				}
			}
			else	//one tag
			{
				// No space can reach this branch, so the split always yields a single token.
				String[] tokens = val.split(" ");
				for (int i=0; i<tokens.length; i++)
				{
					try
					{
						//this will throw validation exception if no good
						validTag(tokens[i]);
						if (tokens[i] != null && !tokens[i].equals(""))
						{
							validatedTags += tokens[i] + ",";
						}
					}
					catch(ValidationException ve)
					{
						//do nothing, empty tag string will be returned as nothing because tag is not valid
					}
				}
			}
		}
    	return validatedTags;
    }    

    /**
     * Results are cached per call: once a volume label has been matched to a root or found
     * missing, later rows on that volume reuse the decision without scanning the roots again.
     */
    public static synchronized void checkFiles(SearchTableModel resultsTableModel)
    {
    	int numResults = resultsTableModel.getRowCount();
    	
    	//do this here to optimize
    	if (numResults < 1)
    		return;
    		
    	String fileAndPath = "";    
    	File currentFile = null;
    	List<String> missingVolumes = new ArrayList<String>();
    	List<String> presentVolumes = new ArrayList<String>();
    	String presentVol = null;
    	String tagVol = null;
    	String path = null;
    	File[] roots = null;
    	FileSystemView fsv = null; 
    	boolean rootNotFound = true;
    	boolean isConnectedToServer = isConnectedToServer();
    	
    	for (int i = 0; i < numResults; i++)
    	{
    		TaggedItemModel model = (TaggedItemModel) resultsTableModel.getValueAt(i,0);    			

			if (model.getFile() == null)
				continue;

			String fileName = model.getFile();
			Object objTypeValue = model.getObjType();
			int objType = 0;
			
			//use the stored object type if present, otherwise derive it from the file name
			if (objTypeValue == null)
				objType = Tagg.getObjType(fileName);
			else
				objType = Integer.parseInt(objTypeValue.toString());

			//only file entries are checked
			if (objType == 0)
			{
				path = model.getPath();
				Object vol = model.getVolume();
				
				if (vol == null)
					tagVol = "";
				else
					tagVol = vol.toString();				
				fileAndPath = model.getFileAndPath();
				// Each checked row is reset to OK first, so a code from an earlier check never
				// survives.
				model.setFileCheckCode(WelsavexDatabase.IND_OK);
								
				if (tagVol.length() > 0)
				{				
					if (missingVolumes.contains(tagVol))
					{
						//don't stat anything if on a shared db
						if (!isConnectedToServer)
							model.setFileCheckCode(WelsavexDatabase.IND_VOLUME_MISSING);
					}
					else if(presentVolumes.contains(tagVol))
					{
						currentFile = new File(fileAndPath);
						if (currentFile == null || !fileExists(currentFile))
							model.setFileCheckCode(WelsavexDatabase.IND_FILE_MISSING);
					}
					else
					{
						if (roots == null) 
							roots = File.listRoots();

						for (int v=0; v<roots.length; v++) 
						{
							// The first root whose path occurs in the row's path decides the
							// volume. If that root's display name differs from the stored label,
							// the label is recorded as missing.
							if (path.indexOf(roots[v].getPath()) < 0)
							{
								rootNotFound = true;
								continue;
							}
							else
							{
								if (fsv == null) fsv = FileSystemView.getFileSystemView();
	
								presentVol = fsv.getSystemDisplayName(roots[v]);
						
								if (presentVol != null && presentVol.equalsIgnoreCase(tagVol))
								{
									presentVolumes.add(tagVol);
									rootNotFound = false;
									
									currentFile = new File(fileAndPath);
									if (currentFile == null || !fileExists(currentFile))
										model.setFileCheckCode(WelsavexDatabase.IND_FILE_MISSING);
								}
								else
								{
									missingVolumes.add(tagVol);
									
									//don't stat anything if on a shared db
									if (!isConnectedToServer)
										model.setFileCheckCode(WelsavexDatabase.IND_VOLUME_MISSING);
								
									rootNotFound = false;
								}
								
								break;
							}
						}
						
						if (rootNotFound)
						{
							//do check on it (might be a URI but if exists then all good)
							//don't stat anything if on a shared db
							currentFile = new File(fileAndPath);
							if (currentFile == null || !TagUtils.fileExists(currentFile))
							{
								if (!isConnectedToServer)
									model.setFileCheckCode(WelsavexDatabase.IND_VOLUME_MISSING);
							}
						}
					}
				}				
			}
    	}		
    }
    
    /**
     * A new dialog is built on every call, unlike the select dialog below.
     */
    public static CreateDatabaseDialog getCreateDBDialog()
    {
    	createDBDialog = new CreateDatabaseDialog(TaggConfig.getInstance().getMainFrame(), true);
    	return createDBDialog;
    }
    public static SelectDatabaseDialog getSelectDBDialog()
    {
    	if (selectDBDialog == null)
    		selectDBDialog = new SelectDatabaseDialog(TaggConfig.getInstance().getMainFrame(), true, false);
    	
    	// The cached dialog reloads its list on every call, so it reflects databases added since
    	// it was first shown.
    	selectDBDialog.loadDatabaseList();
    	return selectDBDialog;
    }
    
    public static JPnlRuleDialog getJPnlRuleDialog()
    {
    	if (jPnlRuleDialog == null)
    		jPnlRuleDialog = new JPnlRuleDialog(false);
    	
    	return jPnlRuleDialog;
    }
    
    
    
    
    /**
     * Only a DatabaseHelper in client mode counts as connected; any other database type gives
     * false.
     */
    public static boolean isConnectedToServer()
    {
    	boolean isConnectedToServer = false;
    	
    	if (Tagg.database instanceof DatabaseHelper)
    	{
    		DatabaseHelper helper = (DatabaseHelper)Tagg.database;
    		if (helper.connManager.getMode() == ConnectionManager.DB_MODE.MODE_CLIENT)
    			isConnectedToServer = true;
    	}

    	return isConnectedToServer;
    }
    
    /**
     * Returns the tag itself when it passes both the digit-ratio and special-character tests,
     * otherwise null. Null or blank input also returns null.
     */
    public static String signalNoise(String tag)
    {
    	String result = null;
    	if (tag != null && tag.trim().length() > 0)
    	{
    		int strLen = tag.length();
    		int digitCount = 0;
    		char[] chars = tag.toCharArray();
    		
    		// The digit limit is 40% of the raw length, rounded down, so "abc12" (length 5) allows
    		// 2 digits. Tags of 1 or 2 characters get a limit of 0 and always yield null.
    		int maxDigitsAllowed = (int)(TagUtils.signalNoiseRatio * strLen);
    		
    		for (int i=0; i<chars.length; i++)
    		{
    			if (Character.isDigit(chars[i]))
    			{
    				if (++digitCount > maxDigitsAllowed)
    					break;
    			}
    		}
    		
    		// This test is strict, so reaching the limit also rejects the tag: "abc12" has 2
    		// digits against a limit of 2 and returns null, while "abcd1" returns the tag.
    		if (digitCount < maxDigitsAllowed)
    		{
    			//signal noise should be alphanumeric or alphanumeric plus special characters
    			String specialChars = tag.replaceAll(pattern,"");
    			
    			//more than one non-alphanumeric char is treated as noise
        		if (specialChars != null && specialChars.length() > 1)
        		{
        			result = null;
        		}
        		else
        			result = tag;
    			
    		}
    	}
    	
    	return result;
    }

    /**
     * Returns null when the URL fails or no title is found. Only the first line containing
     * "<title>" in either case is examined, and the opening and closing tags must both be on that
     * line.
     */
    public static synchronized String getUrlPageTitle(String url)
    {
    	String title = null;
    	InputStream dis = null;	
    	BufferedReader br = null;
    	try
    	{    		
	    	URL locator = new URL(url);
			URLConnection urlConn = locator.openConnection();
			    		
		    if (urlConn!=null)
		    {
				dis = new DataInputStream(urlConn.getInputStream());		
				br = new BufferedReader(new InputStreamReader(dis));
								
				String line;
				//halting here while page not completely returned could take forever
				while (br.ready())
				{
					line = br.readLine();					
					if (line.toLowerCase().contains(TagUtils.STR_TITLE))
					{
						line = line.replaceAll("<TITLE>", "<title>");
						line = line.replaceAll("</TITLE>", "</title>");
						//convert encoded chars to space
						line = line.replaceAll("&amp;", " ");
						line = line.replaceAll("&quot;", " ");
						line = line.replaceAll("&trade;", " ");
						Matcher m = titlePattern.matcher(line);
						// If the line holds several titles, the last match wins.
						while (m.find())
							title = m.group(1);	
						break;
					}
				}				
			}
    	}
    	catch (Exception e)
    	{
    		//can be that the URL is just not valid
    		e.printStackTrace();
    	}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException ioe)
				{
					//noop
				}
			}
			if (dis != null)
			{
				try
				{
					dis.close();
				}
				catch (IOException ioe)
				{
					//noop
				}
			}
		}			    	
		return title;
    }
    
    public static String sortTags(String tags)
    {
    	StringBuilder sb = new StringBuilder();
		// The sort is case-sensitive String order, with no trimming, so "b,A,a" gives "A,a,b" and
		// entries with a leading space come first.
		String[] output = tags.split(",");	
		Arrays.sort(output);			
				
		int len = output.length;
		for (int i=0; i<len; i++)
		{
			sb.append((i==0 ? "" : ",")).append(output[i]);
		}
		return sb.toString();
    }
    public static String stripQuotes(String val)
    {
    	// Empty input gives null rather than "". At most one quote is removed from each end, so
    	// "\"" gives "".
    	if (val == null || val.length() == 0)
    		return null;
    	
    	String output = val; 
		int len = output.length();		
		if (output.charAt(0) == '"')
			output = output.substring(1, len);							
		if (output.length() > 0 && output.charAt(output.length()-1) == '"')
			output = output.substring(0, output.length()-1);
		
		return output;
    }
    
    
    /**
     * Timing loop that calls getPathFromCanonical 100000 times in the non-shared mode and prints
     * the first result.
     */
    public static void main(String[] args)
    {
    	System.out.println("start test");
    	
    	int numReps = 100000;
    	long sTime = System.currentTimeMillis();
    	
    	File f = new File("C:\\Projects\\Sample ETL\\Sample_ETL.dtsx");
    	
    	for (int i=0; i<numReps; i++)
    	{
    		String canPath = getPathFromCanonical(f, true, false);
    		if (i == 0)
    			System.out.println(canPath);
    	}
    	
    	System.out.println(System.currentTimeMillis() - sTime + " millis");
    }
}
