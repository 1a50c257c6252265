/*
 * A daemon thread that, every five minutes, rebuilds its own view of the local drive volumes and
 * compares it with the list held by VolumeManager. When the two differ, it calls
 * systemVolumesChanged on every registered VolumeListener. On every second pass it also asks
 * NetworkDriveList for its list. testNTFSHooks times reports from Tagg.liveChangesThread against a
 * marker file it rewrites, and re-runs Tagg.configureLiveChanges when reports stop.
 */
package com.welsavex.monitor;

import com.welsavex.Logger;
import com.welsavex.NetworkDriveList;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

public class VolumeThread extends Thread {
    private String SHARED_DOCS = "Shared Documents";
    private String CD_DRIVE = "CD Drive";
    
    List<VolumeModel> detectedVols = new ArrayList<VolumeModel>();
    /**
     * Checked once per loop, so after doAbort the thread ends only when the current sleep
     * finishes, up to five minutes later, unless it is interrupted.
     */
    volatile boolean abort = false;
    private Vector<VolumeListener> listeners = new Vector<VolumeListener>();
    long sleep = 5 * 60 * 1000L; // 5 mins
    /**
     * Counts passes since the last network drive refresh; run resets it at 2.
     */
    long networkDriveRefreshCount = 0;
    
    /**
     * Time of the last observed hook report; 0 means none has been seen, which switches
     * testNTFSHooks to its 60-second start-up limit.
     */
    private long lastSuccessNTFSTime = 0;
    private long hookTimeout = 2 * 60 * 1000; // two minutes before re-establishing the hooks
    /**
     * Start of the 60-second window used while no hook report has been seen; set when the thread
     * is built.
     */
    private long testingStartDate = System.currentTimeMillis();
    /**
     * False until a first test file has been handled, so the first call only prepares a test and
     * judges nothing.
     */
    private boolean ntfsInit = false;
    
    public VolumeThread() {
        setName("SystemVolumeMonitoringThread");
        setDaemon(true);
    }
    
