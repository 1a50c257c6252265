package com.welsavex.database;

import au.com.bytecode.opencsv.CSVWriter;

import com.welsavex.ApplicationSettingsDocument;
import com.welsavex.DatabaseException;
import com.welsavex.Logger;
import com.welsavex.SearchDBPanel;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.derby.ConnectionManager;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All queries that filter on dbid use currentDBId, so results are scoped to one database at a
 * time.
 */
public class DatabaseHelper implements WelsavexDatabase
{
    public ConnectionManager connManager = null;
    /**
     * Id of the database that dbid-filtered queries read from.
     */
    private int currentDBId = 0;
    
    //Lists of useful file types that we support
    List<String> audioTypes = new ArrayList<String>();
    List<String> videoTypes = new ArrayList<String>();
    List<String> imageTypes = new ArrayList<String>();
    List<String> officeTypes = new ArrayList<String>();
    List<String> pdfTypes = new ArrayList<String>();

    /**
     * Keys of the map returned by getFileTypeCounts.
     */
    public static String COUNT_AUDIO = "COUNT_AUDIO";
    public static String COUNT_VIDEO = "COUNT_VIDEO";
    public static String COUNT_IMAGE = "COUNT_IMAGE";
    public static String COUNT_OFFICE = "COUNT_OFFICE";
    public static String COUNT_PDF = "COUNT_PDF";
    public static String COUNT_WEB = "COUNT_WEB";
    
