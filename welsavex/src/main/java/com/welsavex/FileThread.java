/*
 * Runs a file search on a background thread. It walks each volume root recursively, looking for
 * files whose names equal a Target's fileName. A candidate is scored either by MD5 match (999) or
 * by counting path components shared with the target's recorded path tokens. The first name match
 * for a target marks it skip and posts the result to the tools panel on the Swing event thread.
 * setTargets and setVolumeRootsToSearch must be called before start(). The walk stops early once
 * every target is skipped or abort() is called, and the search buttons are re-enabled at the end.
 */
package com.welsavex;

import com.welsavex.monitor.MonitorUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

public class FileThread extends Thread {

    ArrayList<Target>   targets                    = null;
    MonitorUtils        monitorUtils               = new MonitorUtils();
    FileSystemView      fsv;
    File[]              roots;
    List<File>          volumeRootsToSearch        = null;
    FileFilter          filter;
    boolean             fileFound                  = false;
    /**
     * score is one field reused for every target, so each match copies it into a final local
     * before handing it to the event thread.
     */
    int                 score                      = 0;
    boolean             useFilter                  = true;
    boolean             searchComplete             = false;
    /**
     * abort is volatile so a call from the UI thread is seen by the recursing search thread.
     */
    volatile boolean    abort                      = false;


    public FileThread() {
        setName("FileThread");
    }


    /**
     * The walk stops at the next process call, but results already posted with invokeLater still
     * reach the panel.
     */
    public void abort() {
        abort = true;
    }


    public void setVolumeRootsToSearch(List<File> roots) {
        volumeRootsToSearch = roots;
    }


