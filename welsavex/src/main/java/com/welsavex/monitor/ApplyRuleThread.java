/*
 * Scans a chosen directory tree and a list of files, runs each file not matching a filter path
 * through the fresh-files panel's rule processing, and saves every item that yields in one
 * database batch. Call the setters before executeTask; a run uses both the directory and the file
 * list if both are set. The save sits in the finally block, so items gathered before an abort or
 * an exception are still written. postFinished then reports the outcome from saveFailed and
 * refreshes the dictionary.
 */
package com.welsavex.monitor;

import com.welsavex.CancelableTask;
import com.welsavex.DatabaseException;
import com.welsavex.FileExistsException;
import com.welsavex.StatusPanel;
import com.welsavex.TagExistsException;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggedItemModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class ApplyRuleThread extends CancelableTask
{
  /**
   * Substrings matched against each file's lower-cased path, so an entry containing upper-case
   * letters can never match.
   */
  List                      dirStringsToIgnoreWIN = null;
  File                      directory             = null;
  ArrayList<TaggedItemModel> alFilesToImport       = new ArrayList<TaggedItemModel>();
  ArrayList                 rules                 = null;
  List<File>                filesToProcess        = new ArrayList<File>();
  /**
   * Set by the save step in executeTask and read afterwards by postFinished to choose the message.
   */
  boolean                   saveFailed            = false;

  public ApplyRuleThread()
  {
    doInterrupt = false;
    super.setTitle("Applying rule..");
    dirStringsToIgnoreWIN = Tagg.liveChangesThread.getFilterOutPaths();
    super.setName("ApplyRuleThread");
  }

  public void setFilesToProcess(List toProcess)
  {
    this.filesToProcess = toProcess;
  }

  public void setRules(ArrayList rulesToProcess)
  {
    this.rules = rulesToProcess;
  }

  public void setDirectory(File directory)
  {
    this.directory = directory;
  }

  public void executeTask()
  {
    // Reset so a rerun does not report an earlier run's failure.
    saveFailed = false;
    try
    {
      alFilesToImport.clear();

      if (directory != null && directory.exists() && directory.isDirectory())
      {
        process(directory);
      }

      if (filesToProcess.size() > 0)
      {
        for (File file : filesToProcess)
        {
          process(file);
        }
        // Each collected item, including any found under directory, is passed to the panel's
        // fileDeleted, but only when the file list is non-empty.
        for (TaggedItemModel item : alFilesToImport)
        {
          JPnlFreshFiles.getInstance().fileDeleted(item.getFileAndPath());
        }

      }
    }
    finally
    {
      if (alFilesToImport.size() > 0)
      {
        try
        {
          // All collected items go in one call, so any of the three exceptions marks the whole
          // batch as failed; the returned size updates the status panel.
          int dbSize = Tagg.database.createTaggedItemEXC(alFilesToImport, true, true, true);
          StatusPanel.getInstance().setTaggedItemsCount(dbSize);
        }
        catch (DatabaseException dbe)
        {
          saveFailed = true;
          dbe.printStackTrace();
        }
        catch (FileExistsException fee)
        {
          saveFailed = true;
          fee.printStackTrace();
        }
        catch (TagExistsException tee)
        {
          saveFailed = true;
          tee.printStackTrace();
        }
      }
    }
  }

  public void postFinished()
  {
    if (saveFailed)
    {
      JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Rule could not be applied: the items were not saved.", Tagg.APP_NAME, JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Rule successfully applied.", Tagg.APP_NAME, JOptionPane.INFORMATION_MESSAGE);
    }
    Tagg.dictionaryThread.update();
  }

  private void process(File file)
  {
    boolean ignore = false;
    // Checked at every level so an abort unwinds the recursion without visiting further files.
    if (abort)
    {
      return;
    }
    if (file.isDirectory())
    {
      File[] files = null;
      setProgressLabel(file.getPath());
      files = file.listFiles();
      if (files != null)
      {
        for (int y = 0; y < files.length; y++)
        {
          if (!abort)
          {
            process(files[y]);
          }
        }
      }
    }
    else if (!abort)
    {
      // When a directory is being scanned the label shows only folders, not every file.
      if (directory == null)
      {
        setProgressLabel(file.getPath());
      }
      String path = TagUtils.getPathFromCanonical(file, true, Tagg.database.isShared());

      Iterator filterIter = dirStringsToIgnoreWIN.iterator();

      String pathLowerCase = path.toLowerCase();
      while (filterIter.hasNext())
      {
        String toMatch = (String) filterIter.next();
        // For example, C:\Work\Temp\a.txt becomes c:\work\temp\a.txt and is skipped for the entry
        // temp.
        if (pathLowerCase.indexOf(toMatch) != -1)
        {
          ignore = true;
          break;
        }
      }
      if (ignore)
      {
        return;
      }
      TaggedItemModel item = JPnlFreshFiles.getInstance().processFile(rules, file);
      // A null result means no rule produced an item, so nothing is saved for this file.
      if (item != null)
      {
        alFilesToImport.add(item);
      }
    }
  }
}