    /**
     * Synchronized with performSystemVolumeChanged, so registration never runs during a
     * notification; a listener already present is not added twice.
     */
    public synchronized void addVolumeObserver(VolumeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void doAbort() {
        abort = true;
    }
    
    @Override
    public void run() {
        while (!abort) {
            try {
                // scan the vols and setup change events if anything changes
                scanSystemVolumes();
                
                // refresh the network drive list every 10 mins
                networkDriveRefreshCount++;
                if (networkDriveRefreshCount == 2) { // 2 x 5 mins = 10 minutes
                    networkDriveRefreshCount = 0;
                    NetworkDriveList.getInstance().getList();
                }
                
                // sleep a bit and check again
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                // Interruption ends the thread at once, though the finally block still calls gc
                // first.
                return;
            } finally {
                // call the gc everytime we wake up here
                System.gc();
            }
        }
    }
    
    private void testNTFSHooks() {
        System.out.println("testNTFSHooks");
        
        File testFile = new File(TaggConfig.getInstance().getUserHomeDocsDirectory() +
                File.separator + "Tagg" + File.separator + "tg.hook");
        
        if (Tagg.liveChangesThread == null) {
            return;
        }
        
        // Judging starts only after an earlier call has handled the test file.
        if (ntfsInit) {
            if (Tagg.liveChangesThread.getLastNTFSHook()) {
                lastSuccessNTFSTime = System.currentTimeMillis();
            } else {
                // the hook didnt come in
                if (lastSuccessNTFSTime > 0) {
                    // we previously got good hook messages
                    long numMillis = System.currentTimeMillis() - lastSuccessNTFSTime;
                    // After an earlier success, the hooks are rebuilt once more than two minutes
                    // pass without one; a last success at 0 and a call at 150000 ms gives 150000 >
                    // 120000.
                    if (numMillis > hookTimeout) {
                        // the ntfs hooks are now dead. re-establish the hooks
                        Tagg.configureLiveChanges();
                        Logger.getInstance().log(Logger.LOG_ERROR, "re-establishing ntfs hooks..");
                    }                    
                } else {                    
                    // the ntfs hooks have failed us
                    long numMillis = System.currentTimeMillis() - testingStartDate;
                    // With no success ever, the limit is 60000 ms counted from thread creation.
                    if (numMillis > 60000) {
                        Tagg.configureLiveChanges();
                        Logger.getInstance().log(Logger.LOG_ERROR, "re-establishing ntfs hooks.");                        
                    }                    
                }
            }
        }
        
        // The reset comes before the file is touched, so the file change below falls after the
        // reset.
        Tagg.liveChangesThread.resetNTFSHook();
        
        if (testFile.exists()) {
            boolean success = testFile.delete();
            // If the old file cannot be deleted, no new test is written and ntfsInit stays as it
            // was.
            if (!success) {
                return;
            }
        }
        
        try {
            boolean success = testFile.createNewFile();
            if (!success) {
                System.out.println("unable to run ntfs hook test. cannot create file.");
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Set even when creation fails or throws, so later calls start judging either way.
            ntfsInit = true;
        }
    }

    // scans the system volumes and notifies the listeners if anything changes
    private void scanSystemVolumes() {
        FileSystemView fsv = FileSystemView.getFileSystemView();
        
        // The list is reused and cleared on each pass, then filled with the same filters
        // VolumeManager.loadVolumes applies, with the floppy test done first.
        detectedVols.clear();
        
        File[] roots = fsv.getRoots();
        for (int i=0; i < roots.length; i++) {
            if (roots[i].isDirectory()) {
                File[] children = roots[i].listFiles();
                if (children == null) {
                    continue;
                }
                for (int c=0; c < children.length; c++) {
                    if (children[c].isDirectory() && !children[c].toString().equals("Network")) {
                        File[] nodes = null;
                        if (!children[c].toString().startsWith("::{")) { // skip shell namespace folders
                            nodes = children[c].listFiles();
                        }

                        if (nodes != null) {
                            for (int t=0; t < nodes.length; t++) {
                                if (fsv == null) break;
                                
                                String dispName = fsv.getSystemDisplayName(nodes[t]);
                                boolean isDVD = false;
                                
                                if (dispName.equalsIgnoreCase(SHARED_DOCS)) { // shared docs are not listed
                                    continue;
                                }

                                if (!fsv.isFloppyDrive(nodes[t])) {
                                    if (fsv.isDrive(nodes[t]) && fsv.isFileSystem(nodes[t]) && 
                                        fsv.isFileSystemRoot(nodes[t])) {

                                        // flag optical drives
                                        if (fsv.getSystemTypeDescription(nodes[t]).indexOf(CD_DRIVE) > -1) {
                                            isDVD = true;
                                        }
                                            
                                        VolumeModel volume = new VolumeModel(nodes[t], dispName, isDVD);
                                        detectedVols.add(volume);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        boolean systemVolChanged = false;
        // the volumes changed if the counts differ or any known volume is no longer detected
        if (detectedVols.size() != VolumeManager.getInstance().getSystemVolumes().size()) {
            System.out.println("detectedVols.size()="+detectedVols.size());
            for (VolumeModel vol : detectedVols) {
                System.out.println(vol.getDisplayName());
            }
            System.out.println("VolumeManager.getInstance().getSystemVolumes().size()="+VolumeManager.getInstance().getSystemVolumes().size());
            for (VolumeModel vol : VolumeManager.getInstance().getSystemVolumes()) {
                System.out.println(vol.getDisplayName());
            }
            systemVolChanged = true;
        } else {
            // Equal counts can still hide a swap: known C and D against detected C and E gives
            // matched 1, not 2, so a change is reported. Names are compared ignoring case, and
            // each known volume counts at most once.
            int matched = 0;
            List<VolumeModel> models = VolumeManager.getInstance().getSystemVolumes();
            for (VolumeModel model : models) {
                for (VolumeModel detectedModel : detectedVols) {
                    if (detectedModel.getDisplayName().equalsIgnoreCase(model.getDisplayName())) {
                        matched++;
                        break;
                    }
                }
            }

            if (matched != models.size()) {
                systemVolChanged = true;
            }           
        }

        if (systemVolChanged) {
            performSystemVolumeChanged();
        }
    }
    
    /**
     * Listeners run on this thread in registration order. Until one of them rebuilds
     * VolumeManager's list, for example through VolumeManager.systemVolumesChanged, every later
     * pass reports the same difference again.
     */
    private synchronized void performSystemVolumeChanged() {
        // notify any listeners
        
        System.out.println("performSystemVolumeChanged");
        
        for (VolumeListener listener : listeners) {
            listener.systemVolumesChanged();
        }
    }
}
