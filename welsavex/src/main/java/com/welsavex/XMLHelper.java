/*
 * Keeps one shared object that loads, queries and rewrites the XML database of tagged files named
 * by TaggConfig, and fills the Swing result table from it. Edits load the whole document through
 * getFTDoc, change the XMLBeans tree in memory and write all of it back over the file. Searches,
 * listings, counts and ID lookups instead stream the file through the pull parsers into
 * XPPTaggedItem lists. On OS code 1, and on code 2 unless the JVM version starts with "1.4", reads
 * take a shared lock and rewrites of an existing database take an exclusive lock on the whole
 * file, dropped before returning. Each getFTDoc() load refreshes the shared flag and migration
 * level, and runSearch keeps its last result in shortListed so that a build-mode search can narrow
 * it.
 */
package com.welsavex;

import java.awt.BorderLayout;
import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.xmlpull.v1.XmlPullParserException;

// Singleton that reads and writes the XML tag database.
public class XMLHelper {

   /**
    * Created lazily by getInstance. Because the constructor is private and clone throws, all
    * callers share this one object and its fields.
    */
   private static XMLHelper instance;
   /**
    * Set by the two XBFast duplicate checks to the name, or file and path, being compared. After a
    * check returns true it still holds the clashing value, which updateTaggedItem and
    * createTaggedItem quote in their TagExistsException message; it is reset to "" when a check
    * finds nothing.
    */
   String processingTag = "";
   /**
    * Joins a tag's path and file name for the full-path table column and for the File used to read
    * size and date. The constructor switches it to "/" for the two OS codes noted there.
    */
   String sep = "\\";
   /**
    * Read once when the singleton is built. The load and save methods ask TaggConfig for the OS
    * code again on each call instead of using this copy.
    */
   int opSys = TaggConfig.getInstance().getOS();
   /**
    * Placed in cell 9 of every result row as its starting status. It has the same value as IND_OK,
    * and checkFiles later overwrites that cell row by row.
    */
   Integer fileExists = new Integer(0);

   // File status values shown in the results table:
   // 0 = valid
   // 1 = volume missing
   // 2 = file missing
   static final Integer IND_OK = new Integer(0);
   /**
    * checkFiles writes these into cell 9; a row keeps IND_OK unless its volume or file test fails.
    */
   static final Integer IND_VOLUME_MISSING = new Integer(1);
   static final Integer IND_FILE_MISSING = new Integer(2);

   File databaseFile;
   /**
    * Holds XPPTaggedItem objects. runSearch replaces it with the survivors of each term and, in
    * build mode, searches it instead of the file; displayAll and a non-build runSearch reset it to
    * an empty list before parsing.
    */
   ArrayList shortListed = new ArrayList(); // shortlisted after search
   SelectDatabaseDialog selectDBDialog; // screen shown when choosing databases
   CreateDatabaseDialog createDBDialog; // screen shown when building databases
   HashMap volumeCache = new HashMap();
   /**
    * Only getFTDoc() without an argument sets this, from the root's shared attribute. findTag
    * reads it to decide whether to match by UNC path.
    */
   boolean isCurrentDBShared = false; // whether the current database is shared
   /**
    * getFTDoc() copies the root's migration level here on every successful load; getMigrationLevel
    * maps a null value to "0".
    */
   String migrationLevel = "0"; // read from the database whenever it is loaded

   /**
    * Field initialisers run before this body, so opSys already holds the configured OS code when
    * the separator test runs.
    */
   private XMLHelper() {
      // MAC/Unix use a different separator pattern.
      if (opSys == 2 || opSys == 3) // MAC/Unix
         sep = "/";
      // The database dialog is built by getSelectDBDialog when asked for. Building it here read
      // Tagg.database, which does not exist yet when a first start creates the settings file.
   }

   /**
    * Refusing to clone keeps the singleton from being copied.
    */
   public Object clone() throws CloneNotSupportedException {
      throw new CloneNotSupportedException();
   }

   /**
    * synchronized so that two threads racing on the first call cannot each build an instance;
    * every later call returns the same object.
    */
   public static synchronized XMLHelper getInstance() {
      if (instance == null) {
         instance = new XMLHelper();
      }
      return instance;
   }

   /**
    * Each call builds a fresh dialog owned by the main frame and stores it in createDBDialog,
    * replacing any earlier one.
    */
   public CreateDatabaseDialog getCreateDBDialog() {
      createDBDialog = new CreateDatabaseDialog(
                          TaggConfig.getInstance().getMainFrame(), true);
      return createDBDialog;
   }

   /**
    * Each call builds a new dialog on the main frame and stores it in selectDBDialog.
    */
   public SelectDatabaseDialog getSelectDBDialog() {
      selectDBDialog = new SelectDatabaseDialog(
                          TaggConfig.getInstance().getMainFrame(), true, false);
      return selectDBDialog;
   }

   /**
    * Loads the current database with getFTDoc, checks it against the schema, and on success posts
    * the entry count to the status panel. Schema errors are shown in a dialog and end the program
    * through System.exit. An unreadable file gives a null document, which skips validation and
    * then fails on getTAGG. That failure, and any other exception, arrives as a DatabaseException
    * whose message starts with "Cache error".
    */
   public void validateDatabase(boolean showSplash) throws DatabaseException {
      try {
         TAGGDocument ftDocCache = getFTDoc();

         if (showSplash) {
            SplashScreen.getInstance().setStatus("Validating Database..");
         }

         // Validate XML file against schema
         ArrayList validationErrors = new ArrayList();
         // XMLBeans adds each validation error to the list registered as error listener. After
         // validate returns false, the list holds the messages that are joined below, one per
         // line.
         XmlOptions validationOptions = new XmlOptions();
         validationOptions.setErrorListener(validationErrors);
         StringBuffer sb = new StringBuffer();
         if (ftDocCache != null && !ftDocCache.validate(validationOptions)) {
            Iterator iter = validationErrors.iterator();
            while (iter.hasNext()) {
               sb.append(iter.next() + "\n");
            }
            Logger.getInstance()
            .log(Logger.LOG_ERROR, "The Database file does not pass xml schema validation." );

            JPanel pnlError = new JPanel();
            pnlError.setLayout(new BorderLayout());
            JTextArea ta = new JTextArea();
            ta.setText(sb.toString());
            JLabel lblErr = new JLabel("The Database file does not pass xml schema validation" +
                                       " because of the following:");
            pnlError.add(ta, BorderLayout.CENTER);
            pnlError.add(lblErr, BorderLayout.NORTH);
            JLabel lblAction = new JLabel("Manually repair database file and restart Tagg, see www.product-help.example for help.");
            pnlError.add(lblAction, BorderLayout.SOUTH);
            JOptionPane.showMessageDialog( TaggConfig.getInstance().getMainFrame(),
                                           pnlError,
                                           "Information",
                                           JOptionPane.INFORMATION_MESSAGE,
                                           null );
            // Exit status 0 ends the whole program once the dialog is closed, so no caller code
            // runs after a failed validation.
            System.exit(0);
         }

         int i = ftDocCache.getTAGG().sizeOfTaggedItemArray();

         StatusPanel.getInstance().setTaggedItemsCount(i);
      } catch (Exception e) {
         throw new DatabaseException("Cache error " + e);
      }
   }

   /**
    * Counts entries with a full XMLBeans load, whereas updateDBSize counts them through the pull
    * parser; both post to the same status panel field.
    */
   public void updateDBCount() {
      TAGGDocument ftDocCache = getFTDoc();
      // ftDocCache is null if the database could not be read,
      // in which case this throws a NullPointerException

      int i = ftDocCache.getTAGG().sizeOfTaggedItemArray();

      StatusPanel.getInstance().setTaggedItemsCount(i);
   }

   public boolean isShared() {
      return isCurrentDBShared;
   }

   /**
    * Returns the level captured by the last getFTDoc() load, not a fresh read of the file.
    */
   public String getMigrationLevel() {
      if (migrationLevel == null) {
         return "0";
      }
      return migrationLevel;
   }

