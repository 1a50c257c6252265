/*
 * Builds and shows one shared popup menu that fills a search field with tags or saved-search
 * terms. Dictionary updates for the current database refill the sorted tag list and call build(),
 * which rebuilds every section from scratch. showMenu records the calling search support in ref,
 * and the item listener and setSelectedTag write into that caller's search field. Saved searches
 * come from Tagg.database, and bundles come from Tagg.deliciousManager when that option is enabled
 * in TaggConfig. Listeners added through addTagMenuListener are told each time the saved-search
 * section is rebuilt.
 */
package com.welsavex;

import com.welsavex.database.AdvancedSearchSupport;
import com.welsavex.delicious.Bundle;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Shared popup menu for a search field, with sections in this order: saved searches (then New
 * Search Folder), used tags grouped by first character and all together, then Delicious bundles
 * when enabled. It is rebuilt whenever the dictionary for the current database changes.
 */
public class TagMenu extends JPopupMenu implements DictionaryObserver {
    
    /**
     * Only tags whose upper-cased first character is one of these 36 keys get a per-letter
     * submenu; a tag such as "#x" still appears under "All".
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    
    Font font = TaggResources.PRIMARY_FONT_PLAIN;
    Font plainFont;
    
    /**
     * Created lazily by getInstance and shared by every search field that shows the menu.
     */
    private static TagMenu instance = null;
    
    /**
     * One listener instance serves every tag and bundle item; it tells them apart by whether the
     * item has a component name.
     */
    TagMenuItemListener tagMenuItemListener = new TagMenuItemListener();
    /**
     * Refilled by dbDictionaryChanged and sorted in place by build; getDistinctTags hands out this
     * same list object.
     */
    List<String> distinctKeywords = Collections.synchronizedList(new ArrayList<String>());
    
    JMenu mnuSavedSearches = new JMenu("Saved Searches");
    JMenu mnuCurrentTags = new JMenu("Used Tags");
    
    List<TagMenuListener> listeners = new ArrayList<>();
    
    /**
     * The search support that last opened the menu; null until the first showMenu, and while it is
     * null, clicks and setSelectedTag do nothing.
     */
    AdvancedSearchSupport ref = null;
    
    /**
     * Created once here and re-added after a separator at the end of each buildSearchMenu, so it
     * always closes the saved-search submenu.
     */
    JMenuItem mnuAddFolder = new JMenuItem("New Search Folder");
    
