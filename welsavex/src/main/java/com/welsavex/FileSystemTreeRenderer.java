/*
 * Draws each node of a file-system tree as a panel with a name label on the left and a tag label
 * beside it. The root gets only a folder icon. File nodes get the system display name and icon
 * plus any keywords and tag icon from the tree model's taggedFiles map. Label and panel widths are
 * recomputed on every call from half the main frame's width, less 20 pixels per path level.
 * Display names and icons are cached in maps that grow for the life of the renderer, so the file
 * system view is queried about once per file, directory, drive or extension.
 */
package com.welsavex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class FileSystemTreeRenderer extends JPanel implements
        TreeCellRenderer {

    private FileSystemView fsv;
    JPanel                 pnlHolder    = new JPanel();
    JLabel                 label        = new JLabel();
    JLabel                 lblTags      = new JLabel();
    Font                   plainFont;
    Font                   boldFont;
    File                   f            = null;
    /**
     * floppyCache, fnameCache and dirCache are keyed by File. iconCache is keyed by extension
     * text, so every file of one extension shares the first icon fetched.
     */
    HashMap                floppyCache  = new HashMap();
    HashMap                iconCache    = new HashMap();
    HashMap                fnameCache   = new HashMap();
    HashMap                dirCache     = new HashMap();
    Color                  selectedColor;

    /**
     * These Dimension objects are changed in place on each render and shared by every row.
     */
    Dimension              panelSize    = new Dimension(220, 16);
    Dimension              calcSize     = new Dimension(1, 16);
    Dimension              tagsSize     = new Dimension(220, 16);

    public FileSystemTreeRenderer()
    {
        this(FileSystemView.getFileSystemView());
    }

    public FileSystemTreeRenderer(FileSystemView fsv) {
        selectedColor = UIManager.getColor("Table.selectionBackground");
        setOpaque(true);

        this.fsv = fsv;
        setLayout(new BorderLayout());

        add(label, BorderLayout.WEST);
        add(lblTags, BorderLayout.CENTER);

        plainFont = TaggResources.PRIMARY_FONT_PLAIN;
        boldFont = plainFont.deriveFont(Font.BOLD);

        label.setFont(plainFont);
        lblTags.setFont(plainFont);
        lblTags.setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        TreePath tp = tree.getPathForRow(row);
        // A row with no path is sized as if it sat two levels deep.
        int numBranches = 2;

        if (tp != null)
            numBranches = tp.getPathCount();

        // The root is drawn in fixed colours whatever its selection state, and it returns before
        // any sizing.
        if (value == tree.getModel().getRoot()) {
            label.setText("");
            label.setIcon(TaggResources.IMAGE_FOLDER);

            lblTags.setText("");
            lblTags.setIcon(null);

            setBackground(TaggResources.SECONDARY_COLOR);
            label.setBackground(TaggResources.SECONDARY_COLOR);
            lblTags.setBackground(TaggResources.SECONDARY_COLOR);

            setForeground(TaggResources.FONT_COLOR);
            label.setForeground(TaggResources.FONT_COLOR);
            lblTags.setForeground(TaggResources.FONT_COLOR);

            return this;
        }

        // set directory/file field sizes based on the frame's width.
        // this method of widths needs to be improved upon.
        int appWidth = TaggConfig.getInstance().getMainFrame().getWidth() / 2;

        // With a main frame 1000 pixels wide, appWidth is 500, so a node at path depth 3 gets a
        // 440-pixel name label and a 640-pixel panel.
        calcSize.width   = appWidth - (numBranches * 20);
        label.setPreferredSize(calcSize);
        label.setMaximumSize(calcSize);
        label.setMinimumSize(calcSize);

        panelSize.width  = (appWidth + 200) - (numBranches * 20);
        setPreferredSize(panelSize);
        setMinimumSize(panelSize);
        setMaximumSize(panelSize);


        // A node that is not a File returns after sizing, with its text, icons and colours left
        // unchanged from the previous call.
        if (!(value instanceof File)) {
            return this;
        }

        if (sel) {
            setBackground(selectedColor);
            label.setBackground(selectedColor);
            lblTags.setBackground(selectedColor);

            setForeground(TaggResources.SELECTED_FONT_COLOR);
            label.setForeground(TaggResources.SELECTED_FONT_COLOR);
            lblTags.setForeground(TaggResources.SELECTED_FONT_COLOR);
        } else {
            setBackground(TaggResources.SECONDARY_COLOR);
            label.setBackground(TaggResources.SECONDARY_COLOR);
            lblTags.setBackground(TaggResources.SECONDARY_COLOR);

            setForeground(TaggResources.FONT_COLOR);
            label.setForeground(TaggResources.FONT_COLOR);
            lblTags.setForeground(TaggResources.FONT_COLOR);
        }

        f = (File) value;

        // For a floppy drive, the icon and description are taken from FloppyDrive, fetched once
        // per drive. The drive shows no tags and returns before the tag lookup.
        if (fsv.isFloppyDrive(f)) {
            if (floppyCache.containsKey(f)) {
                FloppyDrive fd = (FloppyDrive) floppyCache.get(f);

                label.setText(fd.desc);
                label.setIcon(fd.icon);
            }
            else {
                Icon icon = fsv.getSystemIcon(f);
                String desc = fsv.getSystemDisplayName(f);
                FloppyDrive fd = new FloppyDrive(icon, desc);

                floppyCache.put(f, fd);

                label.setText(desc);
                label.setIcon(icon);
            }

            lblTags.setText("");
            lblTags.setIcon(null);

            return this;
        }

        // The tag label is cleared first because the same component is reused, and an untagged
        // file must not show the previous row's tags.
        lblTags.setText("");
        lblTags.setIcon(null);

        // This cast needs the tree's model to be a FileSystemTreeModel.
        FileSystemTreeModel fsm = (FileSystemTreeModel) tree.getModel();
        Object o = fsm.taggedFiles.get(f);

        if (o != null) {
            TaggedItemModel model = (TaggedItemModel) o;
            // Keywords appear only when non-empty. The tag icon depends only on a non-null ID, so
            // a tagged file with no keywords still shows the icon.
            if (model.getKeywords() != null && model.getKeywords().length() > 0)
                lblTags.setText(model.getKeywords());

            if (model.getID() != null)
                lblTags.setIcon(TaggResources.IMAGE_SMALL_TAG);
        }

        String fName = null;

        if (fnameCache.containsKey(f)) {
            fName = (String) fnameCache.get(f);
        }
        else {
            fName = fsv.getSystemDisplayName(f);
            fnameCache.put(f, fName);
        }

        label.setText(fName);

        if (f.isFile()) {
            // For "report.txt", pos is 6 and the extension is "txt". For "notes.", pos + 1 equals
            // the length, so the icon is fetched without caching. A name with no dot takes the
            // same uncached path.
            int pos = fName.lastIndexOf(".");
            // We need handle case where we have a dot but no extension
            if(pos >= 0 && pos + 1 < fName.length()){
                String ext = fName.substring(pos+1);
    
                if (iconCache.keySet().contains(ext)) {
                    label.setIcon((Icon) iconCache.get(ext));
                }
                else {
                    Icon icon = fsv.getSystemIcon(f);
    
                    // Icons for "exe" and "lnk" files are fetched for every file and never shared
                    // through the extension cache.
                    if (!ext.equals("exe") && !ext.equals("lnk"))
                        iconCache.put(ext, icon);
    
                    label.setIcon(icon);
                }
            }
            else {
                label.setIcon(fsv.getSystemIcon(f));
            }
        }
        else {
            // Directory icons are cached per directory File, not by type.
            if (dirCache.containsKey(f)) {
            label.setIcon((Icon) dirCache.get(f));
            }
            else {
                Icon icon = fsv.getSystemIcon(f);
                label.setIcon(icon);
                dirCache.put(f, icon);
            }
        }

        return this;
    }

    /**
     * Holds the icon and display name fetched once for a floppy drive in floppyCache.
     */
    public class FloppyDrive
    {
        Icon icon    = null;
        String desc  = null;

        public FloppyDrive(Icon icon, String desc) {
            this.icon = icon;
            this.desc = desc;
        }
    }
}
