/*
 * Provides one shared popup menu for inserting tags into the search box. It holds a disabled bold
 * header, a separator, the current-tag menu from the tag cloud panel, and a menu built by the
 * settings dialog's tag-structure panel. Only the tag-structure menu is given searchTagListener,
 * which passes the chosen item's component name to the search panel's insertTag. The search box
 * caret is shown while the popup is visible and hidden when it closes.
 */
package com.welsavex;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 *
 * Popup menu used to insert tags into the search box.
 *
 */
public class KeywordsContextMenu extends JPopupMenu {

    private static KeywordsContextMenu instance;

    ImageIcon keyIcon2 = TaggResourceManager.getInstance().getImageResource("IMAGE_SMALL_TAG");

    /**
     * One listener is shared by every item of the tag-structure menu; it reads the tag from the
     * item's component name, not its label text.
     */
    SearchTagListener searchTagListener = new SearchTagListener();

    /**
     * Constructor for the KeywordsContextMenu class
     */
    private KeywordsContextMenu() {
        buildMenu();
    }

    public static synchronized KeywordsContextMenu getInstance() {
	if(instance == null) {
	    instance = new KeywordsContextMenu();
	}
	return instance;
    }

     public void buildMenu() {

	Font plainFont = TaggResourceManager.getInstance().getFontResource("PRIMARY_FONT_PLAIN");
	new HashMap<>();
        // Clearing first lets buildMenu be called again to rebuild the menu without stacking
        // duplicate items.
        this.removeAll();

        JMenuItem headerItem = new JMenuItem("<html><font color=black>Insert a Tag...</font></html>");
        headerItem.setHorizontalTextPosition(JMenuItem.LEFT);
        headerItem.setFont(plainFont.deriveFont(Font.BOLD));
        headerItem.setBackground(TaggResourceManager.getInstance().getColorResource("PRIMARY_COLOR"));
        headerItem.setEnabled(false);
        add(headerItem);

        this.addSeparator();

        add(TagCloudPanel.buildCurrentTagMenu());
	add(TaggConfig.getInstance().getSettingsDialog().tagStructPanel.getTagMenu(searchTagListener));
     }

     public void setVisible(boolean b) {
	 super.setVisible(b);
	 if(!b) {
	     SearchDBPanel.getInstance().searchBox.hideCaret();
	 } else {
	     SearchDBPanel.getInstance().searchBox.displayCaret();
	 }
     }

    public class SearchTagListener implements ActionListener {

	public void actionPerformed(ActionEvent evt) {

	    // Events whose source is not a JMenuItem are ignored.
	    if(evt.getSource() instanceof JMenuItem) {
		JMenuItem sourceMnu = (JMenuItem)evt.getSource();
		SearchDBPanel.getInstance().insertTag(sourceMnu.getName());
	    }

	}
    }

}