    private TagMenu() { 
        // Every item built later uses this 11-point plain font; only letter submenus that receive
        // a tag switch to a bold font.
        plainFont = font.deriveFont(Font.PLAIN, 11f);
        mnuAddFolder.setFont(plainFont);
        mnuAddFolder.setBackground(Color.white);
        mnuAddFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                new NewSearchFolderDialog(TaggConfig.getInstance().getMainFrame(), true);
            }
        });
    }
    
    /**
     * Duplicate registrations are ignored, so each listener gets at most one savedSearchAction
     * call per rebuild.
     */
    public void addTagMenuListener(TagMenuListener listener) { 
        if(!listeners.contains(listener)) { 
            listeners.add(listener);
        }
    }
    
    public void removeTagMenuListener(TagMenuListener listener) { 
        listeners.remove(listener);
    }
    
    /**
     * Called at the end of buildSearchMenu, so listeners hear about every rebuild of the
     * saved-search section, including those triggered by build().
     */
    private void savedSearchActionPerformed() { 
        for(TagMenuListener listener : listeners) { 
            listener.savedSearchAction();
        }
    }
    
    public AdvancedSearchSupport getRef() { return ref; }
    
    public static TagMenu getInstance() { 
        if(instance == null) { 
            instance = new TagMenu();
        }
        return instance;
    }
    
    /**
     * Completion is ignored; the menu reacts only to dbDictionaryChanged.
     */
    @Override
    public void dbDictionaryCompleted(String dbName, TreeMap dictionary) { } 
    
    /**
     * Synchronized with build and getDistinctTags, so the list is not cleared while a rebuild is
     * reading it.
     */
    @Override
    public synchronized void dbDictionaryChanged(String dbName, TreeMap<String, Integer> dictionary) {
        
        boolean hideStructs = TaggConfig.getInstance().getHideInternalStructs();
        
        String currentDBName = TaggConfig.getInstance().getDatabaseFileName();
        // Updates for any database other than the one currently open in TaggConfig are dropped
        // without touching the menu.
        if(dbName.equals(currentDBName)) { 
            if(Tagg.DIAGNOSTIC_MODE) { 
                System.out.println("dictionary load complete, changes made");
            }
            
            // The clear happens before the null check, so a null dictionary leaves the list empty
            // but skips build(), and the menu keeps its previous items until the next rebuild.
            distinctKeywords.clear();

            if(dictionary != null) { 

                for(String tag : dictionary.keySet()) {

                    // Filtered here only when internal structures are hidden; build() skips "I-"
                    // tags from the menu in either case.
                    if (hideStructs && tag.startsWith("I-")) { 
                        continue; // skip internal tags
                    } 

                    if(distinctKeywords.contains(tag)) { continue; } // ignore duplicates

                    // Empty tags are dropped.
                    if(tag.length() > 0) { 
                        distinctKeywords.add(tag);
                    }

                }

                build();
            }
        }
    }
    
    public void showMenu(AdvancedSearchSupport caller, int x, int y) { 
        showMenu(caller, x, y, true);
    }
    
    /**
     * The caller must be non-null, because it is used straight away as the popup's anchor.
     */
    public void showMenu(AdvancedSearchSupport caller, int x, int y, boolean showSavedSearches) {
        ref = caller;
        // Passing false hides the saved-search submenu for this showing only; the next showMenu
        // call sets it again.
        mnuSavedSearches.setVisible(showSavedSearches);
        this.show(ref.getSearchField(), x, y);
    }
    
    public void hideMenu() {
        this.setVisible(false);
    }
    
    /**
     * Appends the tag with no separator, wrapping it in quotes if it contains a space: text "a "
     * plus tag "my tag" gives a "my tag" in quotes after "a ".
     */
    public void setSelectedTag(String tag) { 
        if(ref != null && tag != null) { 
            if(tag.indexOf(" ") != -1) { tag = "\"" + tag + "\""; }
            ref.getSearchField().setText(ref.getSearchField().getText() + tag );
        }
    }
    
    public synchronized List<String> getDistinctTags() { 
        return distinctKeywords;
    }
    
    /**
     * Clears the popup and re-adds its sections in order: saved searches, then Used Tags (letter
     * submenus followed by All), then bundles when enabled.
     */
    public synchronized void build() {
        
        if (Tagg.DIAGNOSTIC_MODE) { 
            System.out.println("TagMenu.build()");
        }
        
        this.removeAll();
        
        this.setFont(plainFont);
        this.setBackground(Color.white);

        // SAVED SEARCH MENU

        buildSearchMenu();
        
        add(mnuSavedSearches);
        
        // Sorts in natural String order, so upper-case tags come before lower-case ones and the
        // All list and letter submenus follow that order.
        Collections.sort(distinctKeywords);
        
        // A fresh submenu is built on each call, since the old one was removed with removeAll.
        mnuCurrentTags = new JMenu("Used Tags");

        mnuCurrentTags.setHorizontalTextPosition(SwingConstants.LEFT);
        mnuCurrentTags.setFont(plainFont);
        mnuCurrentTags.setBackground(Color.white);

        int numDistinct = distinctKeywords.size();

        HashMap<String, JMenu> subMenus = new HashMap<String, JMenu>();

        JMenu mnuAllItems = new JMenu("All");
        
        // With a nonzero row count, GridLayout derives the number of columns from the item count:
        // 100 tags give 48 rows and three columns, the last one partly filled.
        int numRows = 48;
        GridLayout gl = new GridLayout(numRows, 1);
        if(numDistinct > numRows) {
            gl = new GridLayout(numRows, (numDistinct / numRows));
        }
        // With no tags this becomes GridLayout(0, 1), a single column.
        if(numDistinct <= numRows) { 
            gl = new GridLayout(numDistinct, 1);
        }
        mnuAllItems.getPopupMenu().setBackground(Color.white);
        mnuAllItems.getPopupMenu().setLayout(gl);
        
        mnuAllItems.setHorizontalTextPosition(SwingConstants.LEFT);
        mnuAllItems.setFont(plainFont);
        mnuAllItems.setBackground(Color.white);

        // First pass: counts the non-internal tags under each upper-cased first character so each
        // letter submenu's grid can be sized before it is filled.
        Map<String, Integer> tagCountsByLetter = new HashMap<String, Integer>();
        
        for(int i = 0; i < numDistinct; i++) { 

            String key = distinctKeywords.get(i).trim();
            String letter = key.substring(0, 1).toUpperCase();
            
            if(key.startsWith("I-")) { continue; } // internal tag
            
            if(tagCountsByLetter.containsKey(letter)) { 
                Integer val = tagCountsByLetter.get(letter);
                val += 1;
                tagCountsByLetter.put(letter, val);
            } else { 
                tagCountsByLetter.put(letter, 1);
            }
        }// end distinctKeywords for loop
        
        // All 36 submenus are created and mapped, but only letters that have tags are attached to
        // Used Tags; the others stay empty and unattached.
        for(int i = 0; i < letters.length; i++) {  

            JMenu subMenu = new JMenu(letters[i]);

            subMenu.getPopupMenu().setBackground(Color.white);
            subMenu.setFont(plainFont);
            subMenu.setBackground(Color.white);

            subMenu.setHorizontalTextPosition(SwingConstants.LEFT);

            subMenus.put(letters[i], subMenu);
            
            boolean exists = false;
            
            if(tagCountsByLetter.containsKey(letters[i])) { 
                exists = true;
                
                // Same sizing rule as All, applied to this letter's count: 60 tags under "M" give
                // a 48-row grid that flows into two columns.
                GridLayout glMenu = new GridLayout(numRows, 1);
                int numDistinctLetters = tagCountsByLetter.get(letters[i]);
                
                if(numDistinctLetters > numRows) {
                    glMenu = new GridLayout(numRows, (numDistinctLetters / numRows));
                }
                if(numDistinctLetters <= numRows) { 
                    glMenu = new GridLayout(numDistinctLetters, 1);
                }
                subMenu.getPopupMenu().setLayout(glMenu); 
            } 
            
            if(exists) { 
                mnuCurrentTags.add(subMenu); 
            }

        }
        
        // Second pass: each non-internal tag gets two separate items, one for its letter submenu
        // when one exists and one for All, because a Swing component can sit in only one parent.
        for(String key: distinctKeywords) { 

            key = key.trim();
            
            if(key.startsWith("I-")) { continue; } // internal tag

            JMenuItem mnuItem = new JMenuItem(key);

            mnuItem.setFont(plainFont);
            mnuItem.setBackground(Color.white);
            mnuItem.addActionListener(tagMenuItemListener);
            
            mnuItem.setHorizontalTextPosition(SwingConstants.LEFT);

            String letter = key.substring(0, 1).toUpperCase();
            if(subMenus.keySet().contains(letter)) { 

                subMenus.get(letter).add(mnuItem);
                // The bold font is set on the submenu itself, so letters that hold tags are shown
                // in bold.
                subMenus.get(letter).setFont(font.deriveFont(Font.BOLD));

            }

            // every tag is listed under "All" as well
            JMenuItem mnuAllItem = new JMenuItem(key);
            mnuAllItem.setFont(plainFont);
            mnuAllItem.setBackground(Color.white);
            mnuAllItem.addActionListener(tagMenuItemListener);
            mnuAllItems.add(mnuAllItem);

        }
        
        mnuCurrentTags.add(mnuAllItems);
        add(mnuCurrentTags);
        
        if (TaggConfig.getInstance().getDeliciousEnabled()) {
            
            JMenu mnuDelBundles = new JMenu("Delicious bundles");
       
            mnuDelBundles.setHorizontalTextPosition(SwingConstants.LEFT);
            mnuDelBundles.setFont(plainFont);
            mnuDelBundles.setBackground(Color.white);

            // Returning here also skips the revalidate that is queued at the end of this method.
            if (Tagg.deliciousManager == null) {
                return;
            }

            List<Bundle> bundles = Tagg.deliciousManager.getBundles();
            if(bundles != null) { 

                for (Bundle bundle : bundles) {

                    Object[] tags = bundle.tags.toArray();
                    if (tags != null) {

                        // Joins the bundle's tags into one query string: tags a and b give "a |b
                        // ".
                        String bunVal = "";
                        for (int i = 0; i < tags.length; i++) {
                            if (i == 0) {
                                bunVal = bunVal + tags[i].toString() + " ";
                            } else {
                                bunVal = bunVal + "|" + tags[i].toString() + " ";
                            }
                        }

                        JMenuItem mnuBundle = new JMenuItem(bundle.name);
                        // The component name carries the bundle query; TagMenuItemListener sees a
                        // non-empty name and replaces the whole search text with it.
                        mnuBundle.setName(bunVal);
                        mnuBundle.setFont(plainFont);
                        mnuBundle.setBackground(Color.white);
                        mnuBundle.addActionListener(tagMenuItemListener);

                        mnuBundle.setHorizontalTextPosition(SwingConstants.LEFT);

                        mnuDelBundles.add(mnuBundle);

                    }

                }
                add(mnuDelBundles);
            }
        }
        
        // Queues the revalidate on the Swing event thread rather than running it from whichever
        // thread called build.
        SwingUtilities.invokeLater(new Runnable() { 
            
            public void run() {
                TagMenu.this.revalidate();
            }
            
        });
    }
    
    
    /**
     * Groups saved searches into one submenu per folder name, keeping the order in which each
     * folder first appears; each item runs its own SearchMenuListener.
     */
    public void buildSearchMenu() {

        mnuSavedSearches.removeAll();
        mnuSavedSearches.setHorizontalTextPosition(SwingConstants.LEFT);
        mnuSavedSearches.setFont(plainFont);
        mnuSavedSearches.setBackground(Color.white);
        
        Map<String, JMenu> ssMenus = new HashMap<String, JMenu>();

        ArrayList savedSearches = Tagg.database.getSavedSearchesAL();
        if(savedSearches != null) { 

            int numSearches = savedSearches.size();
            for(int i = 0; i < numSearches; i++) { 

                SavedSearchModel search = (SavedSearchModel) savedSearches.get(i);

                // Later searches in a folder that has already been seen are added to that folder's
                // submenu, so one submenu holds all of them.
                if(ssMenus.containsKey(search.searchFolderName)) {                 

                    JMenu menu = ssMenus.get(search.searchFolderName);

                    JMenuItem mnuSearch = new JMenuItem(search.searchName);
                    mnuSearch.setName(search.searchTerms);
                    mnuSearch.setFont(plainFont);
                    mnuSearch.setBackground(Color.white);
                    mnuSearch.addActionListener(new SearchMenuListener(search));

                    mnuSearch.setHorizontalTextPosition(SwingConstants.LEFT);

                    menu.add(mnuSearch);

                } else { 
                    JMenu menu = new JMenu(search.searchFolderName);
                    menu.setFont(plainFont);
                    menu.setBackground(Color.white);
                    menu.setHorizontalTextPosition(SwingConstants.LEFT);

                    JMenuItem mnuSearch = new JMenuItem(search.searchName);
                    mnuSearch.setName(search.searchTerms);
                    mnuSearch.setFont(plainFont);
                    mnuSearch.setBackground(Color.white);
                    mnuSearch.addActionListener(new SearchMenuListener(search));

                    mnuSearch.setHorizontalTextPosition(SwingConstants.LEFT);

                    menu.add(mnuSearch);

                    ssMenus.put(search.searchFolderName, menu);
                    mnuSavedSearches.add(menu);
                }

            }// end savedSearches for loop
        }

        mnuSavedSearches.addSeparator();
        mnuSavedSearches.add(mnuAddFolder);

        // Notifies the registered listeners once the section has been rebuilt.
        savedSearchActionPerformed();
        
    } 
    
    /**
     * Writes the clicked item's text into the search field of the caller recorded by showMenu.
     */
    public class TagMenuItemListener implements ActionListener { 

        public void actionPerformed(ActionEvent evt) { 
            if(Tagg.DIAGNOSTIC_MODE) { System.out.println("TagMenuItemListener::actionPerformed"); }
            if(ref != null) { 
                
                if(evt.getSource() instanceof JMenuItem) { 
                    JMenuItem item = (JMenuItem) evt.getSource();
                    
                    // Bundle items have a name and replace the field's text outright; tag items
                    // are given no name in build and fall through to the append or replace logic.
                    if(item.getName() != null && item.getName().length() > 0) { 
                        ref.getSearchField().setText(item.getName());
                    } else {

                        String actionCom = evt.getActionCommand();
                        if(actionCom != null) { 
                            if(actionCom.indexOf(" ") != -1) { 
                                actionCom = "\"" + actionCom + "\"";
                            }

                            // if selected text replace it
                            String selText = ref.getSearchField().getSelectedText();
                            // Example: text "foo bar" with "bar" selected (positions 4 to 7),
                            // clicking tag x gives "foo x".
                            if(selText != null && selText.length() > 0) { 
                                // Only the selected range is removed, and the tag is appended at
                                // the end.
                                String text = ref.getSearchField().getText();
                                int selStart = ref.getSearchField().getSelectionStart();
                                int selEnd = ref.getSearchField().getSelectionEnd();
                                ref.getSearchField().setText(text.substring(0, selStart) + text.substring(selEnd) + actionCom );
                            } else { 
                                ref.getSearchField().setText(ref.getSearchField().getText() + actionCom );
                            }
                        }
                       
                    }
                    
                }
            }
        }
    }//end TagMenuItemListener
    
}
