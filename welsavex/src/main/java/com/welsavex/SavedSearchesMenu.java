/*
 * Single shared menu that lists saved searches in one submenu per search folder, followed by a
 * separator and an item that opens the new-folder dialog. buildMenu clears the menu and rebuilds
 * it from Tagg.database each time it is called. Choosing a search copies its terms and file-type
 * filter into the shared SearchDBPanel and parses the terms there.
 */
package com.welsavex;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class SavedSearchesMenu extends JMenu {
    private static SavedSearchesMenu instance;
    JLabel label = new JLabel();
    Font plainFont;
    ImageIcon searchFolderIcon = TaggResources.IMAGE_FIND;
    ImageIcon addIcon = TaggResources.IMAGE_ADD;

    private SavedSearchesMenu() {
        setMnemonic(KeyEvent.VK_E);
        setText("Saved Searches");
        setOpaque(true);  
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still get one instance.
     */
    public static synchronized SavedSearchesMenu getInstance() {

        if (instance == null) {
            instance = new SavedSearchesMenu();
        }

        return instance;
    }

    public void buildMenu(boolean reload) {
        setFont(plainFont);;
        setBackground(Color.white);
        // Maps folder names to submenus; lookups are exact and case-sensitive, so a search whose
        // folder has no submenu is left out.
        HashMap<String, JMenu> menuCats = new HashMap();
        plainFont = TaggResources.PRIMARY_FONT_PLAIN;

        // Clearing first keeps repeated builds from piling up duplicate entries.
        removeAll();
        TaggConfig.getInstance().reparse();

        ArrayList<String> searchFoldersData = Tagg.database.getAllSearchFolderNamesAL();

        // Submenus appear in the order the database returns the folder names.
        for (String sFolder : searchFoldersData) {
            JMenu menu = new JMenu(sFolder);
            menu.setBackground(Color.white);
            menu.setFont(plainFont);
            menu.setHorizontalTextPosition(SwingConstants.RIGHT);
            menu.setIcon(searchFolderIcon);
            menuCats.put(sFolder, menu);
            add(menu);
        }

        ArrayList currentSearches = Tagg.database.getSavedSearchesAL();
        Iterator cSearchIter = currentSearches.iterator();

        while (cSearchIter.hasNext()) {
            SavedSearchModel model = (SavedSearchModel)cSearchIter.next();
            String cat = model.searchFolderName;

            if (menuCats.containsKey(cat)) {
                JMenu menu = (JMenu)menuCats.get(cat);
                JMenuItem item = new JMenuItem(model.searchName);

                item.setHorizontalTextPosition(SwingConstants.LEFT);
                item.setFont(plainFont);
                item.setBackground(Color.white);
                item.addActionListener(new SearchMenuListener(model.searchTerms, model.fileTypeFilter));
                menu.add(item);
            }

        }

        JMenuItem menuItemNewKey = new JMenuItem("New Search Folder");
        menuItemNewKey.setMnemonic(KeyEvent.VK_F);
        menuItemNewKey.setBackground(Color.white);
        menuItemNewKey.setFont(plainFont);
        menuItemNewKey.setIcon(addIcon);
        menuItemNewKey.setHorizontalTextPosition(SwingConstants.RIGHT);
        // The separator and the new-folder item are added after all folders, so they always end
        // the menu.
        addSeparator();
        menuItemNewKey.addActionListener(new NewSearchFolderMenuListener());
        add(menuItemNewKey);
    }
    
    
    public class NewSearchFolderMenuListener implements ActionListener {
           public void actionPerformed (ActionEvent evt) {
               // Each click opens a new modal folder dialog over the main frame.
               new NewSearchFolderDialog(TaggConfig.getInstance().getMainFrame(), true);
           }
       }

    public class SearchMenuListener implements ActionListener {
        String keys;
        String filter;

        public SearchMenuListener(String keys, String filter) {
            this.keys = keys;
            this.filter = filter;
        }

        /**
         * The flag is true only while the search box and filter are filled, and is cleared before
         * the terms are parsed.
         */
        public void actionPerformed (ActionEvent evt) {
            SearchDBPanel.getInstance().savedSearchesAutoFilling = true;
            SearchDBPanel.getInstance().searchBox.setText(keys);
            SearchDBPanel.getInstance().searchTypes.setSelectedItem(filter);
            SearchDBPanel.getInstance().savedSearchesAutoFilling = false;
            SearchDBPanel.getInstance().pnlSearchCriteria.parseCriteria(keys);
        }
    }
}
