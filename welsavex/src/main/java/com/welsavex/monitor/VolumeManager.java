/*
 * Keeps one shared list of the machine's local drive volumes and answers lookups against it. The
 * list is built by walking the FileSystemView shell tree. Lookups cover whether a named volume is
 * readable, which display name belongs to a drive root or a path, and the roots as a list or as an
 * ordered map. The list is rebuilt on first use, on the first path lookup and whenever
 * systemVolumesChanged is called as a VolumeListener, and each rebuild also empties the
 * path-prefix cache. After such a rebuild, detectMissingVolumes reconciles volume names stored in
 * Tagg.database with the current volumes and rewrites records whose files can be found on a
 * present drive.
 */
package com.welsavex.monitor;

import com.welsavex.DatabaseException;
import com.welsavex.Tagg;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

public class VolumeManager implements VolumeListener {
    private static VolumeManager instance = null;
    public static final String VOL_UNKNOWN = "unknown";
    /**
     * Wrapped in a synchronized list so it has its own lock; volumeExists holds that lock while
     * iterating, the other readers here do not.
     */
    private List<VolumeModel> systemVolumes = Collections.synchronizedList(new ArrayList<VolumeModel>());
    /**
     * Maps the first three characters of a path, such as "C:\", to the display name found for it;
     * filled by getVolumeForPath and emptied by every loadVolumes.
     */
    private Map<String,String> volPathCache = new HashMap<String,String>();
    /**
     * Set once the list has been rebuilt through getVolumeForPath or systemVolumesChanged; until
     * then the first getVolumeForPath call forces a reload, even though getInstance has already
     * loaded once.
     */
    private boolean init = false;

    private VolumeManager() {

    }
    
    /**
     * Synchronized so concurrent first callers create and load only one instance; the list is
     * filled before the instance is returned.
     */
    public static synchronized VolumeManager getInstance() {
        if (instance == null) {
            instance = new VolumeManager();
            instance.loadVolumes();
        }
        return instance;
    }
    