   public synchronized void runMaintenance()  throws DatabaseException
    {
        // Reading the newest 5000 ids in descending order leaves freshId holding the smallest of
        // them, so deleting ids below it keeps only the newest 5000 rows. For example, with ids 1
        // to 12000 the last row read is 7001, and ids 1 to 7000 are removed. With 5000 rows or
        // fewer, nothing is below the smallest id and nothing is deleted. With no rows, freshId
        // stays 0 and the delete is skipped.
        String sqlFreshId = "SELECT id FROM app.FreshFiles ORDER BY id DESC FETCH FIRST 5000 ROWS ONLY";
        String sqlFreshFiles = "DELETE FROM app.freshFiles WHERE id < ";
        
        // Same trimming as FreshFiles, keeping the newest 10000 RecentTags rows.
        String sqlRecentTagsId = "SELECT id FROM app.RecentTags ORDER BY id DESC FETCH FIRST 10000 ROWS ONLY";
        String sqlRecenttags = "DELETE FROM app.RecentTags WHERE id < ";
        
        Statement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            System.out.println("running db maint scripts.");
            // Each method checks the licence before taking a pooled connection. On failure it
            // drops the server connection and returns early, so there is no connection to return
            // to the pool.
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.createStatement();
            rs = statement.executeQuery(sqlFreshId);
            int freshId = 0;
            while (rs.next())
            {
                freshId = rs.getInt(1);
            }
            if (freshId > 0)
            {
                sqlFreshFiles = sqlFreshFiles + String.valueOf(freshId);
                statement.executeUpdate(sqlFreshFiles);
            }
            
            rs = statement.executeQuery(sqlRecentTagsId);
            int recentId = 0;
            while (rs.next())
            {
                recentId = rs.getInt(1);
            }
            if (recentId > 0)
            {
                sqlRecenttags = sqlRecenttags + String.valueOf(recentId);
                statement.executeUpdate(sqlRecenttags);
            }
           
            
        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);   
        }
        finally
        {
             if (rs != null)
                {
                    try
                    {
                        rs.close();
                    } catch (SQLException e)
                    {
                    }

                }
                if (statement != null)
                {
                    try
                    {
                        statement.close();
                    } catch (SQLException e)
                    {
                    }
                }

            // The connection goes back to the pool even after an error, so pool slots are not
            // lost.
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }
    
    
    public synchronized List<String> getDistinctVolumes()  throws DatabaseException
    {
        ArrayList distinctVolumes = new ArrayList<String>();
        
        String sql = "SELECT DISTINCT volumelabel FROM app.TaggedItems";
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return new ArrayList<String>();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            rs = statement.executeQuery();
            while (rs.next())
            {
                String volume = rs.getString(1);
                // Items with no volume label are left out of the list.
                if (volume != null)
                {
                    distinctVolumes.add(volume);
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
        } finally
        {

            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (SQLException e)
                {
                }

            }
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
        return distinctVolumes;
    }
    
    public synchronized List<String> getFileSampleByVol(String volume)  throws DatabaseException
    {
        ArrayList<String> fileSample = new ArrayList<String>();
        
        // Only plain files (objecttypeid 0) on the given volume are sampled, at most 10 of them.
        String sql = "SELECT path,file FROM app.TaggedItems WHERE volumeLabel = ? AND objecttypeid = 0 FETCH FIRST 10 ROWS ONLY";
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return new ArrayList<String>();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setString(1,volume);
            rs = statement.executeQuery();
            while (rs.next())
            {
                String path = rs.getString(1);
                String file = rs.getString(2);
                if (path != null)
                {
                    // A separator is added only when the path lacks one, so "C:\dir" and "C:\dir\"
                    // both yield "C:\dir\" followed by the file name. Rows with a null path are
                    // skipped.
                    if (path.endsWith(File.separator))
                    {
                    }
                    else
                    {
                        path = path +  File.separator;
                    }
                    fileSample.add(path + file);
                }
            }
        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
        } finally
        {

            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (SQLException e)
                {
                }

            }
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
        return fileSample;
    }
    
    public synchronized void updateVolume(String oldVolLabel,String newVolLabel, String newDriveLetter) throws DatabaseException
    {
        Connection conn = null;
        // substr is 1-based, so substr(path,3) drops the two-character drive prefix and keeps the
        // rest. For example, "D:\music\a.mp3" with newDriveLetter "E:" becomes "E:\music\a.mp3".
        // Only rows whose path contains a colon are rewritten.
        String sqlUpd = "update app.taggeditems"
                + "  set path = ? || substr(path,3) "
                + " ,volumelabel = ?"
                + "  where path is not null and volumelabel = ? and path like '%:%'";
        String sqlUpdRecentlyOpened = "update app.RecentlyOpened"
                + "  set canonicalpath = ? || substr(canonicalpath,3) "
                + " ,volume = ?"
                + "  where volume = ? "
                + " and canonicalpath like '%:%'";
         String sqlUpdFresh = "update app.FreshFiles"
                + "  set canonicalpath = ? || substr(canonicalpath,3) "
                + " ,volume = ?"
                + "  where volume = ?" 
                + " and canonicalpath like '%:%'";
         String sqlUpdRules = "update app.Rules"
                + "  set path = ? || substr(path,3) "
                 + " where path like ? ";
        
        // A drive given as "E:\" is cut to "E:" so the backslash kept by substr is not doubled. A
        // value without a trailing backslash is used as given, and newDriveLetter must not be
        // null.
        if (newDriveLetter.endsWith("\\"))
        {
            newDriveLetter = newDriveLetter.substring(0,2);
        }
        PreparedStatement statement = null;
        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlUpd);
            statement.setString(1,newDriveLetter);
            statement.setString(2, newVolLabel);
            statement.setString(3, oldVolLabel);
            statement.executeUpdate();
            
            statement = conn.prepareStatement(sqlUpdFresh);
            statement.setString(1,newDriveLetter);
            statement.setString(2, newVolLabel);
            statement.setString(3, oldVolLabel);
            statement.executeUpdate();
            
            statement = conn.prepareStatement(sqlUpdRecentlyOpened);
            statement.setString(1,newDriveLetter);
            statement.setString(2, newVolLabel);
            statement.setString(3, oldVolLabel);
            statement.executeUpdate();

            // The old mapping is the character before the first colon plus the colon, so a label
            // such as "Data (D:)" gives "D:". pos must be above 0 so that pos - 1 is a valid
            // index.
            int pos = oldVolLabel.indexOf(":");
            if ( pos > 0)
            {
         
                String oldMapping = oldVolLabel.substring(pos -1, pos + 1);
                
                statement = conn.prepareStatement(sqlUpdRules);
                statement.setString(1, newDriveLetter);
                statement.setString(2, oldMapping +"%");
                statement.executeUpdate();
            }
            //Move custom application paths from the old drive mapping to the new drive letter
            
            ApplicationSettingsDocument.ApplicationSettings.CustomApps.App[] apps = TaggConfig.getInstance().getCustomApps();
            if (apps != null)
            {
                String oldMapping = null;
                pos = oldVolLabel.indexOf(":");
                boolean changesMade = false;
                if ( pos > 0)
                {
                    oldMapping = oldVolLabel.substring(pos -1, pos + 1).toLowerCase();
                    for (int i = 0; i < apps.length; i++)
                    {
                        // Executables on the C drive are never remapped, whatever the old volume
                        // was.
                        if (apps[i].getExec().toLowerCase().startsWith("c:\\"))
                        {
                            continue;
                        }
                        // Matching is case-insensitive and can match anywhere in the path, but the
                        // rewrite always replaces the first two characters with the new drive
                        // letter.
                        if (apps[i].getExec().toLowerCase().contains(oldMapping))
                        {
                              String newPath = newDriveLetter + apps[i].getExec().substring(2,apps[i].getExec().length());
                              apps[i].setExec(newPath);
                              changesMade = true;
                        }
                      
                    }
                    // Settings are saved only when at least one custom app path changed.
                    if (changesMade)
                    {
                        TaggConfig.getInstance().saveSettings();
                    }
                }
            }
            
            
        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
            throw new DatabaseException(e);
        } finally
        {
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
    }
    
     /**
      * Web items are those with objecttypeid 2 in the current database. Their file column holds
      * the URL, so it is used as both file and fileAndPath. This returns null when the licence
      * check fails.
      */
     private List<TaggedItemModel> getAllWebUrls()
    {
        List<TaggedItemModel>  allWeb = new ArrayList<TaggedItemModel>();
        PreparedStatement statement = null;
        ResultSet rs = null;
        String sqlWeb = "select id,path,file,description,csvtags,rating "
                + " from app.taggeditems "
                + " where dbid = ? "
                + " and objecttypeid = 2 ";
        Connection conn = null;
        try
        {
             if (!isValidLicensee())
            {
                dropServerConnection();
                return null;
            }
           conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sqlWeb);
            statement.setInt(1, currentDBId);
            rs = statement.executeQuery();
            while (rs.next())
            {
                TaggedItemModel model = new TaggedItemModel();
                model.setObjType(2);
                model.setID(String.valueOf(rs.getInt(1)));
                model.setFile(rs.getString(3));
                model.setFileAndPath(model.getFile());
                model.setDescription(rs.getString(4));
                model.setKeywords(rs.getString(5));
                model.setRating(rs.getInt(6));
                allWeb.add(model);
            }
        } catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (SQLException e)
                {
                }

            }
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }

        return allWeb;
    }

    
    public  Map getFileTypeCounts()  throws DatabaseException
    {
        // The SQL takes everything from the first dot, so "a.b.mp3" groups as ".b.mp3". The Java
        // loop below cuts that down to "mp3". Several SQL groups can therefore reduce to the same
        // extension, which is why counts are added rather than stored.
        String sql = "select substr(file,locate('.',file)) as ext ,COUNT(id) "
                + " from app.taggeditems "
                + " where dbid = ? "
                + " and objecttypeid = 0 and file like '%.%' "
                + " group by substr(file,locate('.',file)) ";
        String sqlWeb = "select COUNT(id) "
                + " from app.taggeditems "
                + " where dbid = ? "
                + " and objecttypeid = 2 ";
        PreparedStatement statement = null;
        ResultSet rs = null;
        Map<String,Integer> fileTypeCounts = new HashMap<String,Integer>();
        Connection conn = null;
        // The type lists are filled once, on first use. Only audioTypes is checked to decide
        // whether they are loaded.
        if (audioTypes.size() == 0)
        {
            loadReferenceData();
        }
        // Every category key starts at 0 so callers always find all six keys, even when no files
        // match.
        fileTypeCounts.put(COUNT_AUDIO,0);
        fileTypeCounts.put(COUNT_IMAGE,0);
        fileTypeCounts.put(COUNT_OFFICE,0);
        fileTypeCounts.put(COUNT_PDF,0);
        fileTypeCounts.put(COUNT_VIDEO,0);
        fileTypeCounts.put(COUNT_WEB,0);
        
        try
        {
             if (!isValidLicensee())
            {
                dropServerConnection();
                // This returns null rather than an empty map when the licence check fails, so
                // callers must handle null.
                return null;
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
            statement.setInt(1, currentDBId);
            rs = statement.executeQuery();
            String fileType = null;
            int fileTypeCount = 0;
            
            //Reduce each extension to the part after its last dot, then add its count to its category
            while (rs.next())
            {
                fileType = rs.getString(1).toLowerCase();
                fileTypeCount = rs.getInt(2);
                int pos = 0;
                while ((pos = fileType.indexOf(".")) != -1)
                {
                    fileType = fileType.substring(pos+1);
                }
               
                // The first matching category wins, in the order audio, office, video, pdf, image.
                // An extension found in none of the lists is not counted anywhere.
                if (audioTypes.contains(fileType))
                {
                    Integer count = fileTypeCounts.get(COUNT_AUDIO);
                    count += fileTypeCount;
                    fileTypeCounts.put(COUNT_AUDIO,count);
                }
                else if (officeTypes.contains(fileType))
                {
                    
                    Integer count = fileTypeCounts.get(COUNT_OFFICE);
                    count += fileTypeCount;
                    fileTypeCounts.put(COUNT_OFFICE,count);
                }
                else if (videoTypes.contains(fileType))
                {
                    
                    Integer count = fileTypeCounts.get(COUNT_VIDEO);
                    count += fileTypeCount;
                    fileTypeCounts.put(COUNT_VIDEO,count);
                }
                 else if (pdfTypes.contains(fileType))
                {
                    
                    Integer count = fileTypeCounts.get(COUNT_PDF);
                    count += fileTypeCount;
                    fileTypeCounts.put(COUNT_PDF,count);
                }
                else if (imageTypes.contains(fileType))
                {
                    
                    Integer count = fileTypeCounts.get(COUNT_IMAGE);
                    count += fileTypeCount;
                    fileTypeCounts.put(COUNT_IMAGE,count);
                }
              
            }
            // When a deliciousManager exists, the web count comes from its posts and not from the
            // database rows with objecttypeid 2.
            if (Tagg.deliciousManager != null)
            {
                int count = Tagg.deliciousManager.getPosts().size();
                fileTypeCounts.put(COUNT_WEB,count);
                
            }
            else
            {
                statement = conn.prepareStatement(sqlWeb);
                statement.setInt(1, currentDBId);
                rs = statement.executeQuery();
                int count = 0;
                while (rs.next())
                {
                     count = rs.getInt(1);
                }
                fileTypeCounts.put(COUNT_WEB,count);
            }
        } catch (SQLException e)
        {
            Logger.getInstance().log(e);
            e.printStackTrace();
        } finally
        {

            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (SQLException e)
                {
                }

            }
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }
            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
        return fileTypeCounts;
    }
    
   
    
    private void loadReferenceData()
    {
        for ( int i=0;i < SearchDBPanel.officeTerms.length;i++)
        {
            String term = SearchDBPanel.officeTerms[i].toLowerCase();
            // Only the text after the last dot is kept, in lower case, so "*.MP3" becomes "mp3". A
            // term with no dot is kept whole, because lastIndexOf returns -1 and the substring
            // starts at 0.
            term = term.substring(term.lastIndexOf(".") + 1);
            officeTypes.add(term);
        }
        
          for ( int i=0;i < SearchDBPanel.audioTerms.length;i++)
        {
            String term = SearchDBPanel.audioTerms[i].toLowerCase();
            term = term.substring(term.lastIndexOf(".") + 1);
            audioTypes.add(term);
        }
          for ( int i=0;i < SearchDBPanel.imageTerms.length;i++)
        {
            String term = SearchDBPanel.imageTerms[i].toLowerCase();
            term = term.substring(term.lastIndexOf(".") + 1);
            imageTypes.add(term);
         }
            for ( int i=0;i < SearchDBPanel.pdfTerms.length;i++)
        {
            String term = SearchDBPanel.pdfTerms[i].toLowerCase();
            term = term.substring(term.lastIndexOf(".") + 1);
            pdfTypes.add(term);
         }
              for ( int i=0;i < SearchDBPanel.videoTerms.length;i++)
        {
            String term = SearchDBPanel.videoTerms[i].toLowerCase();
            term = term.substring(term.lastIndexOf(".") + 1);
            videoTypes.add(term);
         }
    }
   
    
    public void exportTaggedFilesToCSV(String dbName,String outputFile) throws DatabaseException
    {
        List<String> masterList = new ArrayList<String>();
        String sqlCurrent = "SELECT objecttypeid,path,volumeLabel,file,csvtags,rating,description,alias "
        + "from app.TaggedItems "
        + "WHERE dbid = (SELECT id FROM app.databases WHERE name = ?) "
        + "ORDER BY file";
        String sqlAll = "SELECT objecttypeid,path,volumeLabel,file,csvtags,rating,description,alias "
        + "from app.TaggedItems "
        + "ORDER BY file";
                    
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            
            if (!isValidLicensee())
            {
                dropServerConnection();
                return;
            }
            conn = connManager.getConnectionFromPool();
            
            CSVWriter writer = new CSVWriter(new FileWriter(outputFile), ',');

           
            // A null dbName exports items from every database. Otherwise only items whose dbid
            // belongs to the named database are exported.
            if (dbName != null)
            {
                statement = conn.prepareStatement(sqlCurrent);
                statement.setString(1,dbName);
            }
            else
            {
                statement = conn.prepareStatement(sqlAll);
            }
            rs = statement.executeQuery();
            // The true flag writes the column names as the first CSV row.
            writer.writeAll(rs, true);
            writer.close();
        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
        } catch (IOException ioe)
        {
            ioe.printStackTrace();
          
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (SQLException e)
                {
                }
            }
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
        
    }
    
    
    public List<String> getEmbeddedValuesForKey(String key) throws DatabaseException
    {
         ArrayList<String> masterList = new ArrayList<String>();

         // The MetaKey test sits in the WHERE clause, so items with no metadata row drop out
         // despite the left join. DISTINCT is applied before trimming, so values that differ only
         // in surrounding spaces each appear once per variant.
         String sql = "select distinct(MetaValue) from app.TaggedItems left join app.EmbeddedMetadata emb "
                + " on emb.TaggedItemid = TaggedItems.id where TaggedItems.dbId = " + String.valueOf(currentDBId)
                + " AND MetaKey = ?";
                 
                sql += " ORDER BY MetaValue";
            
        PreparedStatement statement = null;
        ResultSet rs = null;
        Connection conn = null;
        try
        {
            if (!isValidLicensee())
            {
                dropServerConnection();
                return  new ArrayList<String>();
            }
            conn = connManager.getConnectionFromPool();
            statement = conn.prepareStatement(sql);
                statement.setString(1,key );
            
            rs = statement.executeQuery();
            while (rs.next())
            {
                String embValsTags = rs.getString(1);
                // Null and blank values are skipped, and the rest are stored trimmed.
                if (embValsTags != null && embValsTags.trim().length() > 0 )
                {
                    masterList.add(embValsTags.trim());     
                }
            }

        } catch (SQLException e)
        {
            e.printStackTrace();
            Logger.getInstance().log(e);
        } finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                } catch (SQLException e)
                {
                }
            }
            if (statement != null)
            {
                try
                {
                    statement.close();
                } catch (SQLException e)
                {
                }
            }

            if (conn != null)
            {
                connManager.returnConnectionToPool(conn);
            }
        }
         return masterList;
    }

}