    public void run() {
        // Roots are searched in list order, and searchComplete() on the panel runs only in this
        // branch. With no targets, the buttons are simply reset.
        if (targets.size() > 0) {
            for (final File vol : volumeRootsToSearch) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        Tagg.pnlTools.searchProgressBar.setIndeterminate(true);
                    }
                });

                process(vol);
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Tagg.pnlTools.searchProgressBar.setIndeterminate(false);
                    Tagg.pnlTools.btnRunReport.setEnabled(true);
                    Tagg.pnlTools.btnStop.setEnabled(false);
                    Tagg.pnlTools.btnSearch.setEnabled(true);
                    Tagg.pnlTools.btnResolve.setEnabled(true);
                    Tagg.pnlTools.isSearching = false;
                    Tagg.pnlTools.searchComplete();
                }
            });
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Tagg.pnlTools.searchProgressBar.setIndeterminate(false);
                    Tagg.pnlTools.btnRunReport.setEnabled(true);
                    Tagg.pnlTools.btnStop.setEnabled(false);
                    Tagg.pnlTools.btnSearch.setEnabled(true);
                    Tagg.pnlTools.btnResolve.setEnabled(true);
                    Tagg.pnlTools.isSearching = false;
                }
            });
        }
    }


    /**
     * Targets are later marked skip in place as they are found, so the caller's list is changed by
     * the search.
     */
    public void setTargets(ArrayList<Target> targets) {
        this.targets = targets;

        // Decides whether extension filtering applies (updates useFilter)
        new SearchFilter(this.targets);
    }


    class SearchFilter implements FileFilter {
        String  ext   = ".";
        ArrayList<String> exts = new ArrayList<String>();

        public SearchFilter()
        {
        }

        public SearchFilter(ArrayList<Target> targets)
        {
            // useFilter ends false as soon as one target has a null or empty fileExt. For example,
            // extensions "pdf" then "" give false. Extensions collected before the break stay in
            // exts.
            useFilter = true;

            for (Target t : targets) {
                if (t.fileExt == null || t.fileExt.equals("")) {
                    useFilter = false;
                    break;
                }

                if (!exts.contains(t.fileExt)) {
                    exts.add(t.fileExt);
                }
            }
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public boolean accept(File pathname) {
            int pos = pathname.getName().lastIndexOf(46);
            if (pos > -1) {
                pos += 1;
                String ext = pathname.getName().substring(pos,pathname.getName().length());
                // Extensions are compared with String.equals, so the match is case-sensitive.
                if(exts.contains(ext)){
                    return true;
                }
            }
            return false;
        }
    }


    private void process(File file)
    {
        if (searchComplete || abort) {
            return;
        }

        int foundTargets = 0;

        // Finished targets are counted on every call. Once all are skipped, searchComplete makes
        // every remaining recursive call return at its first check.
        for (Target target : targets) {
            if (target.skip) {
                foundTargets++;
            }
        }

        if (foundTargets == targets.size()) {
            searchComplete = true;
            System.out.println("matches found, returning.");
            return;
        }

        if (file.isDirectory()) {
            File[] files = null;

            if (useFilter) {
                files = file.listFiles(filter);
            }
            else {
                files = file.listFiles();
            }

            // A directory that cannot be listed gives null here and is skipped silently.
            if (files != null) {
                final int numFiles = files.length;

                for (int y = 0; y < numFiles; y++) {
                    process(files[y]);
                }
            }
        }
        else {
            // Does the current (absolute) path contain the same tags as our target's absolute path
            // check for MD5's first.
            for (Target target : targets) {
                if (target.skip) {
                    continue;
                }

                if (file.getName().equals(target.fileName)) {
                    // With a recorded MD5, the score is 999 on a checksum match and 0 otherwise.
                    // There is no partial credit.
                    if (target.md5 != null && target.md5.length() > 0) {
                        score = 0;
                        String testMD5 = monitorUtils.getMD5Checksum(file);

                        if (testMD5.equals(target.md5)) {
                            score = 999;
                        }
                    }
                    else {
                        // The score is one point for each equal pair of target token and path
                        // component. For target tokens [home, docs] and the path
                        // /home/user/docs/a.txt, the score is 2. A repeated component counts each
                        // time it appears.
                        score = 0;
                        ArrayList pathTokens = target.pathTokens;
                        ArrayList<String> currentFilePathComp = new ArrayList<String>();
                        StringTokenizer st = null;

                        try {
                            // If the canonical path fails, st stays null and the score stays 0,
                            // but the file is still reported below.
                            st = new StringTokenizer(file.getCanonicalPath(), File.separator);
                        }
                        catch (IOException ioe) { Logger.getInstance().log(ioe); }

                        while (st != null && st.hasMoreTokens()) {
                            currentFilePathComp.add(st.nextToken());
                        }

                        // score the similarity of this absolute path component to the original path
                        for (int i = 0; i < pathTokens.size(); i++) {
                            String token = (String) pathTokens.get(i);
                            for (int x = 0; x < currentFilePathComp.size(); x++) {
                                // give a point for each match
                                if (currentFilePathComp.get(x).equals(token)) {
                                    score++;
                                }
                            }
                        }
                    }

                    final Target tInner  = target;
                    final File   fInner  = file;
                    try {
                        // This call comes before skip is set, so an IOException here leaves the
                        // target searchable and reports nothing.
                        fInner.getCanonicalPath();
                        final String fname = fInner.getName();
                        final String path = TagUtils.getPathFromCanonical(fInner, true, Tagg.database.isShared());
                        String finalPath;

                        // An empty path is shown as "/", and a two-character path gets the
                        // separator added at the end.
                        if (path.length() == 0) {
                            finalPath = "/";
                        }
                        else if (path.length() == 2) {
                            finalPath = path + File.separator;
                        }
                        else {
                            finalPath = path;
                        }

                        // Any name match marks the target found, even with a score of 0 after an
                        // MD5 mismatch, so later files with the same name are never considered for
                        // it.
                        tInner.skip = true;
                        final int id = tInner.fileId;

                        // Append file to panel.
                        final String finalPath2 = finalPath;
                        final int finalScore = score;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                Tagg.pnlTools.addMatchedFile(id, finalPath2, fname, finalScore);
                            }
                        });
                    }
                    catch (IOException ioex) { Logger.getInstance().log(ioex); }
                }
            }
        }
    }
}
