package com.welsavex.monitor;

import com.welsavex.DictionaryObserver;
import com.welsavex.StatusPanel;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Counts tag occurrences in the current database and notifies observers when the set of tags
 * changes.
 */
public class DictionaryThread extends Thread
{
  private List<DictionaryObserver> dictObservers          = new ArrayList<DictionaryObserver>();
  volatile boolean                 abort                  = false;
  DictionaryComparator             dictionaryComparator   = new DictionaryComparator();

  TreeMap<String, Integer>         lastDictionary       = null;

  public void doAbort()
  {
    abort = true;
  }

  /**
   * Add a DictionaryObserver to notify when the dictionary changes
   * 
   * @param observer
   *                  the DictionaryObserver to add
   */
  public synchronized void addDictionaryObserver(DictionaryObserver observer)
  {
    if (Tagg.DIAGNOSTIC_MODE)
    {
      System.out.println("addDictionaryObserver " + observer.toString());
    }
    // Uses equals, so an observer added twice is notified once.
    if (!dictObservers.contains(observer))
    {
      dictObservers.add(observer);
    }
  }

  /**
   * Notify all observers that a new dictionary has been loaded
   * 
   * @param dbName
   *                  the name of the database the dictionary belongs to
   * @param dictionary
   *                  the tags with their number of occurrences
   */
  private void dictionaryLoaded(String dbName, TreeMap<String, Integer> dictionary)
  {
    for (DictionaryObserver observer : dictObservers)
    {
      observer.dbDictionaryCompleted(dbName, dictionary);
    }
  }

  private synchronized void dictionaryChanged(String dbName, TreeMap<String, Integer> dictionary)
  {
    for (DictionaryObserver observer : dictObservers)
    {
      observer.dbDictionaryChanged(dbName, dictionary);
    }
  }

  public void update()
  {
    update(false);
  }

  public synchronized void update(boolean force)
  {
    TreeMap<String, Integer> taggDictionary = null;
    String currentDB = TaggConfig.getInstance().getDatabaseFileName();
    List<String> lstOutput = Tagg.database.getAllTags();

    if (taggDictionary == null)
    {
      taggDictionary = new TreeMap<String, Integer>(dictionaryComparator);
    }
    else
    {
      taggDictionary.clear();
    }

    // Each duplicate in the list raises that tag's count; ["a","b","a"] gives a=2, b=1.
    for (String tag : lstOutput)
    {
      if (abort)
      {
        break;
      }
      if (taggDictionary.containsKey(tag))
      {
        // increment the tag's occurrence count
        Integer num = taggDictionary.get(tag);
        int n = num;
        n++;
        taggDictionary.put(tag, n);
      }
      else
      {
        taggDictionary.put(tag, 1);
      }
    }

    // Only a different number of distinct tags counts as a change; changed counts alone do not.
    boolean isDiff = lastDictionary == null; // true if first call
    if (lastDictionary != null && lastDictionary.size() != taggDictionary.size())
    {
      isDiff = true;
    }
    // A forced update dispatches even after an abort, possibly with a partial count.
    if ((!abort && isDiff) || force)
    {
      // diff or forced update, update and dispatch to observers
      dictionaryLoaded(currentDB, taggDictionary);
      dictionaryChanged(currentDB, taggDictionary);
    }

    // number of items in this database
    StatusPanel.getInstance().setTaggedItemsCount(Tagg.database.getDBSize());

    // swap for next call
    lastDictionary = taggDictionary;
  }
}