    private synchronized void loadVolumes() {
        if (Tagg.DIAGNOSTIC_MODE) {
            System.out.println("loadVolumes called.");
        }
        
        // Clearing the cache together with the list keeps getVolumeForPath from returning names of
        // drives that are gone or have been relabelled.
        volPathCache.clear();
        systemVolumes.clear();
        
        FileSystemView fsv = FileSystemView.getFileSystemView();
        // Volumes are searched two levels below each shell root: first the root's child folders,
        // then the entries inside those.
        File[] roots = fsv.getRoots();
        
        for (int i=0; i < roots.length; i++) {
            if (roots[i].isDirectory()) {
                File[] children = roots[i].listFiles();
                if (children != null) {
                    for (int c=0; c < children.length; c++) {
                        if (children[c].isDirectory() && !children[c].toString().equals("Network")) {
                            File[] nodes = null;
                            if (!children[c].toString().startsWith("::{")) { // skip shell namespace folders
                                nodes = children[c].listFiles();
                            }

                            // nodes stays null both for shell namespace folders and when listFiles
                            // fails, and both cases are passed over.
                            if (nodes != null) {                                
                                for (int t=0; t < nodes.length; t++) {
                                    String dispName = fsv.getSystemDisplayName(nodes[t]);
                                    boolean isDVD = false;
                                    
                                    if (dispName.equalsIgnoreCase("Shared Documents")) { // shared docs are not listed
                                        continue;
                                    }
                                    
                                    // Only entries that are drives, file system objects and file
                                    // system roots become volumes; the CD test only sets a flag,
                                    // while floppy drives are left out entirely.
                                    if (fsv.isDrive(nodes[t]) && fsv.isFileSystem(nodes[t]) && 
                                            fsv.isFileSystemRoot(nodes[t])) {
                                        
                                        // flag optical drives
                                        if (fsv.getSystemTypeDescription(nodes[t]).indexOf("CD Drive") > -1) {
                                            isDVD = true;
                                        }
                                        
                                        // dont show floppy drives
                                        if (!fsv.isFloppyDrive(nodes[t])) {
                                            VolumeModel volume = new VolumeModel(nodes[t], dispName, isDVD);
                                            systemVolumes.add(volume);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }        
    }
    
    /**
     * Returns the field itself, not a copy, so callers see every later rebuild; iteration should
     * hold the list's lock, as volumeExists does.
     */
    public synchronized List<VolumeModel> getSystemVolumes() {
        return systemVolumes;
    }
    
    /**
     * The first volume whose display name matches, ignoring case, decides the answer: it counts
     * only if its root can be read. No match gives false.
     */
    public boolean volumeExists(String volume) {
        boolean volExists = false;
        
        synchronized (systemVolumes) {
            for (VolumeModel model : systemVolumes) {
                if (model.getDisplayName().equalsIgnoreCase(volume)) {
                    if (model.getVolumeFile().canRead()) {                    
                        volExists = true;
                    }
                    break;
                }
            }
            return volExists;
        }
    }
    
    /**
     * Builds a new list in system-list order, so later rebuilds do not change what was returned.
     */
    public List<File> getSystemVolumeRootsList() {
        List<File> allRoots = new ArrayList<File>();
        for (VolumeModel model : systemVolumes) {
            allRoots.add(model.getVolumeFile());
        }
        return allRoots;
    }

    public Map<File,String> getSystemVolumeRoots() {
        // LinkedHashMap keeps list order; if two volumes share a root file, only the later display
        // name is kept.
        Map<File,String> allRoots = new LinkedHashMap<File,String>();
        for (VolumeModel model : systemVolumes) {
            allRoots.put(model.getVolumeFile(), model.getDisplayName());
        }
        return allRoots;
    }

    /**
     * Roots are compared ignoring case, and the loop keeps going after a hit, so the last matching
     * volume wins; VOL_UNKNOWN is returned when none matches. Unlike getVolumeForPath, this uses
     * no cache and never reloads.
     */
    public String getVolumeForRoot(String root) {
        String volume = VOL_UNKNOWN;
        for (VolumeModel model : systemVolumes) {
            if (model.getVolumeRoot().equalsIgnoreCase(root)) {
                volume = model.getDisplayName();
            }
        }
        return volume;
    }

    /**
     * Resolves a path's volume from its drive prefix; a null path or one without a colon returns
     * VOL_UNKNOWN without touching the list.
     */
    public synchronized String getVolumeForPath(String path) {
        String volume = VOL_UNKNOWN;
        
        if (path != null && path.contains(":")) {
            
            if (!init) {
                loadVolumes();
                init = true;
            }
            
            // A bare drive such as "C:" gets the separator appended, giving "C:\" on Windows, so
            // the three-character prefix below exists.
            if (path.length() == 2) {
                path = path + File.separator;
            }
            
            // The prefix is the cache key: "C:\Users\a.txt" gives "C:\". A hit returns at once. A
            // miss scans the list and caches only when a volume matches, so unknown prefixes are
            // scanned again on every call.
            String match = path.substring(0,3);
            if (volPathCache.containsKey(match)) {
                return volPathCache.get(match);
            }
            
            for (VolumeModel model : systemVolumes) {
                if (model.getVolumeRoot().equalsIgnoreCase(match)) {
                    volume = model.getDisplayName();
                    volPathCache.put(match, volume);
                }
            }
        }

        return volume;
    }
    
    /**
     * Rebuilds first so that detectMissingVolumes compares the database with the new list, then
     * marks init so that getVolumeForPath does not rebuild again.
     */
    public void systemVolumesChanged() {
        loadVolumes();
        detectMissingVolumes();
        
        if (!init) {
            init = true;
        }
    }

    /**
     * Does nothing while Tagg.database is null; a later call can do the work.
     */
    public void detectMissingVolumes() {
        /* this will loop through the DB for all stored volumes. if a vol is
         * stored in the DB that isn't part of the systemVolumes list, we try
         * to map it onto one of the current system volumes.
         */
        
        // check if the database available. if not lets drop out and try later
        if (Tagg.database != null) {
            try {
                List<String> usedVols = Tagg.database.getDistinctVolumes();
                for (String vol : usedVols) {
                    // A stored name equal to a current display name, ignoring case, needs no
                    // repair.
                    boolean validVol = false;
                    for (VolumeModel model : systemVolumes) {
                        if (model.getDisplayName().equalsIgnoreCase(vol)) {
                            validVol = true;
                            break;
                        }
                    }
                    
                    if (!validVol) {
                        // see if we can resolve this volume with system volumes
                        boolean volumeResolved = false;
                        // Names with a parenthesis get a first attempt by prefix: "mac(trans523)"
                        // gives "mac", which matches a current "Mac (trans625)" once that is cut
                        // at "(", trimmed and lowercased.
                        if (vol.contains("(")) {
                            // first look for a volume that matches the "before paren" part:
                            // example: mac(trans523) should be equal to mac(trans625)
                            String partVol = vol.substring(0,vol.indexOf("(")).trim();
                            
                            for (VolumeModel model : systemVolumes) {
                                if (volumeResolved) {
                                    break;
                                }
                                
                                String currentVol = model.getDisplayName();
                                if (currentVol.contains("(")) {
                                    currentVol = currentVol.substring(0,model.getDisplayName().indexOf("("));
                                }
        
                                currentVol = currentVol.trim();
                                
                                // A prefix match alone is not enough; every stored sample file
                                // must also exist under the candidate's root.
                                if (currentVol.toLowerCase().equals(partVol.toLowerCase())) {
                                    // possible match. lets verify the contents
                                    List<String> samples = Tagg.database.getFileSampleByVol(vol);
                                    int numSamples = samples.size();
                                    int numMatchesMapped = 0;
    
                                    // Each sample keeps only the part after its drive prefix:
                                    // indexOf(":")+2 skips the colon and separator, so
                                    // "E:\docs\a.txt" with root "F:\" becomes "F:\docs\a.txt".
                                    for (String sampleFile : samples) {
                                        // rebuild the path based on the system volume we found
                                        String newPath = model.getVolumeRoot() + 
                                                sampleFile.substring(sampleFile.indexOf(":")+2);
    
                                        if (new File(newPath).exists()) {
                                            numMatchesMapped++;
                                        }
                                    }
    
                                    // At least one sample must exist and all of them must be
                                    // found, so an empty sample list never updates anything. On
                                    // success the record takes this volume's name and root, and
                                    // the loop stops at its next pass.
                                    if ((numMatchesMapped > 0) && (numMatchesMapped == numSamples)) {
                                        Tagg.database.updateVolume(vol, model.getDisplayName(), model.getVolumeRoot());
                                        volumeResolved = true;
                                    }                                    
                                }                                
                            }
                        }

                        // Second attempt, used for names without a parenthesis or with no
                        // confirmed prefix match; VOL_UNKNOWN is never remapped.
                        if (!volumeResolved) {
                            if (!vol.equalsIgnoreCase(VOL_UNKNOWN)) {
                                // first, see if all its files exist (Samples). if so, get first sample
                                // and get the drive letter from there and match it to what exists 
                                // on the system and rewrite the database
                                
                                List<String> samples = Tagg.database.getFileSampleByVol(vol);
                                int numSamples = samples.size();
                                int numMatchesMapped = 0;
                                
                                for (String sampleFile : samples) {
                                    if (new File(sampleFile).exists()) {
                                        numMatchesMapped++;
                                    }
                                }
                                
                                // If every sample still exists at its stored path, the first
                                // sample's prefix decides the target. For example,
                                // "G:\music\x.mp3" gives "G:\", which is matched to a listed root
                                // ignoring case. No update happens unless such a volume is listed.
                                if ((numMatchesMapped > 0) && (numMatchesMapped == numSamples)) {
                                    // samples exist. lets fix the vol
                                    String driveLetter = samples.get(0).substring(0,3);
                                    
                                    for (VolumeModel model : systemVolumes) {
                                        if (model.getVolumeRoot().equalsIgnoreCase(driveLetter)) {
                                            Tagg.database.updateVolume(vol, model.getDisplayName(), model.getVolumeRoot());
                                            volumeResolved = true;
                                            break;
                                        }
                                    }
                                } 
                            }
                        }
                    }
                }
            } catch (DatabaseException e) {
                // A database failure ends reconciliation for all remaining names and is only
                // printed.
                e.printStackTrace();
            }
        }        
    }
}