   /**
    * Loads the current database, sets the root's migration level and writes the whole document
    * back to the configured file. The migrationLevel field keeps the value from that load, so
    * getMigrationLevel reports the old level until getFTDoc() runs again. IO failures are only
    * logged, so the caller cannot tell whether the write happened.
    */
   public void setMigrationLevel(String level) {
      TAGGDocument ftDoc = getFTDoc();
      ftDoc.getTAGG().setMigrationlevel(level);
      String dbName = TaggConfig.getInstance().getDatabaseFileName();
      FileLock lock = null;
      FileOutputStream fos = null;
      // Update the file
      try {
         File file = new File(dbName);
         // The lock below is taken on this stream's channel. Because the channel is writable, the
         // exclusive lock() call is allowed on it.
         fos = new FileOutputStream(file);
         // Locking is used for OS code 1, and for OS code 2 only when the JVM version string does
         // not start with "1.4"; in every other case the file is written without a lock. The same
         // test guards every locked read and write in this class.
         if (TaggConfig.getInstance().getOS() == 1
             || (TaggConfig.getInstance().getOS() == 2
                 && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
            // use file lock
            lock = fos.getChannel().lock();
            if (lock != null && lock.isValid()) {
               // The document is written while the exclusive lock is held. Releasing the lock here
               // makes isValid false, so the finally block skips a second release, and
               // closeQuietly on the already closed stream has no effect.
               ftDoc.save(fos);
               lock.release();
               if (fos != null) {
                  fos.close();
               }
            } else {
               // Reached when the lock is not valid: the failure goes to the log and to the user,
               // and the document is not saved.
               Logger.getInstance()
               .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire file lock." );
               JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                              "Error saving changes.\nUnable to aquire file lock. ",
                                              TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              null );
            }
         } else {
            // Without locking, the document is written straight to the stream, and other programs
            // writing at the same moment are not kept out.
            ftDoc.save(fos);
            if (fos != null) {
               fos.close();
            }
         }
      } catch (IOException ioe) {
         Logger.getInstance()
         .log(Logger.LOG_ERROR, "Error saving changes.\n" + ioe );
      } finally {
         // Runs on every exit, including an exception from save, so a lock still held is released
         // and the stream closed.
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fos);
      }
   }

   /**
    * Points the entry with ID dbId at a new volume, path and file, then rewrites the database.
    * Only the first entry with that ID changes. If none matches, the file is still rewritten with
    * the content just loaded. IO failures become a DatabaseException, unlike setMigrationLevel,
    * which only logs them.
    */
   public void updateTaggedFileLocation(String dbId, String newVol, String newPath, String newFile)
   throws DatabaseException {
      TAGGDocument ftDoc = getFTDoc();
      TAGGDocument.TAGG tags = ftDoc.getTAGG();
      TAGGDocument.TAGG.TaggedItem[] allTags = tags.getTaggedItemArray();
      int totalTags = allTags.length;
      TaggedItemModel item = null;

      // The target is taken from TaggConfig at call time, so it is the same current database that
      // getFTDoc has just read.
      String dbName = TaggConfig.getInstance().getDatabaseFileName();
      FileLock lock = null;
      FileOutputStream fos = null;

      try {
         for (int i = 0; i < totalTags; i++) {
            // IDs are compared exactly as strings, so "7" and "07" are different entries.
            if (allTags[i].getId().equals(dbId)) {
               allTags[i].setVolumeLabel(newVol);
               allTags[i].setPath(newPath);
               allTags[i].setFile(newFile);
               break; // Task complete. No more to do.
            }
         }
         // Update the file
         File file = new File(dbName);
         fos = new FileOutputStream(file);
         if (TaggConfig.getInstance().getOS() == 1
             || (TaggConfig.getInstance().getOS() == 2
                 && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
            // use file lock
            lock = fos.getChannel().lock();
            if (lock != null && lock.isValid()) {
               ftDoc.save(fos);
               lock.release();
               if (fos != null) {
                  fos.close();
               }
            } else {
               Logger.getInstance()
               .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire file lock." );
               JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                              "Error saving changes.\nUnable to aquire file lock. ",
                                              TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              null );
            }
         } else {
            ftDoc.save(fos);
            if (fos != null) {
               fos.close();
            }
         }
      } catch (IOException ioe) {
         // The finally block still runs after this throw, releasing the lock and closing the
         // stream.
         throw new DatabaseException(ioe);
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fos);
      }
   }

   /**
    * Copies name, keywords, description, file, path, volume and rating from each TaggedItemModel
    * onto the database entry with the same ID. It then rewrites the file if at least one entry
    * changed, and returns how many entries changed. IDs not found in the database are ignored.
    * When duplicate names are barred, a name already used by any entry, ignoring case, aborts the
    * whole update before anything changes, with processingTag naming the clash.
    */
   public int updateTaggedItem( ArrayList inTags)
   throws DatabaseException, TagExistsException {
      int numTags = inTags.size();
      // Items to update, indexed by ID so each database entry
      // can be matched with a single hash lookup.
      HashMap tagIDs = new HashMap();
      TAGGDocument ftDoc = getFTDoc();
      TAGGDocument.TAGG tags = ftDoc.getTAGG();
      TAGGDocument.TAGG.TaggedItem[] allTags = tags.getTaggedItemArray();
      int totalTags = allTags.length;
      int numItemsUpdated = 0;
      String currentID = "";
      SearchDBPanel searchPanel = SearchDBPanel.getInstance();

      String dbName = TaggConfig.getInstance().getDatabaseFileName();
      FileLock lock = null;
      FileOutputStream fos = null;

      try {
         searchPanel.setProgressMinimum(0);
         // The progress bar runs from 0 to the number of requested items and advances once for
         // each entry updated.
         searchPanel.setProgressMaximum(numTags);
         searchPanel.setProgressValue(0);

         // The name check runs against the document loaded above, before any field is changed, so
         // a TagExistsException leaves both the document and the file untouched.
         if (!TaggConfig.getInstance().getAllowDuplicateTagNames()) {
            if (taggedItemExistsXBFast(inTags, ftDoc, false, false)) {
               throw new TagExistsException( "'" + processingTag + "' "
                                             + TaggConfig.getInstance().getResources().getString("Tagg.ERROR-tag-exists") );
            }
         }

         // If two models share an ID, the later one replaces the earlier one in the map, so only
         // its values are written.
         for (int i = 0; i < numTags; i++) {
            TaggedItemModel item = (TaggedItemModel)inTags.get(i);
            tagIDs.put(item.getID(), item);
         }

         // Loop XML data looking for a tag that matches the ID of a
         // tag that the user asked to update
         for (int y = 0; y < totalTags; y++) {
            currentID = allTags[y].getId();

            if (tagIDs.containsKey(currentID)) {
               TaggedItemModel currentItem = (TaggedItemModel)tagIDs.get(currentID);

               allTags[y].setName(currentItem.getTagName());
               // Keywords are replaced, not merged: the old element is removed and a new one is
               // filled from the model's array.
               allTags[y].unsetKeywords();
               allTags[y]
               .addNewKeywords()
               .setKeywordArray(currentItem.getKeywordsArray());
               allTags[y].setDescription(currentItem.getDescription());
               allTags[y].setFile(currentItem.getFile());
               allTags[y].setPath(currentItem.getPath());
               allTags[y].setVolumeLabel(currentItem.getVolume());
               allTags[y].setRating(currentItem.getRating());
               numItemsUpdated++;
               searchPanel.setProgressValue(numItemsUpdated);

               // Scanning stops once every requested item is found. For example, updating 2 items
               // in a 1000-entry database whose matches sit at positions 3 and 10 ends the loop
               // after position 10.
               if (numItemsUpdated == numTags) {
                  // we have found all updates requested by user
                  break;
               }
            }
         }

         // Only save the file if we've actually made any changes to it
         if (numItemsUpdated > 0) {
            // Update the XML file
            File file = new File(dbName);
            fos = new FileOutputStream(file);

            if (TaggConfig.getInstance().getOS() == 1
                   || (TaggConfig.getInstance().getOS() == 2
                       && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
               // use file lock
               lock = fos.getChannel().lock();
               if (lock != null && lock.isValid()) {
                  ftDoc.save(fos);
                  lock.release();
                  if (fos != null) {
                     fos.close();
                  }
               } else {
                  Logger.getInstance()
                  .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire file lock." );
                  JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                                 "Error saving changes.\nUnable to aquire file lock. ",
                                                 TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                                 JOptionPane.INFORMATION_MESSAGE,
                                                 null );
               }
            } else {
               ftDoc.save(fos);
               if (fos != null) {
                  fos.close();
               }
            }
         }

         return numItemsUpdated;
      } catch (IOException ioe) {
         throw new DatabaseException(ioe);
      } finally {
         // The bar is reset on every exit, including a TagExistsException thrown before any
         // change.
         searchPanel.setProgressValue(0);

         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fos);
      }
   }

   /**
    * Queues the progress update on the Swing event thread, so deleteTaggedItem can report progress
    * from whichever thread calls it. Queued updates run in the order they were posted.
    */
   private void displayProgress(final int val) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            SearchDBPanel.getInstance().setProgressValue(val);
         }
      });
   }

   /**
    * Removes every database entry whose ID appears in inTags, rewrites the file if any were
    * removed, and returns how many were removed. IDs missing from the database are ignored. When
    * the count is 0, the file is left untouched.
    */
   public int deleteTaggedItem(ArrayList inTags) throws DatabaseException {
      int numTags = inTags.size();
      HashMap tagIDs = new HashMap();
      TAGGDocument ftDoc = getFTDoc();
      TAGGDocument.TAGG tags = ftDoc.getTAGG();
      TAGGDocument.TAGG.TaggedItem[] allTags = tags.getTaggedItemArray();
      int totalTags = allTags.length;
      int numItemsDeleted = 0;
      String currentID = "";
      SearchDBPanel searchPanel = SearchDBPanel.getInstance();

      FileLock lock = null;
      FileOutputStream fos = null;
      String dbName = TaggConfig.getInstance().getDatabaseFileName();

      try {
         // Index the items to delete by ID
         searchPanel.setProgressMinimum(0);
         searchPanel.setProgressValue(0);

         for (int i = 0; i < numTags; i++) {
            TaggedItemModel item = (TaggedItemModel)inTags.get(i);
            tagIDs.put(item.getID(), item);
         }

         // The maximum is the number of distinct IDs, read after the map has merged any repeated
         // IDs.
         searchPanel.setProgressMaximum(tagIDs.size());

         // Loop over all XML data, looking for tags that match the ID
         // of a tag that the user wants to delete
         for (int y = 0; y < totalTags; y++) {
            currentID = allTags[y].getId();

            if (tagIDs.containsKey(currentID)) {
               // After removeTaggedItem the old array no longer reflects the document, so it is
               // fetched again and the index stepped back. With IDs [1, 2, 3] and 2 to delete, y
               // is 1, the array becomes [1, 3], y drops to 0, and the next pass checks ID 3 at
               // index 1.
               tags.removeTaggedItem(y);
               numItemsDeleted++;
               displayProgress(numItemsDeleted);
               allTags = tags.getTaggedItemArray();
               y -= 1; // Array shrunk so we have to decrement
               totalTags = allTags.length;

               // The stop test counts inTags entries, not distinct IDs, so a list naming the same
               // ID twice scans to the end of the database.
               if (numItemsDeleted == numTags) {
                  // We have found all tags the user asked to delete
                  break;
               }
            }
         }

         // Only save the file if we've actually made any changes to it
         if (numItemsDeleted > 0) {
            // Update the XML file
            File file = new File(dbName);
            fos = new FileOutputStream(file);

            if (TaggConfig.getInstance().getOS() == 1
                   || (TaggConfig.getInstance().getOS() == 2
                       && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
               // use file lock
               lock = fos.getChannel().lock();
               if (lock != null && lock.isValid()) {
                  ftDoc.save(fos);
                  lock.release();
                  if (fos != null) {
                     fos.close();
                  }
               } else {
                  Logger.getInstance()
                  .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire file lock." );
                  JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                                 "Error saving changes.\nUnable to aquire file lock. ",
                                                 TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                                 JOptionPane.INFORMATION_MESSAGE,
                                                 null );
               }
            } else {
               ftDoc.save(fos);
               if (fos != null) {
                  fos.close();
               }
            }
         }

         // Reset progress bar to zero
         displayProgress(0);
      } catch (IOException ioe) {
         throw new DatabaseException(ioe);
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fos);
      }

      // Returned after the finally block has released the lock and closed the stream.
      return numItemsDeleted;
   }

   /**
    * Reloads the current database and writes it straight back under the usual lock rules, leaving
    * its content as loaded. IO errors are printed to standard output, and a failed lock release is
    * ignored.
    */
   public void save() {
      FileLock lock = null;
      String dbName = TaggConfig.getInstance().getDatabaseFileName();
      FileOutputStream fos = null;
      try {
         TAGGDocument ftDoc = getFTDoc();
         File file = new File(dbName);
         fos = new FileOutputStream(file);
         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
            // use file lock
            lock = fos.getChannel().lock();
            if (lock != null && lock.isValid()) {
               ftDoc.save(fos);
               lock.release();
               if (fos != null) {
                  fos.close();
               }
            } else {
               Logger.getInstance()
               .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire file lock." );
               JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                              "Error saving changes.\nUnable to aquire file lock. ",
                                              TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              null );
            }
         } else {
            ftDoc.save(fos);
            if (fos != null) {
               fos.close();
            }
         }

      } catch (IOException ioe) {
         System.out.println(ioe);
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException e) {
               ;
            }
         }
         closeQuietly(fos);
      }
   }

   /**
    * Adds a database entry for each TaggedItemModel whose file is not "*SKIP*", numbering the
    * entries upward from the highest existing ID, and returns how many were added. Unless
    * skipErrorTags is set, two cases stop the call with an exception before anything is added: a
    * file that is already tagged, or, when duplicates are barred, a name that is already used.
    * stripExt picks the model's short name over its tag name, both for the clash check and for the
    * stored name. The file is written only when autoSave is true.
    */
   public int createTaggedItem( ArrayList inTags,
                                boolean autoSave,
                                boolean stripExt,
                                boolean skipErrorTags )
   throws DatabaseException, FileExistsException, TagExistsException {
      String dbName = TaggConfig.getInstance().getDatabaseFileName();
      int numItems = inTags.size();
      TAGGDocument ftDoc = getFTDoc();
      // getMaxID parses the file separately from the document just loaded, so new IDs start one
      // above its largest. With IDs 3, 17 and 9 present and three items of which the second is
      // marked "*SKIP*", the other two get 18 and 19.
      int tagID = getMaxID();
      FindMediaPanel fmp = FindMediaPanel.getInstance();
      String[] tagNames = null;
      int numNewtags = 0;
      FileLock lock = null;

      // Set up the progress bar
      fmp.taggingProgress.setMinimum(0);
      // The bar ends at numItems - 1 because it is later set to the loop index i, which reaches
      // that value on the last item; a single item gives a range of 0 to 0.
      fmp.taggingProgress.setMaximum(numItems-1);
      fmp.taggingProgress.setValue(0);

      // skipErrorTags switches the checks from refusing the whole batch to marking clashing items,
      // so that the loop below passes over them.
      if (!skipErrorTags) {
         // Check to see if any tag needs to be created that is referencing a
         // file/path/volume that is already in the database.
         if (fileExistsXBFast(inTags, ftDoc, false)) {
            throw new FileExistsException(TaggConfig.getInstance().getResources().getString("Tagg.ERROR-file-ref"));
         }

         // Check to see if the tag name exists so we can throw an error before
         // any creation happens.
         if (stripExt) {
            if (!TaggConfig.getInstance().getAllowDuplicateTagNames()) {
               if (taggedItemExistsXBFast(inTags, ftDoc, false, true)) {
                  throw new TagExistsException( "'" + processingTag + "' "
                                                + TaggConfig.getInstance().getResources().getString("Tagg.ERROR-tag-exists") );
               }
            }
         } else {
            if (!TaggConfig.getInstance().getAllowDuplicateTagNames()) {
               if (taggedItemExistsXBFast(inTags, ftDoc, false, false)) {
                  throw new TagExistsException( "'" + processingTag + "' "
                                                + TaggConfig.getInstance().getResources().getString("Tagg.ERROR-tag-exists") );
               }
            }
         }
      } else {
         // Mark items whose file is already tagged instead of throwing
         fileExistsXBFast(inTags, ftDoc, true);
         if (stripExt) {
            taggedItemExistsXBFast(inTags, ftDoc, false, true);
         } else {
            taggedItemExistsXBFast(inTags, ftDoc, false, false);
         }
      }

      for (int i = 0; i < numItems; i++) {
         try {
            TaggedItemModel item = (TaggedItemModel)inTags.get(i);

            // Items marked by the checks above, or by the caller, carry "*SKIP*" as their file
            // name and get neither an entry nor an ID.
            if (!item.getFile().equals("*SKIP*")) {
               TAGGDocument.TAGG ft = ftDoc.getTAGG();
               TAGGDocument.TAGG.TaggedItem newTaggedItem = ft.addNewTaggedItem();
               tagID++;
               // The ID is also written back to the model, so the caller can match its items to
               // the stored entries.
               item.setID(String.valueOf(tagID));
               newTaggedItem.setId(String.valueOf(tagID));

               if (stripExt) {
                  newTaggedItem.setName(item.getShortName());
               } else {
                  newTaggedItem.setName(item.getTagName());
               }

               newTaggedItem.setFile(item.getFile());
               newTaggedItem.setPath(item.getPath());
               newTaggedItem.setVolumeLabel(item.getVolume());
               newTaggedItem.setExtension(item.getExt());
               newTaggedItem.setRating(item.getRating());

               String desc = item.getDescription();

               if (desc != null) {
                  newTaggedItem.setDescription(desc);
               } else {
                  newTaggedItem.setDescription("");
               }

               String[] keys = item.getKeywordsArray();

               if (keys != null) {
                  newTaggedItem
                  .addNewKeywords()
                  .setKeywordArray(item.getKeywordsArray());
               } else {
                  // Needs a keywords element or it won't pass validation
                  newTaggedItem.addNewKeywords();
               }

               numNewtags++;
            }
         } catch (Exception e) {
            // Any failure while building an entry stops the loop. Entries added so far exist only
            // in this in-memory document and are not saved.
            throw new DatabaseException(e);
         } finally {
            // This finally block resets the bar after every item. With autoSave, the next line
            // then sets the bar to the index, so the bar only shows progress when saving.
            fmp.taggingProgress.setValue(0);
         }

         if (autoSave) {
            fmp.taggingProgress.setValue(i);
         }
      }

      if (autoSave) {
         FileOutputStream fos = null;
         try {
            File file = new File(dbName);
            fos = new FileOutputStream(file);
            if (TaggConfig.getInstance().getOS() == 1
                   || (TaggConfig.getInstance().getOS() == 2
                       && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
               // use file lock
               lock = fos.getChannel().lock();
               if (lock != null && lock.isValid()) {
                  ftDoc.save(fos);
                  // Release and close sit in their own try block, so an error there is logged
                  // while the document already written is kept and the method still returns its
                  // count.
                  try {
                     lock.release();
                     if (fos != null) {
                        fos.close();
                     }
                  } catch (IOException ioe) {
                     Logger.getInstance()
                     .log( ioe );
                  }
               } else {
                  Logger.getInstance()
                  .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire file lock." );
                  JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                                 "Error saving changes.\nUnable to aquire file lock. ",
                                                 TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                                 JOptionPane.INFORMATION_MESSAGE,
                                                 null );
               }
            } else {
               ftDoc.save(fos);
               if (fos != null) {
                  fos.close();
               }
            }
         } catch (IOException e) {
            // Only IOExceptions from opening, locking or writing reach this point. They are
            // rethrown as DatabaseException after the finally block has reset the bar and freed
            // the lock.
            throw new DatabaseException(e);
         } finally {
            fmp.taggingProgress.setValue(0);

            if (lock != null && lock.isValid()) {
               try {
                  lock.release();
               } catch (IOException ioe) {
                  Logger.getInstance()
                  .log(ioe );
               }
            }
            closeQuietly(fos);
         }
      }

      return numNewtags;
   }

   /**
    * Reads the named database, which need not be the current one, and returns its shared-resource
    * UNC paths in file order.
    */
   public ArrayList getUNCPaths(String dbName) {
      ArrayList uncPaths = new ArrayList();
      TAGGDocument ftDoc = getFTDoc(dbName);
      // Without a sharedresources element the list is returned empty.
      if (ftDoc.getTAGG().isSetSharedresources()) {
         TAGGDocument.TAGG.Sharedresources sr = ftDoc.getTAGG().getSharedresources();
         String[] paths = sr.getUncpathArray();

         for (int i = 0; i < paths.length; i++) {
            uncPaths.add(paths[i]);
         }
      }

      return uncPaths;
   }

   /**
    * Replaces the UNC path list of the named database with uncPaths and writes that file. The old
    * paths are first removed in memory, then the new ones are appended in list order. A null list
    * returns before any write, so the file keeps its old paths.
    */
   public void updateDatabaseUNCPaths(String dbName, ArrayList uncPaths) {
      FileLock lock = null;
      TAGGDocument ftDoc = getFTDoc(dbName);
      TAGGDocument.TAGG.Sharedresources sr = null;

      // A database without the element gets an empty one added, so the loop below has a list to
      // fill.
      if (!ftDoc.getTAGG().isSetSharedresources()) {
         sr = ftDoc.getTAGG().addNewSharedresources();
      } else {
         sr = ftDoc.getTAGG().getSharedresources();
         int num = sr.getUncpathArray().length;

         // The array shrinks with each removal, so always remove the first entry
         for (int i = 0; i < num; i++) {
            sr.removeUncpath(0);
         }
      }

      // Nothing to write if there are no UNC paths
      if (uncPaths == null) {
         return;
      }

      // Paths are appended in list order, so getUNCPaths later returns them in the same order.
      for (int i = 0; i < uncPaths.size(); i++) {
         sr.addUncpath((String)uncPaths.get(i));
      }

      FileOutputStream fos = null;
      // Write changes to disc
      try {
         File file = new File(dbName);
         // The file named by dbName is written, which may differ from the current database in
         // TaggConfig.
         fos = new FileOutputStream(file);

         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
            // use file lock
            lock = fos.getChannel().lock();

            if (lock != null && lock.isValid()) {
               ftDoc.save(fos);
               lock.release();

               if (fos != null) {
                  fos.close();
               }
            } else {
               Logger.getInstance()
               .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire file lock." );
               JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                              "Error saving changes.\nUnable to aquire file lock. ",
                                              TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              null );
            }
         } else {
            ftDoc.save(fos);

            if (fos != null) {
               fos.close();
            }
         }
      } catch (IOException e) {
         Logger.getInstance()
         .log( e );
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fos);
      }
   }

   /**
    * Drops every keyword equal to key, ignoring case, from every entry and rewrites the current
    * database. The file is rewritten even when nothing matched. Errors are logged, not thrown.
    */
   public void removeKeyword(String key) {
      TAGGDocument ftDoc = getFTDoc();
      TAGGDocument.TAGG.TaggedItem[] allItems =
         ftDoc.getTAGG().getTaggedItemArray();
      int numItems = allItems.length;
      String dbName = TaggConfig.getInstance().getDatabaseFileName();
      FileLock lock = null;

      for (int i = 0; i < numItems; i++) {
         TAGGDocument.TAGG.TaggedItem.Keywords keys =
            allItems[i].getKeywords();
         String[] tagKeywords = keys.getKeywordArray();

         if (tagKeywords == null) {
            // no keywords
         } else {
            int numKeywords = tagKeywords.length;
            ArrayList newKeywordList = new ArrayList();
            boolean match = false;

            for (int k = 0; k < numKeywords; k++) {
               String currentKeyword = tagKeywords[k];

               // For example, keywords [Live, jazz, LIVE] with key "live" become [jazz].
               if (!currentKeyword.equalsIgnoreCase(key)) {
                  newKeywordList.add(currentKeyword);
               } else {
                  match = true;
               }
            }

            // Arrays without a match are left as they were instead of being rewritten with the
            // same values.
            if (match) {
               int num = newKeywordList.size();
               String[] newKeywordArray = new String[num];

               for (int k = 0; k < num; k++) {
                  newKeywordArray[k] = newKeywordList.get(k).toString();
               }

               keys.setKeywordArray(newKeywordArray);
            }
         }
      }

      FileOutputStream fos = null;
      // update the file
      try {
         File file = new File(dbName);
         fos = new FileOutputStream(file);
         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
            // use file lock
            lock = fos.getChannel().lock();
            if (lock != null && lock.isValid()) {
               ftDoc.save(fos);
               lock.release();
               if (fos != null) {
                  fos.close();
               }
            } else {
               Logger.getInstance()
               .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire file lock." );
               JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                              "Error saving changes.\nUnable to aquire file lock. ",
                                              TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              null );
            }
         } else {
            ftDoc.save(fos);
            if (fos != null) {
               fos.close();
            }
         }
      } catch (IOException e) {
         Logger.getInstance()
         .log( e );
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fos);
      }
   }

   /**
    * Applies each old-to-new pair in the map's iteration order to all entries, ignoring case when
    * matching, then rewrites the current database. Each pair sees the results of the pairs applied
    * before it. So {a -> b, b -> c} turns a into c if a -> b happens to be applied first, and into
    * b otherwise; HashMap does not fix that order.
    */
   public void replaceKeyword(HashMap values) {
      // values is a HashMap Containing the Old value as the
      // key and the New value as the value. Do a search/replace.
      TAGGDocument ftDoc = getFTDoc();
      TAGGDocument.TAGG.TaggedItem[] allItems =
         ftDoc.getTAGG().getTaggedItemArray();
      int numItems = allItems.length;
      FileLock lock = null;

      // The outer loop walks the pairs and the inner loops walk every entry and keyword, so the
      // work grows as pairs times entries times keywords.
      Iterator iter = values.keySet().iterator();

      while (iter.hasNext()) {
         Object aKey = iter.next();
         String find = aKey.toString();
         // Each key must map to a non-null value, since toString is called on it.
         String replace = values.get(aKey).toString();

         for (int i = 0; i < numItems; i++) {
            // Get all the keywords for one tag
            TAGGDocument.TAGG.TaggedItem.Keywords keys =
               allItems[i].getKeywords();
            String[] tagKeywords = keys.getKeywordArray();

            if (tagKeywords == null) {
               // no keywords
            } else {
               int numKeywords = tagKeywords.length;
               String[] newKeywordArray = new String[numKeywords];

               for (int k = 0; k < numKeywords; k++) {
                  String currentKeyword = tagKeywords[k];

                  if (currentKeyword.equalsIgnoreCase(find)) {
                     newKeywordArray[k] = replace;
                  } else {
                     newKeywordArray[k] = currentKeyword;
                  }
               }

               // Every keyword array is written back, even when nothing in it matched.
               keys.setKeywordArray(newKeywordArray);
            }
         }
      }

      FileOutputStream fos = null;
      // update the file
      try {
         String dbName = TaggConfig.getInstance().getDatabaseFileName();
         File file = new File(dbName);
         fos = new FileOutputStream(file);
         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
            // use file lock
            lock = fos.getChannel().lock();
            if (lock != null && lock.isValid()) {
               ftDoc.save(fos);
               lock.release();
               if (fos != null) {
                  fos.close();
               }
            } else {
               Logger.getInstance()
               .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire file lock." );
               JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                              "Error saving changes.\nUnable to aquire file lock. ",
                                              TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              null );
            }
         } else {
            ftDoc.save(fos);
            if (fos != null) {
               fos.close();
            }
         }
      } catch (IOException e) {
         Logger.getInstance()
         .log( e );
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fos);
      }
   }

   /**
    * Like the map form, this rewrites every keyword array and saves the file even if no keyword
    * matched, and it only logs errors; with a single pair, no replacement can feed another.
    */
   public void replaceKeyword(String origKey, String newKey) {
      // Replace every keyword equal to origKey (ignoring case) with newKey
      TAGGDocument ftDoc = getFTDoc();
      TAGGDocument.TAGG.TaggedItem[] allItems =
         ftDoc.getTAGG().getTaggedItemArray();
      int numItems = allItems.length;
      FileLock lock = null;

      for (int i = 0; i < numItems; i++) {
         // Get all the keywords for one tag
         TAGGDocument.TAGG.TaggedItem.Keywords keys =
            allItems[i].getKeywords();
         String[] tagKeywords = keys.getKeywordArray();

         if (tagKeywords == null) {
            // no keywords
         } else {
            int numKeywords = tagKeywords.length;
            String[] newKeywordArray = new String[numKeywords];

            for (int k = 0; k < numKeywords; k++) {
               String currentKeyword = tagKeywords[k];

               if (currentKeyword.equalsIgnoreCase(origKey)) {
                  newKeywordArray[k] = newKey;
               } else {
                  newKeywordArray[k] = currentKeyword;
               }
            }

            keys.setKeywordArray(newKeywordArray);
         }
      }

      FileOutputStream fos = null;
      // update the file
      try {
         String dbName = TaggConfig.getInstance().getDatabaseFileName();
         File file = new File(dbName);
         fos = new FileOutputStream(file);
         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
            // use file lock
            lock = fos.getChannel().lock();
            if (lock != null && lock.isValid()) {
               ftDoc.save(fos);
               lock.release();
               if (fos != null) {
                  fos.close();
               }
            } else {
               Logger.getInstance()
               .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire file lock." );
               JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                              "Error saving changes.\nUnable to aquire file lock. ",
                                              TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              null );
            }
         } else {
            ftDoc.save(fos);
            if (fos != null) {
               fos.close();
            }
         }
      } catch (IOException e) {
         Logger.getInstance()
         .log( e );
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fos);
      }
   }

   // Returns the database entries that refer to any of the given files
   public ArrayList filesExist(ArrayList files) {
      // Parses the current database with FilteredParseXML, which adds to msgList only the entries
      // that match the given files, and returns those entries. Errors are logged and whatever was
      // collected so far is returned. If the lock is not valid, the list stays empty.
      String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();
      ArrayList msgList = new ArrayList();
      String volumeLabel = null;
      String volumeName = null;
      boolean cached = false;
      ArrayList cachedVolumeLabels = new ArrayList();
      ArrayList cachedVolumeNames = new ArrayList();
      FileLock lock = null;

      int numFiles = files.size();


      // An empty list returns at once, without opening or locking the database.
      if (numFiles < 1) {
         return msgList;
      }

      FileInputStream inStream = null;
      try {
         inStream = new FileInputStream(xmlFileName);
         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
            // use file lock
            lock = inStream.getChannel().lock(0,java.lang.Long.MAX_VALUE,true);
            // The lock is shared (last argument true), which a read-only channel requires. The
            // library refuses an exclusive lock on a channel obtained from a FileInputStream.
            if (lock != null && lock.isValid()) {
               BufferedInputStream bis = new BufferedInputStream(inStream);
               // Only entries matching the given files are added to msgList
               FilteredParseXML parse = new FilteredParseXML(false, files);
               parse.parse(bis, msgList);
               // Releasing before closing keeps the finally block from releasing twice. Closing
               // bis also closes inStream, leaving closeQuietly nothing to do.
               lock.release();
               bis.close();
            }
         } else {
            BufferedInputStream bis = new BufferedInputStream(inStream);
            // Only entries matching the given files are added to msgList
            FilteredParseXML parse = new FilteredParseXML(false, files);
            parse.parse(bis, msgList);
            bis.close();
         }
      } catch (Exception e) {
         Logger.getInstance()
         .log( e );
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(inStream);
      }
      return msgList;
   }

   /**
    * Returns true when some entry has the item's file, path and volume. Passing the document a
    * batch has already loaded avoids a second read of the file; null makes the method load the
    * current database.
    */
   public boolean fileExistsXBFast(TaggedItemModel item, TAGGDocument ftDoc) {
      // If a TAGGDocument has been supplied use that, rather than
      // loading the database again
      TAGGDocument doc = ftDoc;

      if (doc == null) {
         // This method has been called outside of a batch operation
         doc = getFTDoc();
      }

      TAGGDocument.TAGG.TaggedItem[] allItems =
         doc.getTAGG().getTaggedItemArray();
      int numItems = allItems.length;
      String fileName = "";
      String pathName = "";
      String volName = "";

      // Iterate over each entry in the XML file
      for (int i = 0; i < numItems; i++) {
         fileName = allItems[i].getFile();
         pathName = allItems[i].getPath();
         volName = allItems[i].getVolumeLabel();

         // All three parts are compared ignoring case, so C:\Media and c:\media count as the same
         // path.
         if (fileName.equalsIgnoreCase(item.getFile())) {
            // Check if it has same path and volume name
            if (pathName.equalsIgnoreCase(item.getPath())
                   && volName.equalsIgnoreCase(item.getVolume())) {
               // Matches name, path and volume
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Checks a batch of models against every entry on file, path and volume, ignoring case. With
    * markupBad false it returns true at the first clash, leaving processingTag set to that model's
    * file and path. With markupBad true it sets the file of every clashing model to "*SKIP*", so
    * createTaggedItem passes over it, and returns false.
    */
   public boolean fileExistsXBFast(ArrayList inTags, TAGGDocument ftDoc, boolean markupBad) {
      // If a TAGGDocument has been supplied use that, rather than
      // loading the database again
      TAGGDocument doc = ftDoc;

      if (doc == null) {
         // This method has been called outside of a batch operation
         doc = getFTDoc();
      }

      TAGGDocument.TAGG.TaggedItem[] allItems =
         doc.getTAGG().getTaggedItemArray();
      int numItems = allItems.length;
      int numNewTags = inTags.size();
      String fileName = "";
      String pathName = "";
      String volName = "";

      // Outer loop is the XML file, inner loop the new tags
      for (int i = 0; i < numItems; i++) {
         fileName = allItems[i].getFile();
         pathName = allItems[i].getPath();
         volName = allItems[i].getVolumeLabel();

         for (int x = 0; x < numNewTags; x++) {
            TaggedItemModel item = (TaggedItemModel)inTags.get(x);
            // processingTag is written before each comparison, so when true is returned it names
            // the model that matched.
            processingTag = item.getFileAndPath();

            if (fileName.equalsIgnoreCase(item.getFile())) {
               // Check if it has same path and volume name
               if (pathName.equalsIgnoreCase(item.getPath())
                      && volName.equalsIgnoreCase(item.getVolume())) {
                  // Matches name, path and volume
                  if (!markupBad) {
                     return true;
                  } else {
                     item.setFile("*SKIP*"); // Needs to be skipped because already in db
                  }
               }
            }
         }
      }

      processingTag = "";
      return false;
   }

   // Pass in a full path name to search the database for a match.
   // On a shared database the UNC form of the path is used.
   public TaggedItemModel findTag(String fileAndPath) {
      // Turns a full file path into the parts stored in the database (file name, directory, volume
      // label) and returns the first entry that matches all three, built as a TaggedItemModel. It
      // returns null if nothing matches or an error occurs. On a shared database the directory is
      // converted to its UNC form, and the stored volume label must be "Unknown". Matching is case
      // sensitive, unlike in fileExistsXBFast.
      File file = new File(fileAndPath);
      TaggedItemModel model = null;
      String keyFileName = null;
      String keyFilePath = null;
      String keyUNCPath = null;
      String keyVolume = null;
      String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();
      ArrayList msgList = new ArrayList();
      FileLock lock = null;
      FileInputStream fis = null;

      try {
         keyFileName = file.getName();
         // getCanonicalPath can throw an IOException, which the catch below logs; findTag then
         // returns null.
         keyFilePath = file.getCanonicalPath();
         // Remove the actual filename
         keyFilePath = keyFilePath.substring( 0,
                                              keyFilePath.lastIndexOf(File.separator));

         // A drive root comes back without its separator (e.g. "C:"),
         // so add it back
         if (keyFilePath.indexOf(":") != -1 &&
             keyFilePath.indexOf(File.separator) == -1) {
            keyFilePath = keyFilePath + File.separator;
         }

         // The volume label is looked up for the directory, not the file, and is only used for
         // non-shared matching.
         keyVolume = TaggConfig.getInstance()
                     .getVolumeLabel(keyFilePath);

         // Is current db a shared one? If so, use the UNC name of the path
         if (getInstance().isShared()) {
            // If toUNCName returns null, the non-shared branch runs instead, matching on the local
            // directory and volume.
            keyUNCPath = NetworkDriveList.getInstance()
                         .toUNCName(keyFilePath);
         }

         // Get the database as an input stream so it can be processed
         fis = new FileInputStream(xmlFileName);

         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {

            // use file lock
            lock = fis.getChannel().lock(0, java.lang.Long.MAX_VALUE, true);

            if (lock != null && lock.isValid()) {
               BufferedInputStream bis = new BufferedInputStream(fis);
               ParseXML parse = new ParseXML(false);
               parse.parse(bis, msgList);
               lock.release();
               bis.close();
               // Both branches scan the parsed list in file order and stop at the first match, so
               // an earlier entry wins when several share file, path and volume.
               int numItems = msgList.size();

               if (keyUNCPath != null) {
                  for (int x = 0; x < numItems; x++) {
                     XPPTaggedItem item = (XPPTaggedItem)msgList.get(x);

                     if (item.getPath().equals(keyUNCPath)
                            && item.getFile().equals(keyFileName)
                            && item.getVolLabel().equals("Unknown")) {
                        ArrayList alKeys = item.getKeywords();
                        String keys = "";

                        // Each keyword is followed by a comma, so [rock, live] gives "rock,live,"
                        // as the string passed to the model.
                        for (int k = 0; k < alKeys.size(); k++) {
                           keys += alKeys.get(k) + ",";
                        }

                        model =
                           new TaggedItemModel(
                              item.getTagID(),
                              item.getName(),
                              item.getPath(),
                              item.getVolLabel(),
                              item.getFile(),
                              keys,
                              item.getDesc(),
                              item.getRating(), null);
                        model.setMappedPath(keyFilePath); // Store so we can localise
                        model.setUncPath(keyUNCPath);
                        break;
                     }
                  }
               } else {
                  for (int x = 0; x < numItems; x++) {
                     XPPTaggedItem item = (XPPTaggedItem)msgList.get(x);

                     if (item.getPath().equals(keyFilePath)
                            && item.getFile().equals(keyFileName)
                            && item.getVolLabel().equals(keyVolume)) {
                        ArrayList alKeys = item.getKeywords();
                        String keys = "";

                        for (int k = 0; k < alKeys.size(); k++) {
                           keys += alKeys.get(k) + ",";
                        }

                        model =
                           new TaggedItemModel(
                              item.getTagID(),
                              item.getName(),
                              item.getPath(),
                              item.getVolLabel(),
                              item.getFile(),
                              keys,
                              item.getDesc(),
                              item.getRating(), null);
                        break;
                     }
                  }
               }
            }
         } else {
            // Read without a lock
            BufferedInputStream bis = new BufferedInputStream(fis);
            ParseXML parse = new ParseXML(false);
            parse.parse(bis, msgList);
            bis.close();
            int numItems = msgList.size();
            if (keyUNCPath != null) {
               for (int x = 0; x < numItems; x++) {
                  XPPTaggedItem item = (XPPTaggedItem) msgList.get(x);
                  if (item.getPath().equals( keyUNCPath)
                         && item.getFile().equals( keyFileName)
                         && item.getVolLabel().equals( "Unknown")) {
                     ArrayList alKeys = item.getKeywords();
                     String keys = "";
                     for (int k = 0; k < alKeys.size(); k++) {
                        keys += alKeys.get(k) + ",";
                     }
                     model = new TaggedItemModel(
                        item.getTagID(),
                        item.getName(),
                        item.getPath(),
                        item.getVolLabel(),
                        item.getFile(),
                        keys,
                        item.getDesc(),
                        item.getRating(), null);
                     model.setMappedPath(keyFilePath); // Store so we can localise
                     model.setUncPath(keyUNCPath);
                     break;
                  }
               }
            } else {
               for (int x = 0; x < numItems; x++) {
                  XPPTaggedItem item = (XPPTaggedItem) msgList.get(x);
                  if (item.getPath().equals( keyFilePath)
                         && item.getFile().equals( keyFileName)
                         && item.getVolLabel().equals( keyVolume)) {
                     ArrayList alKeys = item.getKeywords();
                     String keys = "";
                     for (int k = 0; k < alKeys.size(); k++) {
                        keys += alKeys.get(k) + ",";
                     }
                     model = new TaggedItemModel(
                        item.getTagID(),
                        item.getName(),
                        item.getPath(),
                        item.getVolLabel(),
                        item.getFile(),
                        keys,
                        item.getDesc(),
                        item.getRating(), null);
                     break;
                  }
               }
            }
         }
      } catch (Exception err) {
         // Failures are both printed and logged, and model stays null unless a match had already
         // been built.
         err.printStackTrace();
         Logger.getInstance()
         .log( err );
      } finally {
         if (lock !=null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fis);
      }
      return model;
   }

   /**
    * Compares each stored entry's name, ignoring case, with each model's tag name, or with its
    * short name when useShortName is set. It behaves like the batch file check. It returns true at
    * the first clash, with processingTag holding the clashing name. With markupBad, it instead
    * sets every clashing model's file to "*SKIP*" and returns false. Unlike the file check, ftDoc
    * must not be null.
    */
   public boolean taggedItemExistsXBFast(ArrayList inTags, TAGGDocument ftDoc,
                                         boolean markupBad, boolean useShortName) {
      TAGGDocument.TAGG.TaggedItem[] allItems =
         ftDoc.getTAGG().getTaggedItemArray();
      int numItems = allItems.length;
      int numNewTags = inTags.size();
      String tagName = "";
      // Outer loop is the XML file, inner loop the new tags
      for (int i = 0; i < numItems; i++) {
         tagName = allItems[i].getName();

         for (int x = 0; x < numNewTags; x++) {
            TaggedItemModel item = (TaggedItemModel)inTags.get(x);

            if (useShortName) {
               processingTag = item.getShortName();
            } else {
               processingTag = item.getTagName();
            }

            if (tagName.equalsIgnoreCase(processingTag)) {
               if (!markupBad) {
                  return true;
               } else {
                  item.setFile("*SKIP*"); // Needs to be skipped because already in db
               }
            }
         }
      }

      processingTag = "";
      return false;
   }

   /**
    * Writes a new database at databaseName holding only an empty, unshared root with the
    * configured migration level, replacing any file already there. Any failure becomes a
    * DatabaseException.
    */
   public void createDatabase(String databaseName) throws DatabaseException {
      try {
         TAGGDocument ftDocCache = getFTDoc();
         ftDocCache = TAGGDocument.Factory.newInstance();

         TAGGDocument.TAGG tagg = ftDocCache.addNewTAGG();
         tagg.setShared(false);
         tagg.setMigrationlevel(TaggConfig.getInstance().getMigrationlevel());
         ftDocCache.save(new File(databaseName));
      } catch (Exception e) {
         throw new DatabaseException(e);
      }
   }

   /**
    * Same as the one-argument form, but also sets the shared flag. When uncPaths is not null it
    * adds a sharedresources element listing those paths in order; an empty list still adds an
    * empty element.
    */
   public void createDatabase(String databaseName, boolean shared,
                              ArrayList uncPaths) throws DatabaseException {
      try {
         // Write the file with the basic elements
         TAGGDocument ftDocCache = getFTDoc();
         ftDocCache = TAGGDocument.Factory.newInstance();

         TAGGDocument.TAGG tagg = ftDocCache.addNewTAGG();
         tagg.setShared(shared);
         tagg.setMigrationlevel(TaggConfig.getInstance().getMigrationlevel());

         // Write any shared resources into the file
         if (uncPaths != null) {
            TAGGDocument.TAGG.Sharedresources sr = tagg.addNewSharedresources();

            for (int i = 0; i < uncPaths.size(); i++) {
               sr.addUncpath((String)uncPaths.get(i));
            }
         }
         ftDocCache.save(new File(databaseName));
      } catch (Exception e) {
         throw new DatabaseException(e);
      }
   }

   /**
    * Appends ".xml" to the name, so "photos" is created as "photos.xml". It then registers that
    * name with TaggConfig and adds it under the "Default" search folder. The configuration is only
    * touched after the file has been written; if writing fails, the DatabaseException propagates
    * and nothing is registered.
    */
   public void createAndConfigureDatabase(String fileName) throws DatabaseException {
      try {
         fileName = fileName + ".xml";
         createDatabase(fileName);
         TaggConfig.getInstance()
         .addDatabaseName(fileName);
         TaggConfig.getInstance()
         .addSearchFolder("Default",fileName);
      } catch (DatabaseException dbe) {
         throw dbe;
      }
   }

   /**
    * Shared-database variant of the method above, with the same naming and the same registration
    * order.
    */
   public void createAndConfigureDatabase(String fileName, boolean shared,
                                          ArrayList uncPaths) throws DatabaseException {
      try {
         fileName = fileName + ".xml";
         createDatabase(fileName, shared, uncPaths);
         TaggConfig.getInstance()
         .addDatabaseName(fileName);
         TaggConfig.getInstance()
         .addSearchFolder("Default",fileName);
      } catch (DatabaseException dbe) {
         throw dbe;
      }
   }

   /**
    * Parses the whole current database into an XMLBeans document under a shared lock and refreshes
    * isCurrentDBShared and migrationLevel from its root. It returns null when the file cannot be
    * opened or parsed, and the flag and level then keep their previous values. The lock is
    * released and the stream closed before returning. The editors depend on this, because the
    * library throws if a program takes a lock overlapping one it already holds, and they lock the
    * file for writing right after loading here.
    */
   public TAGGDocument getFTDoc() {
      FileLock lock = null;
      FileChannel fc = null;
      TAGGDocument ftDocCache = null;
      FileInputStream fis = null;

      try {
         fis = new FileInputStream(TaggConfig.getInstance().getDatabaseFileName());
         fc = fis.getChannel();

         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {

            // use file lock
            lock = fc.lock(0, Long.MAX_VALUE, true); // shared
            if (lock.isValid()) {
               // The document is parsed straight from fis while the lock is held; the shared flag
               // and level are copied only after a successful parse.
               ftDocCache = TAGGDocument.Factory.parse(fis);
               isCurrentDBShared =
                  ftDocCache.getTAGG().getShared(); // update shared flag
               migrationLevel = ftDocCache.getTAGG().getMigrationlevel();
            } else {
               Logger.getInstance()
               .log(Logger.LOG_ERROR, "Error saving changes.\nUnable to aquire a shared lock." );
               JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                              "Error saving changes.\nUnable to aquire a shared lock.",
                                              TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              null );
            }
         } else {
            ftDocCache = TAGGDocument.Factory.parse(fis);
            isCurrentDBShared = ftDocCache.getTAGG().getShared(); // update shared flag
            migrationLevel = ftDocCache.getTAGG().getMigrationlevel();
         }
      } catch (XmlException e) {
         // unparsable file, returns null
      } catch (IOException e) {
         // unreadable file, returns null
      } finally {
         try {
            if (lock != null && lock.isValid()) {
               lock.release();
            }

            if (fis != null) {
               fis.close();
            }
         } catch (IOException e) {}
      }

      return ftDocCache;
   }

   /**
    * Performs the same load as getFTDoc() for any database file, but leaves isCurrentDBShared and
    * migrationLevel alone, so inspecting another database does not change what isShared reports.
    */
   public TAGGDocument getFTDoc(String database) {
      FileLock lock = null;
      FileChannel fc = null;
      TAGGDocument ftDocCache = null;
      FileInputStream fis = null;

      try {
         fis = new FileInputStream(database);
         fc = fis.getChannel();

         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {

            // use file lock
            lock = fc.lock(0, Long.MAX_VALUE, true); // shared
            if (lock.isValid()) {
               ftDocCache = TAGGDocument.Factory.parse(fis);
            } else {
               Logger.getInstance()
               .log(Logger.LOG_ERROR, "Error.\nUnable to aquire a shared lock.");
               JOptionPane.showMessageDialog( TaggConfig.getMainFrame(),
                                              "Error.\nUnable to aquire a shared lock.",
                                              TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"),
                                              JOptionPane.INFORMATION_MESSAGE,
                                              null );
            }
         } else {
            ftDocCache = TAGGDocument.Factory.parse(fis);
         }
      } catch (XmlException e) {
         // unparsable file, returns null
      } catch (IOException e) {
         // unreadable file, returns null
      } finally {
         try {
            if (lock != null && lock.isValid()) {
               lock.release();
            }

            if (fis != null) {
               fis.close();
            }
         } catch (IOException e) {}
      }

      return ftDocCache;
   }

   /**
    * Returns null when the current database cannot be read. Otherwise it returns the root of a
    * freshly loaded document, and changes made to it stay in memory unless written back.
    */
   public TAGGDocument.TAGG getAllTags() {
      TAGGDocument ftDoc = getFTDoc();
      if (ftDoc != null) {
         return ftDoc.getTAGG();
      } else {
         return null;
      }
   }

   /**
    * Streams only the IDs out of the current database and returns the largest as an int; for
    * example, IDs 3, 17 and 9 give 17. An empty database, an unreadable file or an invalid lock
    * gives 0. An ID that is not a number is logged, and the maximum found before it is returned.
    */
   public int getMaxID() throws DatabaseException {
      String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();
      Vector output = new Vector();
      ArrayList msgList = new ArrayList();
      int max = 0;
      FileLock lock = null;
      FileInputStream fis = null;

      try {
         fis = new FileInputStream(xmlFileName);

         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance()
                    .getJVMVersion().startsWith("1.4"))) {

            // use file lock
            lock =
               fis.getChannel().lock(0, java.lang.Long.MAX_VALUE, true);

            if (lock != null && lock.isValid()) {
               BufferedInputStream bis = new BufferedInputStream(fis);
               FilteredParseXML parse = new FilteredParseXML(false, new ArrayList());
               parse.parseID(bis, msgList);
               lock.release();
               bis.close();

               int id = 0;
               int numItems = msgList.size();

               for (int x = 0; x < numItems; x++) {
                  XPPTaggedItem item = (XPPTaggedItem)msgList.get(x);
                  id = Integer.parseInt(item.getTagID());

                  if (id > max) {
                     max = id;
                  }
               }
            }
         } else {
            // Read without a lock
            BufferedInputStream bis = new BufferedInputStream(fis);

            FilteredParseXML parse = new FilteredParseXML(false, new ArrayList());
            parse.parseID(bis, msgList);

            bis.close();

            int id = 0;
            int numItems = msgList.size();

            for (int x = 0; x < numItems; x++) {
               XPPTaggedItem item = (XPPTaggedItem)msgList.get(x);
               id = Integer.parseInt(item.getTagID());

               if (id > max) {
                  max = id;
               }
            }
         }

         return max;
      } catch (Exception err) {
         Logger.getInstance()
         .log( err);
         return max;
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fis);
      }
   }

   /**
    * Collects every keyword of every entry once, trimmed, in the order first seen. Duplicates are
    * detected with Vector.contains, so the test is case sensitive: " Jazz", "Jazz" and "jazz" give
    * [Jazz, jazz]. On error, the keywords collected so far are returned.
    */
   public Vector getDistinctKeywords() {
      String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();
      Vector keys = new Vector();
      ArrayList msgList = new ArrayList();
      FileLock lock = null;
      FileInputStream fis = null;

      try {
         fis = new FileInputStream(xmlFileName);

         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {

            // use file lock
            lock = fis.getChannel().lock(0, java.lang.Long.MAX_VALUE, true);
            if (lock != null && lock.isValid()) {
               BufferedInputStream bis = new BufferedInputStream(fis);
               ParseXML parse = new ParseXML( false);
               parse.parse(bis, msgList);
               lock.release();

               if (bis != null) {
                  bis.close();
               }

               int numItems = msgList.size();
               for (int x = 0; x < numItems; x++) {
                  XPPTaggedItem item = (XPPTaggedItem) msgList.get(x);
                  // skip keywords that have already been collected
                  ArrayList currentKeys = item.getKeywords();
                  int numKeys = currentKeys.size();

                  for (int i = 0; i < numKeys; i++) {
                     String key = currentKeys.get(i).toString().trim();

                     if (!keys.contains(key)) {
                        keys.add(key);
                     }
                  }
               }
            }
         } else {
            // Read without a lock
            BufferedInputStream bis = new BufferedInputStream(fis);
            ParseXML parse = new ParseXML( false);
            parse.parse(bis, msgList);

            if (bis != null) {
               bis.close();
            }

            int numItems =  msgList.size();

            for (int x = 0; x < numItems; x++) {
               XPPTaggedItem item = (XPPTaggedItem) msgList.get(x);
               // skip keywords that have already been collected
               ArrayList currentKeys = item.getKeywords();
               int numKeys = currentKeys.size();

               for (int i = 0; i < numKeys; i++) {
                  String key = currentKeys.get(i).toString().trim();

                  if (!keys.contains(key)) {
                     keys.add(key);
                  }
               }
            }
         }
         return keys;
      } catch (Exception err) {
         Logger.getInstance()
         .log( err );
         return keys;
      } finally {
         if(lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fis);
      }
   }

   /**
    * With only apostrophes the input is wrapped in double quotes; with no apostrophe it is wrapped
    * in apostrophes. With both kinds, it is split at each apostrophe and rebuilt with concat, so
    * it's "x" becomes concat('it',"'",'s "x"').
    */
   public static String SafeXpathString( String input) {
      // returns s string that is safe for use
      // with the Xpath engine by figuring out what Quoting
      // laguage is most appropriate.
      boolean sngl_qt = input.indexOf("'") > -1;
      boolean reg_qt = input.indexOf("\"") > -1;
      String output = "";

      if(sngl_qt && reg_qt) {
         // input contains both a ' character and a " character
         // so the parts have to be joined with concat()
         String[] parts = input.split("'", -1);
         // The -1 limit on split keeps empty pieces, so a trailing apostrophe survives: a' gives
         // parts [a, ""] and the result concat('a',"'",'').
         output = "concat('";

         for(int i=0; i < parts.length; i++) {
            if( i > 0 ) {
               // we are not on the first part so we will have to
               // concatenate this element to the previous ones
               output = output + ",\"'\",'";
            }

            output = output + parts[i] + "'";
         }

         output = output + ")";
      } else if (sngl_qt && !reg_qt) {
         // input contains ' so quote in "
         output = "\""+input+"\"";
      } else {
         // input does not contain ' so quote in '
         output = "'"+input+"'";
      }

      return output;
   }

   /**
    * Sets the status cell (9) of every result row from the path (5), volume label (6) and full
    * path (10) cells that runSearch and displayAll fill. Each row starts as IND_OK. A volume label
    * already seen missing marks later rows with that label missing without looking again. A label
    * already seen present only needs the file test. A new label is checked against the first root
    * whose path occurs in the row's path.
    */
   public void checkFiles(SearchTableModel resultsTableModel) {
      int numResults = resultsTableModel.getRowCount();
      String fileAndPath = "";
      File currentFile = null;
      HashMap missingVolumes = new HashMap();
      HashMap presentVolumes = new HashMap();
      String presentVol = null;
      String tagVol = null;
      String path = null;
      File[] roots = File.listRoots();
      FileSystemView fsv = FileSystemView.getFileSystemView();
      boolean rootNotFound = true;

      // Volumes already found present or missing are remembered
      // so each one is only looked up once
      for(int i=0; i < numResults; i++) {
         path = resultsTableModel.getValueAt(i, 5).toString();

         // A null volume cell becomes "", which is then cached like any other label.
         if (resultsTableModel.getValueAt(i, 6) == null) {
            tagVol = "";
         } else {
            tagVol = resultsTableModel.getValueAt(i, 6).toString();
         }

         fileAndPath = resultsTableModel.getValueAt(i, 10).toString();
         resultsTableModel.setValueAt(IND_OK, i, 9);

         if (missingVolumes.containsKey(tagVol)) {
            // Volume is already known to be offline
            resultsTableModel.setValueAt(IND_VOLUME_MISSING, i, 9);
         } else {
            if (presentVolumes.containsKey(tagVol)) {
               // Volume is known to be present, only the file needs checking
               currentFile = new File(fileAndPath);

               if (currentFile == null || !currentFile.exists()) {
                  resultsTableModel.setValueAt(IND_FILE_MISSING, i, 9);
               }
            } else {
               // Find the root the path is on and compare its volume name
               for(int v=0; v<roots.length; v++) {
                  // indexOf rather than a prefix test is used, so a root counts when its path
                  // appears anywhere in the row's path. With roots C:\ and D:\, a path D:\music
                  // skips C:\ and stops at D:\.
                  if (path.indexOf(roots[v].getPath()) < 0) {
                     // path is not on this root
                     rootNotFound=true;
                     continue;
                  }

                  // The root's display name from FileSystemView is compared with the stored label,
                  // ignoring case.
                  presentVol =
                     fsv.getSystemDisplayName(roots[v]);

                  if (presentVol != null &&
                         presentVol.equalsIgnoreCase(tagVol) ) {
                     presentVolumes.put(tagVol,"");
                     rootNotFound = false;
                     currentFile = new File(fileAndPath);

                     if (currentFile == null || !currentFile.exists()) {
                        resultsTableModel.setValueAt(IND_FILE_MISSING, i, 9);
                     }

                     break;
                  } else {
                     // A mismatch records the label as missing for all later rows. The break below
                     // ends the search at this first matching root, so other roots are not tried.
                     missingVolumes.put(tagVol,"");
                     resultsTableModel.setValueAt(IND_VOLUME_MISSING, i, 9);
                     rootNotFound = false;
                  }

                  break;
               }

               // When no root contains the path, the volume cannot be compared, so the row is
               // marked volume missing only if the file itself cannot be found.
               if (rootNotFound) {
                  currentFile = new File( fileAndPath);

                  if (currentFile == null || !currentFile.exists()) {
                     resultsTableModel.setValueAt(IND_VOLUME_MISSING, i, 9);
                  }
               }
            }
         }
      }
   }

   /**
    * Used in finally blocks after the normal path has usually closed the stream already; closing a
    * file stream twice has no effect. A failure is logged rather than thrown, so it cannot replace
    * an exception already on its way out.
    */
   private static void closeQuietly(Closeable s) {
      if (s != null) {
         try {
            s.close();
         } catch (IOException e) {
            Logger.getInstance()
            .log(e );
         }
      }
   }

   private void printXMLPullError(XmlPullParserException e, String xmlFileName) {
      int lineNum = e.getLineNumber();
      int columnNumber = e.getColumnNumber();
      String exceptionMsg = e.getMessage();
      String errMsg = xmlFileName + "("
                      + lineNum + ", " + columnNumber + "): "
                      + exceptionMsg;
   }

   /**
    * Counts entries by parsing the whole current database with ParseXML and posts the count to the
    * status panel. Any read or parse error is logged and the panel keeps its previous count;
    * nothing is thrown.
    */
   public void updateDBSize() {
      String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();
      ArrayList msgList = new ArrayList();
      int dbSize = 0;
      FileLock lock = null;
      FileInputStream fis = null;
      try {
         fis = new FileInputStream(xmlFileName);
         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
            // use file lock
            lock = fis.getChannel().lock(0, java.lang.Long.MAX_VALUE, true);
            if (lock != null && lock.isValid()) {
               BufferedInputStream bis = new BufferedInputStream(fis);
               ParseXML parse = new ParseXML( false);
               parse.parse( bis, msgList);
               lock.release();
               if (bis != null) {
                  bis.close();
               }
               dbSize = msgList.size();
               StatusPanel.getInstance().setTaggedItemsCount(dbSize);
            }
         } else {
            BufferedInputStream bis = new BufferedInputStream(fis);
            ParseXML parse = new ParseXML( false);
            parse.parse( bis, msgList);
            if (bis != null) {
               bis.close();
            }
            dbSize = msgList.size();
            StatusPanel.getInstance().setTaggedItemsCount(dbSize);
         }
      } catch (java.io.FileNotFoundException e) {
         Logger.getInstance()
         .log(e);
      } catch (IOException e) {
         Logger.getInstance()
         .log(e);
      } catch (XmlPullParserException e) {
         Logger.getInstance()
         .log( e );
         printXMLPullError(e, xmlFileName);
      } catch (ParseException e) {
         Logger.getInstance()
         .log( e );
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fis);
      }
   }

   /**
    * Lists every entry of the current database as a table row, in file order. Each row has 14
    * cells: extension, name, description, file, an empty status, path, volume, keywords, ID, file
    * status, path joined to file with sep, rating, size in bytes and formatted modification time.
    * checkFiles relies on cells 5, 6, 9 and 10 of this layout. Because it is synchronized on the
    * singleton, it cannot run while runSearch is replacing shortListed.
    */
   public synchronized Vector displayAll() {
      DateFormat dateFormatter = DateFormat.getDateTimeInstance();
      ArrayList msgList = new ArrayList();
      String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();
      Vector output = new Vector();
      FileLock lock = null;
      FileInputStream fis = null;

      try {
         fis = new FileInputStream(xmlFileName);

         if (TaggConfig.getInstance().getOS() == 1
                || (TaggConfig.getInstance().getOS() == 2
                    && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {

            // use file lock
            lock =
               fis.getChannel().lock(0, java.lang.Long.MAX_VALUE, true);

            if (lock != null && lock.isValid()) {
               BufferedInputStream bis = new BufferedInputStream(fis);
               ParseXML parse = new ParseXML( false);
               // The short list is emptied but not filled here, so a build-mode runSearch made
               // right after this has nothing to narrow.
               shortListed = new ArrayList();
               parse.parse(bis, msgList);
               lock.release();

               if (bis != null) {
                  bis.close();
               }

               int numItems = msgList.size();

               for (int i = 0; i < numItems; i++) {
                  Vector row = new Vector();
                  XPPTaggedItem item = (XPPTaggedItem)msgList.get(i);
                  row.add(item.getExt());
                  row.add(item.getName());
                  row.add(item.getDesc());
                  row.add(item.getFile());
                  row.add(""); // status
                  row.add(item.getPath());
                  row.add(item.getVolLabel());

                  ArrayList keys = item.getKeywords();
                  int numKeys = keys.size();
                  // keysOutput stays null for an entry without keywords. Otherwise the keywords
                  // are joined with commas and no trailing one, so [rock, live] gives rock,live.
                  String keysOutput = null;

                  for (int k = 0; k < numKeys; k++) {
                     if (k == 0) {
                        keysOutput =
                           keys.get(k).toString();
                     } else {
                        keysOutput += "," + keys.get(k).toString();
                     }
                  }

                  row.add(keysOutput);
                  row.add(item.getTagID());
                  row.add(fileExists);
                  // With the backslash setting, path C:\media and file a.mp3 give C:\media\a.mp3.
                  row.add(item.getPath() + sep + item.getFile());
                  row.add(item.getRating());

                  File f = new File(item.getPath() + sep + item.getFile());

                  // A size of -1 and a null date mark a file that is not on disk at the time of
                  // listing.
                  if (f.exists()) {
                     row.add(new Long(f.length())); // Size
                     row.add(
                        dateFormatter.format(
                           new Date(f.lastModified())));
                  } else {
                     row.add(new Long(-1));
                     row.add(null);
                  }

                  output.add(row);
               }
            }
         } else {
            // Read without a lock
            BufferedInputStream bis = new BufferedInputStream(fis);
            ParseXML parse = new ParseXML( false);
            shortListed = new ArrayList();
            parse.parse(bis, msgList);
            if (bis != null) {
               bis.close();
            }

            int numItems = msgList.size();

            for (int i = 0; i < numItems; i++) {
               Vector row = new Vector();
               XPPTaggedItem item = (XPPTaggedItem)msgList.get(i);
               row.add(item.getExt());
               row.add(item.getName());
               row.add(item.getDesc());
               row.add(item.getFile());
               row.add(""); // status
               row.add(item.getPath());
               row.add(item.getVolLabel());

               ArrayList keys = item.getKeywords();
               int numKeys = keys.size();
               String keysOutput = null;

               for (int k = 0; k < numKeys; k++) {
                  if (k == 0) {
                     keysOutput =
                        keys.get(k).toString();
                  } else {
                     keysOutput += "," + keys.get(k).toString();
                  }
               }

               row.add(keysOutput);
               row.add(item.getTagID());
               row.add(fileExists);
               row.add(item.getPath() + sep + item.getFile());
               row.add(item.getRating());

               File f = new File(item.getPath() + sep + item.getFile());

               if (f.exists()) {
                  row.add(new Long(f.length())); // Size
                  row.add(
                     dateFormatter.format(
                        new Date(f.lastModified())));
               } else {
                  row.add(new Long(-1));
                  row.add(null);
               }

               output.add(row);
            }
         }
      } catch (FileNotFoundException e) {
         System.out.println(
            "Error opening file " + xmlFileName + " = " + e);
      } catch (IOException e) {
         System.out.println(xmlFileName + ": IOException = " + e);
      } catch (XmlPullParserException e) {
         printXMLPullError(e, xmlFileName);
      } catch (ParseException e) {
         System.out.println(e);
      } finally {
         if (lock != null && lock.isValid()) {
            try {
               lock.release();
            } catch (IOException ioe) {
               Logger.getInstance()
               .log(ioe );
            }
         }
         closeQuietly(fis);
      }

      return output;
   }

   /**
    * Searches either the whole current database or, in build mode, the previous result held in
    * shortListed, and returns rows in the same 14-cell layout as displayAll. Search terms are
    * applied in turn, each working on what the previous one left, so terms combine with AND. A
    * term starting with "-" removes matching entries instead. filterTypes restricts results to the
    * listed extensions, ignoring case. The final list is left in shortListed for the next
    * build-mode search.
    */
   public synchronized Vector runSearch( Object[] searchTerms,
                                         String[] filterTypes,
                                         boolean buildMode) {
      String xmlFileName = TaggConfig.getInstance().getDatabaseFileName();
      Vector output = new Vector();
      boolean hit = false;
      String currentTerm = null;
      // The search settings are read once per call. The entry name is always searched, the other
      // fields only when their setting is on, and negated terms ignore these settings.
      boolean searchDir = TaggConfig.getInstance().getSearchDirectoryNames();
      boolean searchVol = TaggConfig.getInstance().getSearchVolumeLabel();
      boolean searchKeys = TaggConfig.getInstance().getSearchKeywords();
      boolean searchFileName = TaggConfig.getInstance().getSearchFileNames();
      boolean searchDesc = TaggConfig.getInstance().getSearchDescription();
      String tagName = null;
      String tagPath = null;
      String tagVol = null;
      DateFormat dateFormatter = DateFormat.getDateTimeInstance();

      try {
         ArrayList msgList = new ArrayList();

         if (!buildMode) {
            // Read the whole database; in build mode the previous
            // short list is searched instead
            BufferedInputStream bis = null;
            FileLock lock = null;
            FileChannel fc = null;
            try {
               FileInputStream fis = new FileInputStream(xmlFileName);
               fc = fis.getChannel();
               if (TaggConfig.getInstance().getOS() == 1
                      || (TaggConfig.getInstance().getOS() == 2
                          && !TaggConfig.getInstance().getJVMVersion().startsWith("1.4"))) {
                  // use shared file lock
                  lock = fc.lock(0, Long.MAX_VALUE, true); // shared
                  // Closing bis in the finally block below also closes the channel, and by the
                  // library's rules that releases the lock. So isValid is already false when
                  // release is considered there.
                  bis = new BufferedInputStream(fis);
                  ParseXML parse = new ParseXML( false);

                  // Results are kept so they can be used later for a shortcut search
                  shortListed = new ArrayList();
                  // A non-build search starts from an empty short list. If neither the filter pass
                  // nor any term assigns it, it stays empty after the call.
                  parse.parse(bis, msgList);
               } else {
                  // read the database without a file lock
                  bis = new BufferedInputStream(fis);
                  ParseXML parse = new ParseXML( false);

                  // Results are kept so they can be used later for a shortcut search
                  shortListed = new ArrayList();
                  parse.parse(bis, msgList);
               }
            } catch (IOException ioe) {
               // Read errors are printed, and the search goes on with whatever entries were parsed
               // before the error.
               ioe.printStackTrace();
            } finally {
               if (bis != null) {
                  bis.close();
               }

               if (lock != null && lock.isValid()) {
                  lock.release();
               }
            }
         } else {
            // Use short list
            msgList = shortListed;
         }

         int numSearchTerms = searchTerms.length;
         int numItems = msgList.size();
         boolean removeItem = false;
         boolean notOperator = false;

         // This filter-only pass needs no terms, a filter list and the display-all setting. With
         // no terms and this pass not taken, every entry read is returned unfiltered.
         if ((numSearchTerms == 0) && (filterTypes != null)
                && TaggConfig.getInstance().getDisplayAllTags()) {
            // No search terms provided, but filter types have been.
            // Keep only the items passing the filter.
            removeItem = false;

            // shortListed and msgList are the same list here, so removing through shortListed
            // shrinks msgList too; numItems is refreshed and x is stepped back. With extensions
            // [mp3, jpg, mp3] and filter mp3, the jpg at x = 1 is removed, x returns to 0, and the
            // next pass checks the second mp3, now at index 1.
            shortListed = msgList;

            for (int x = 0; x < numItems; x++) {
               removeItem = false;
               XPPTaggedItem item = (XPPTaggedItem) msgList.get(x);

               String currentExt = item.getExt();
               boolean filterPass = false;

               for (int f = 0; f < filterTypes.length; f++) {
                  if (currentExt.equalsIgnoreCase(filterTypes[f])) {
                     filterPass = true;
                     break;
                  }
               }

               if (!filterPass) {
                  removeItem = true;
               }

               if (removeItem) {
                  shortListed.remove(item);
                  numItems = msgList.size();
                  x--;
               }
            }
         }

         for (int i = 0; i < numSearchTerms; i++) {
            notOperator = false;
            // Terms are lowercased and trimmed, and each field is lowercased before the substring
            // test, so matching ignores case.
            currentTerm =
               searchTerms[i].toString().toLowerCase().trim();

            if (currentTerm.length() > 0
                   && currentTerm.substring(0, 1).equals("-")) {
               // 1st char is the not operator '-' so remove matching items
               currentTerm =
                  currentTerm.substring(
                     1, currentTerm.length());

               removeItem = false; // default display unless a filter rule says otherwise

               // As in the filter pass, removal goes through the shared list, so msgList shrinks
               // with it and x is stepped back after each removal.
               shortListed = msgList;

               // A bare "-" leaves an empty term, which removes nothing; for that term the
               // extension filter is not applied either.
               if (currentTerm.length() > 0) {
                  for (int x = 0; x < numItems; x++) {
                     removeItem = false;
                     XPPTaggedItem item = (XPPTaggedItem) msgList.get(x);

                     // A negated term checks name, path, volume, file, description and keywords;
                     // an entry is removed as soon as one field contains the term.
                     String testVal = item.getName();

                     if (testVal != null
                            && testVal.toLowerCase().indexOf(currentTerm)
                            != -1) {
                        removeItem = true;
                     }

                     testVal = item.getPath();

                     if (testVal != null && !removeItem
                            && testVal.toLowerCase().indexOf(currentTerm)
                            != -1) {
                        removeItem = true;
                     }

                     testVal = item.getVolLabel();

                     if (testVal != null && !removeItem
                            && testVal.toLowerCase().indexOf(currentTerm)
                            != -1) {
                        removeItem = true;
                     }

                     testVal = item.getFile();

                     if (testVal != null && !removeItem
                            && testVal.toLowerCase().indexOf(currentTerm)
                            != -1) {
                        removeItem = true;
                     }

                     testVal = item.getDesc();

                     if (testVal != null && !removeItem
                            && testVal.toLowerCase().indexOf(currentTerm)
                            != -1) {
                        removeItem = true;
                     }

                     // Items failing the extension filter are removed too
                     if (!buildMode && filterTypes != null) {
                        // In non-build mode the extension filter also removes entries here, so a
                        // search made only of negated terms still applies the filter.
                        String currentExt = item.getExt();
                        boolean filterPass = false;

                        for (int f = 0; f < filterTypes.length; f++) {
                           if (currentExt.equalsIgnoreCase(filterTypes[f])) {
                              filterPass = true;
                              break;
                           }
                        }

                        if (!filterPass) {
                           removeItem = true;
                        }
                     }

                     // A negated term is checked against all keywords
                     if (item.getKeywords() != null && !removeItem) {
                        ArrayList keys = item.getKeywords();
                        int numKeys = keys.size();

                        for (int k = 0; k < numKeys; k++) {
                           if (keys.get(k).toString().toLowerCase().indexOf(
                                  currentTerm)
                                  != -1) {
                              removeItem = true;
                              break;
                           }
                        }
                     }

                     if (removeItem) {
                        shortListed.remove(item);
                        numItems = msgList.size();
                        x--; // list shrank, recheck the same index
                     }
                  }
               }
            }
            else {
               // Keep only the items matching the term
               shortListed = new ArrayList();

               // A positive term builds a new list, so msgList keeps all candidates while matches
               // collect in shortListed. hit ensures each entry is added once, even when several
               // fields match.
               for (int x = 0; x < numItems; x++) {
                  XPPTaggedItem item = (XPPTaggedItem) msgList.get(x);

                  hit = false;
                  tagName = item.getName();

                  if (tagName != null
                         && tagName.toLowerCase().indexOf(currentTerm) != -1) {
                     hit = true;
                     shortListed.add(item);
                  }

                  if (searchDir) {
                     tagPath = item.getPath();

                     if (!hit && tagPath != null
                            && tagPath.toLowerCase()
                            .indexOf(currentTerm) != -1) {
                        hit = true;
                        shortListed.add(item);
                     }
                  }

                  if (searchVol) {
                     tagVol = item.getVolLabel();

                     if (!hit && tagVol != null
                            && tagVol.toLowerCase()
                            .indexOf(currentTerm) != -1) {
                        hit = true;
                        shortListed.add(item);
                     }
                  }

                  if (searchKeys && !hit && item.getKeywords() != null) {
                     ArrayList keys = item.getKeywords();
                     int numKeys = keys.size();

                     for (int k = 0; k < numKeys; k++) {
                        if (keys.get(k).toString().toLowerCase().indexOf(
                               currentTerm)
                               != -1) {
                           hit = true;
                           shortListed.add(item);
                           break; // dont search no more if we find one
                        }
                     }
                  }

                  if (searchFileName && !hit && item.getFile() != null) {
                     String test = item.getFile().toLowerCase();

                     if (test.indexOf(currentTerm) != -1) {
                        hit = true;
                        shortListed.add(item);
                     }
                  }

                  // Description might be null
                  if (searchDesc && !hit && item.getDesc() != null) {
                     String test = item.getDesc().toLowerCase();

                     if (test.indexOf(currentTerm) != -1) {
                        hit = true;
                        shortListed.add(item);
                     }
                  }

                  // The extension filter only needs checking for hits
                  if (!buildMode && hit && filterTypes != null) {
                     // The filter runs only after a hit and removes the entry just added; in build
                     // mode it is skipped.
                     String currentExt = item.getExt();
                     boolean filterPass = false;
                     for (int f = 0; f < filterTypes.length; f++) {
                        if (currentExt.equalsIgnoreCase(filterTypes[f])) {
                           filterPass = true;
                           break;
                        }
                     }

                     if (!filterPass) {
                        shortListed.remove(item);
                     }
                  }
               }
            }

            // The next term searches only what this term left
            msgList = shortListed;
            // For example, the terms [beach, -night] first keep entries containing beach, then
            // remove those among them containing night.
            numItems = msgList.size();
         }

         // Rows are built exactly as in displayAll, including a size of -1 and a null date for
         // files not found on disk.
         for (int i = 0; i < numItems; i++) {
            Vector row = new Vector();
            XPPTaggedItem item = (XPPTaggedItem) msgList.get(i);
            row.add(item.getExt());
            row.add(item.getName());
            row.add(item.getDesc());
            row.add(item.getFile());
            row.add(""); //status
            row.add(item.getPath());
            row.add(item.getVolLabel());

            ArrayList keys = item.getKeywords();
            int numKeys = keys.size();
            String keysOutput = null;

            for (int k = 0; k < numKeys; k++) {
               if (k == 0) {
                  keysOutput = keys.get(k).toString();
               } else {
                  keysOutput += "," + keys.get(k).toString();
               }
            }

            row.add(keysOutput);
            row.add(item.getTagID());
            row.add(fileExists);
            row.add(item.getPath() + sep + item.getFile());
            row.add(item.getRating());

            File file = new File(item.getPath() + sep + item.getFile());

            if (file.exists()) {
               row.add(new Long(file.length())); // file size
               row.add(dateFormatter.format(new Date(file.lastModified())));
            } else {
               row.add(new Long(-1));
               row.add(null);
            }

            output.add(row);
         }
      } catch (FileNotFoundException e) {
         // Parser and file errors are printed, and the rows built so far are returned, which may
         // be none.
         System.out.println("Error opening file " + xmlFileName + " = " + e);
      } catch (IOException e) {
         System.out.println(xmlFileName + ": IOException = " + e);
      } catch (XmlPullParserException e) {
         printXMLPullError(e, xmlFileName);
      } catch (ParseException e) {
         System.out.println(e);
      }

      return output;
   }
}
