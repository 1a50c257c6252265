/*
 * Declares three notification callbacks, one carrying a MissingFile, two signalling progress
 * events.
 */
package com.welsavex;

public interface MaintenanceObserver {
  public void fileAdded(MissingFile missingFileObj);
  public void newSearchStarted();
  public void databaseProcessed();
}
