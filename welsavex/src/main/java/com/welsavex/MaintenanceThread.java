/*
 * Runs one maintenance pass over the configured tagged-item database on its own thread. It
 * refreshes the tag library and, if enabled, the delicious cache, then loads every model and
 * checks each one against disk. Missing files become Target entries and, outside MD5 mode,
 * MissingFile events for the registered observers. Existing files get cached thumbnails and, when
 * processMD5 is true, fresh checksums that are written to the database in batches. Afterwards lost
 * targets are looked for by name and MD5 across the system volumes, and the database location is
 * updated on a match; another thread stops the pass with doAbort and watches isDead for the end of
 * run.
 */
package com.welsavex;

import com.welsavex.gui.PDFThumbManager;
import com.welsavex.gui.ThumbNailPanel;
import com.welsavex.metadata.ImportFileFilter;
import com.welsavex.monitor.MonitorUtils;
import com.welsavex.monitor.VolumeManager;
import com.welsavex.monitor.VolumeModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MaintenanceThread extends Thread {

    /**
     * Compared with endsWith against lowercased file names, so "PHOTO.JPG" matches, while the pdf
     * and pes checks below use bare suffixes without a dot.
     */
    private static String STR_JPG = ".jpg";

    /**
     * Set by doAbort from another thread and polled by the loops in runAction and searchVolume;
     * volatile so the worker sees the write without locking.
     */
    volatile boolean abort = false;
    /**
     * True before start and again after run's finally block, false only while run is executing, so
     * callers can poll it to learn whether a pass is still active.
     */
    public volatile boolean isDead = true;

    /**
     * Listeners told when a search starts, about each missing file and when a database is done;
     * addMaintenanceObserver keeps duplicates out.
     */
    private ArrayList<MaintenanceObserver> observers;

    /**
     * Shared checksum helper; doAbort sets its abort flag too, so a stop request reaches it as
     * well.
     */
    MonitorUtils monitorUtils = new MonitorUtils();
    private int md5BatchSize = 1000; // number before the batch gets flushed

    boolean processMD5 = false; // set this to true to md5 the files

    /**
     * When set to true (the default state) we'll try and auto fix any missing
     * items
     */
    public boolean attemptSearch = true;

    /**
     * Creates a new instance of MaintenanceThread
     */
    public MaintenanceThread() {
        observers = new ArrayList<MaintenanceObserver>();
        setName("Maintenance thread");
    }

    /**
     * Signals the thread to stop at the next opportunity
     */
    public void doAbort() {
        if (Tagg.DIAGNOSTIC_MODE) {
            System.out.println("# aborting MaintThread");
        }
        // The loops test abort only at their heads, so the pass stops after the current item or
        // checksum rather than in the middle of one.
        abort = true;
        monitorUtils.abort = true;
    }

    /**
     * Registering the same observer twice is ignored, so each observer gets every event only once.
     */
    public void addMaintenanceObserver(MaintenanceObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Observers are called on the maintenance thread in registration order, so each handler
     * finishes before the scan continues.
     */
    private void addFile(MissingFile file) {
        for (MaintenanceObserver observer : observers) {
            observer.fileAdded(file);
        }
    }

    private void startNewSearch() {
        for (MaintenanceObserver observer : observers) {
            observer.newSearchStarted();
        }
    }

    private void databaseProcessed() {
        for (MaintenanceObserver observer : observers) {
            observer.databaseProcessed();
        }
    }

    /**
     * The worker thread for this class.
     */
    public void runAction() {

        // Requests a collection before every model of the database is loaded into memory.
        System.gc();

        List<TaggedItemModel> md5Batch = new ArrayList<TaggedItemModel>();
        ArrayList<Target> lostFiles = new ArrayList<Target>();

        Vector<String> db = Tagg.database.getAllDatabaseNamesVector();

        // Abort is checked here only between databases; inside the item loop it is checked before
        // each item.
        for (int i = 0; i < db.size() && !abort; ++i) {
            String dbName = db.get(i);

            // only the currently configured database is checked
            if (dbName.equals(TaggConfig.getInstance().getDatabaseFileName())) {

                // Both refreshes finish on this thread before any item is examined.
                if (Tagg.tagLibrary != null) {
                    Tagg.tagLibrary.synchronise();
                }

                if (TaggConfig.getInstance().getDeliciousEnabled()) {
                    if (Tagg.deliciousManager != null) {
                        Tagg.deliciousManager.recache();
                    }
                }

                try {
                    // In MD5 mode observers get no new-search or missing-file events; they only
                    // receive databaseProcessed at the end.
                    if (!processMD5) {
                        startNewSearch();
                    }

                    ArrayList output = null;

                    output = Tagg.database.getAllModels(dbName);


                    TaggedItemModel item;
                    int size = output.size();
                    // The item count is published to Tagg.md5TriggerDBSize before the scan begins.
                    Tagg.md5TriggerDBSize = size;

                    // A stop request leaves the remaining items untouched, because isInterrupted
                    // and abort are tested before each one.
                    for (int y = 0; y < size && !isInterrupted() && !abort; ++y) {
                        item = (TaggedItemModel) output.get(y);
                        // Items on volumes VolumeManager knows are checked directly; items on
                        // unknown volumes are handled only in the narrower case further down.
                        if (VolumeManager.getInstance().volumeExists(item.getVolume())) {

                            File f = null;

                            // objType 0 joins directory and file name, objType 1 uses the path
                            // alone; any other value leaves f null and the item is skipped.
                            if (item.getObjType() == 0) {
                                f = new File(item.getPath() + File.separator + item.getFile());
                            }
                            else if (item.getObjType() == 1) {
                                f = new File(item.getPath());
                            }


                            if (f != null) {

                                // Only objType 0 entries are treated as missing; objType 1 paths
                                // always take the branch below.
                                if (item.getObjType() == 0 && !f.exists()) {

                                    // we can't recover C: files
                                    if (Tagg.subEdition != Tagg.Edition.PORTABLE || item.getVolume().toLowerCase().indexOf("c:") == -1) {
                                        // On the portable edition a volume whose lowercased text
                                        // contains "c:", such as "C:", keeps the item out of
                                        // lostFiles, so no search is made for it, though observers
                                        // are still told it is missing.
                                        lostFiles.add(new Target(Integer.valueOf(item.getID()).intValue(), item.getFile(), item.getPath(), item.getMD5(), item.getVolume()));
                                    }

                                    if (!processMD5) {
                                        // db.get(i) is the current database name, the same value
                                        // as dbName.
                                        MissingFile file = new MissingFile(item.getVolume(), item.getFile(), item.getPath(), db.get(i), item.getID(), item.getMD5());
                                        addFile(file);
                                    }
                                }
                                else { // file does exist
                                    // An existing file with a stored MD5 gets a thumbnail cached
                                    // under that MD5, chosen by lowercase suffix: "Scan.PDF"
                                    // becomes "scan.pdf", which ends with "pdf" and goes to
                                    // PDFThumbManager.
                                    if (item.getObjType() == 0 && item.getMD5() != null && item.getMD5().length() > 0) {
                                        String md5 = item.getMD5();
                                        if (item.getFile().toLowerCase().endsWith(STR_JPG)) {
                                            ThumbNailPanel.createCachedThumbnail(f, md5);
                                        }
                                        else if (item.getFile().toLowerCase().endsWith("pdf")) {
                                            PDFThumbManager.createPDFThumbNail(f, md5);
                                        }
                                        else if (item.getFile().toLowerCase().endsWith("pes")) {
                                            ThumbNailPanel.createCachedThumbnailPES(f, md5);
                                        }
                                    }

                                    // if we have no modified date then get it from the file
                                    if (item.getModified() == null) {
                                        // A missing timestamp is filled from the file even when
                                        // processMD5 is false.
                                        long modified = f.lastModified();
                                        item.setModified(modified);

                                        if (processMD5) {
                                            try {
                                                // run the checksum
                                                String md5 = monitorUtils.getMD5Checksum(f);

                                                // The checksum is kept only if no abort arrived
                                                // while it ran and lastModified gave a positive
                                                // value; File.lastModified returns 0 when the time
                                                // cannot be read.
                                                if (!abort && modified > 0) {
                                                    item.setMD5(md5);
                                                    item.setModified(modified);
                                                    // Items join md5Batch and are written later by
                                                    // updateBatchMD5EXC rather than one at a time.
                                                    md5Batch.add(item);


                                                    if (item.getObjType() == 0) {
                                                        // we'll create a low res cache of the thumbnail...
                                                        if (item.getFile().toLowerCase().endsWith(STR_JPG)) {
                                                            ThumbNailPanel.createCachedThumbnail(f, md5);
                                                        }
                                                        else if (item.getFile().toLowerCase().endsWith("pdf")) {
                                                            PDFThumbManager.createPDFThumbNail(f, md5);
                                                        }
                                                        else if (item.getFile().toLowerCase().endsWith("pes")) {
                                                            ThumbNailPanel.createCachedThumbnailPES(f, md5);
                                                        }
                                                    }
                                                }
                                            }
                                            catch (Exception ex) {
                                                // A failure on one file is printed and the scan
                                                // moves on to the next item.
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                    else { // NOT Null
                                        // look at whether the file has changed
                                        long latestModified = f.lastModified();

                                        // Both timestamps are compared as decimal text, so a
                                        // stored 1000 against a file time of 2000 counts as
                                        // changed; a missing MD5 forces the same refresh even when
                                        // the times agree.
                                        if (!String.valueOf(latestModified).equals(String.valueOf(item.getModified())) || item.getMD5() == null) {

                                            // The new time is set on the item even when checksums
                                            // are off.
                                            item.setModified(latestModified);

                                            if (processMD5) {
                                                try {
                                                    // we need to get the md5 of that file ....
                                                    String md5 = monitorUtils.getMD5Checksum(f.getCanonicalPath());

                                                    // As in the branch above, a checksum that finishes
                                                    // after an abort request is discarded.
                                                    if (!abort) {
                                                        item.setModified(latestModified);
                                                        item.setMD5(md5);
                                                        md5Batch.add(item);

                                                        if (item.getObjType() == 0) {

                                                            if (item.getFile().toLowerCase().endsWith(STR_JPG)) {
                                                                ThumbNailPanel.createCachedThumbnail(f, md5);
                                                            }
                                                            else if (item.getFile().toLowerCase().endsWith("pdf")) {
                                                                try {
                                                                    PDFThumbManager.createPDFThumbNail(f, md5);
                                                                }
                                                                catch (Exception e) {
                                                                    // a broken pdf thumbnail is skipped
                                                                }
                                                            }
                                                            else if (item.getFile().toLowerCase().endsWith("pes")) {
                                                                ThumbNailPanel.createCachedThumbnailPES(f, md5);
                                                            }
                                                        }
                                                    } // end if no abort
                                                }
                                                catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    } // end of else modified not null
                                } // end of else file does exist
                            }
                        }
                        else { // volume does not exist

                            // For an item on a volume VolumeManager does not know, disk is checked
                            // only when getOS() returns 1 and the stored path contains no ":";
                            // otherwise the item is neither updated nor reported.
                            if (TaggConfig.getInstance().getOS() == 1) {
                                if (item.getPath().indexOf(":") == -1) {

                                    File f = null;

                                    // md5 and modified for paths without a drive letter
                                    if (item.getObjType() == 0) {
                                        f = new File(item.getPath() + File.separator + item.getFile());
                                    }
                                    else if (item.getObjType() == 1) {
                                        f = new File(item.getPath());
                                    }

                                    // From here the logic follows the known-volume branch, except
                                    // that a missing timestamp is filled only in MD5 mode.
                                    if (f != null && f.exists()) {
                                        // if we have no modified date then get it from the file
                                        if (item.getModified() == null) {
                                            if (processMD5) {
                                                try {
                                                    long modified = f.lastModified();
                                                    item.setModified(modified);

                                                    // we need to get the md5 of that file ....
                                                    String md5 = monitorUtils.getMD5Checksum(f.getCanonicalPath());
                                                    item.setMD5(md5);
                                                    item.setModified(modified);
                                                    md5Batch.add(item);

                                                    if (item.getObjType() == 0) {
                                                        // we'll create a low res cache of the thumbnail...
                                                        if (item.getFile().toLowerCase().endsWith(STR_JPG)) {
                                                            ThumbNailPanel.createCachedThumbnail(f, md5);
                                                        }
                                                        else if (item.getFile().toLowerCase().endsWith("pdf")) {
                                                            PDFThumbManager.createPDFThumbNail(f, md5);
                                                        }
                                                        else if (item.getFile().toLowerCase().endsWith("pes")) {
                                                            ThumbNailPanel.createCachedThumbnailPES(f, md5);
                                                        }
                                                    }
                                                }
                                                catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                        else { // NOT Null
                                            // look at whether the file has changed
                                            long latestModified = f.lastModified();
                                            if (!String.valueOf(latestModified).equals(String.valueOf(item.getModified())) || item.getMD5() == null) {
                                                if (processMD5) {
                                                    try {
                                                        item.setModified(latestModified);
                                                        // we need to get the md5 of that file ....
                                                        String md5 = monitorUtils.getMD5Checksum(f.getCanonicalPath());

                                                        if (!abort) {
                                                            item.setMD5(md5);
                                                            item.setModified(latestModified);
                                                            md5Batch.add(item);

                                                            if (item.getObjType() == 0) {
                                                                if (item.getFile().toLowerCase().endsWith(STR_JPG)) {
                                                                    ThumbNailPanel.createCachedThumbnail(f, md5);
                                                                }
                                                                else if (item.getFile().toLowerCase().endsWith("pdf")) {
                                                                    PDFThumbManager.createPDFThumbNail(f, md5);
                                                                }
                                                                else if (item.getFile().toLowerCase().endsWith("pes")) {
                                                                    ThumbNailPanel.createCachedThumbnailPES(f, md5);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        } // end of else modified not null
                                    }
                                    else { // does not exist
                                        // f is null for objType values other than 0 and 1, but
                                        // only objType 0 entries are recorded; unlike the
                                        // known-volume branch there is no portable-edition drive
                                        // check here.
                                        if (item.getObjType() == 0 && (f == null || !f.exists())) {
                                            lostFiles.add(new Target(Integer.valueOf(item.getID()).intValue(), item.getFile(), item.getPath(), item.getMD5(), item.getVolume()));

                                            if (!processMD5) {
                                                MissingFile file = new MissingFile(item.getVolume(), item.getFile(), item.getPath(), db.get(i), item.getID(), item.getMD5());
                                                addFile(file);
                                            }
                                        }
                                    }
                                }
                            }

                            if (processMD5) {

                                // When the batch reaches md5BatchSize (1000) items it is sent in
                                // one updateBatchMD5EXC call, then cleared, and a collection is
                                // requested.
                                if (md5Batch.size() >= md5BatchSize) {
                                    // do a batch execute every md5BatchSize items ....
                                    if (md5Batch.size() > 0) {
                                        Tagg.database.updateBatchMD5EXC(md5Batch);
                                        // and reset the batch
                                        md5Batch.clear();
                                        // some cleanup
                                        System.gc();
                                    }
                                }
                            }
                        }
                    }

                    // Whatever is still pending after the item loop, for example 500 items, is
                    // written here in one last call.
                    if (processMD5) {
                        // at the end of the loop, if there is < md5BatchSize
                        // left in the md5Batch then
                        // submit them to the database
                        if (md5Batch.size() > 0) {
                            Tagg.database.updateBatchMD5EXC(md5Batch);
                        }
                    }

                    // attempt to find the files
                    if (lostFiles.size() > 0) {
                        // get unique filetypes don't want to scan the file system
                        // looking for jpegs if there is none
                        ArrayList<String> distinctExts = new ArrayList<String>();

                        // Collects each distinct non-empty extension of the lost targets for the
                        // file filter; an abort ends the collection early and leaves a partial
                        // list.
                        for (Target target : lostFiles) {

                            // we want to avoid wasting time
                            if (isInterrupted() || abort) {
                                break;
                            }

                            if (target.fileExt.length() > 0) {
                                if (!distinctExts.contains(target.fileExt)) {
                                    distinctExts.add(target.fileExt);
                                }
                            }
                        }

                        // The filter is handed to listFiles in searchVolume, and each volume in
                        // the copied system list is searched from the File returned by
                        // getVolumeFile.
                        ImportFileFilter fileFilter = new ImportFileFilter(distinctExts);
                        List<VolumeModel> v = VolumeManager.getInstance().getSystemVolumes();
                        List<VolumeModel> vols = new ArrayList<VolumeModel>(v.size());

                        for (VolumeModel model : v) {
                            vols.add(model);
                        }

                        // When attemptSearch is false the volumes are not walked at all, and the
                        // lost targets stay unresolved for this pass.
                        if (attemptSearch) {
                            for (VolumeModel vol : vols) {
                                searchVolume(vol.getVolumeFile(), fileFilter, lostFiles);
                            }
                        }

                        // If any target is still unmatched after the walk, attemptSearch is turned
                        // off, so later runAction calls on this object skip the volume search
                        // until it is set back to true.
                        if (lostFiles.size() > 0) {
                            attemptSearch = false;
                        }
                    }

                    // we want to tell the maintenance window that we've complete another database
                    databaseProcessed();

                }
                catch (DatabaseException dbe) {
                    // A DatabaseException ends work on this database without calling
                    // databaseProcessed; Logger.log(Exception) records it with the name of the
                    // calling method, here runAction.
                    Logger.getInstance().log(dbe);
                }
            } // end of if database checked

        } // end of database loop
    } // end of runAction

    /**
     * Wraps runAction so that, even if it throws, isDead returns to true and, in MD5 mode,
     * Tagg.maintLastRun gets the finish time; an aborted MD5 pass gets a time as well.
     */
    public void run() {
        try {
            isDead = false;

            if (Tagg.DIAGNOSTIC_MODE) {
                System.out.println("Maint thread starting up processMD5=" + processMD5);
            }

            runAction();
        }
        finally {
            if (Tagg.DIAGNOSTIC_MODE) {
                System.out.println("Maint thread completed");
            }

            // IF the maintenance thread finished the md5 process go ahead and store
            // the time it finished...
            if (processMD5) {
                Tagg.maintLastRun = System.currentTimeMillis();
            }

            isDead = true;
        }

    }

    /**
     * Recursively searches for files matching the missing targets and
     * updates the location of any that are found
     */
    private void searchVolume(File file, ImportFileFilter filter, ArrayList<Target> targets) {
        // Once every target has been matched, each remaining call returns at once, so the
        // recursion unwinds without touching more files.
        if (targets.size() == 0) {
            System.out.println("no targets left.");
            return;
        }

        // Directories are listed through the filter and each accepted entry is searched
        // recursively; listFiles returns null for a directory it cannot read, and that directory
        // is skipped.
        if (file.isDirectory()) {
            if (isInterrupted() || abort) {
                return;
            }

            File[] files;
            files = file.listFiles(filter);
            if (files != null) {
                for (int y = 0; y < files.length; ++y) {
                    if (isInterrupted() || abort) {
                        return;
                    }
                    searchVolume(files[y], filter, targets);
                } // end for
            } // end if
        }
        // non directory
        else {
            // iterate through the list and see if any of the targets match this file
            int numTargets = targets.size();

            // numTargets is read once before the loop; the return right after a successful remove
            // keeps the loop from indexing past the shortened list.
            for (int t = 0; t < numTargets; ++t) {
                // get the misisng item
                Target target = targets.get(t);

                // has the filename, the md5 and the parent data
                if (file.getName().equals(target.fileName)) {

                    // stops bad md5 files from creating possible bad matches
                    if (target.md5 != null && target.md5.length() > 0) {

                        // verify that the md5 is correct
                        String testMD5 = monitorUtils.getMD5Checksum(file);

                        // A file with the same name is relocated only when its checksum equals the
                        // stored one; name-only matches, and targets with no stored MD5, are never
                        // relocated.
                        if (testMD5.equals(target.md5)) {

                            System.out.println("we have a match " + file);

                            // an exact match ...
                            TaggedItemModel item = new TaggedItemModel();

                            // A fresh model with only ID, name, path, volume, MD5 and modification
                            // time goes to updateTaggedFileLocation; the path comes from
                            // getPathFromCanonical with the database's shared flag, and the volume
                            // is looked up for that path.
                            item.setID(String.valueOf(target.fileId));
                            item.setFile(target.fileName);
                            item.setPath(TagUtils.getPathFromCanonical(file, true, Tagg.database.isShared()));
                            item.setVolume(VolumeManager.getInstance().getVolumeForPath(item.getPath()));

                            item.setMD5(target.md5);
                            item.setModified(file.lastModified());

                            ArrayList<TaggedItemModel> items = new ArrayList<TaggedItemModel>();
                            items.add(item);

                            try {
                                Tagg.database.updateTaggedFileLocation(items);
                                // The target is removed only after the database update succeeds;
                                // on a DatabaseException it stays in the list and the loop moves
                                // on to the next target.
                                targets.remove(target);
                                // The found file's directory is handed to
                                // liveChangesThread.addToDistinctDir.
                                Tagg.liveChangesThread.addToDistinctDir(item.getPath());

                                // we written a match, no point looping any further
                                return;
                            }
                            catch (DatabaseException e) {
                                e.printStackTrace();
                            }
                        } // end if md5 of file matches md5 of missing file
                    } // end of if the target has a md5 ....
                } // end if filename matches
            } // end for
        } // end else non directory
    }
}
