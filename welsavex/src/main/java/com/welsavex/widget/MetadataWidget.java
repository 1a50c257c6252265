package com.welsavex.widget;

import com.welsavex.BasicMetaDataPanel;
import com.welsavex.DatabaseException;
import com.welsavex.DictionaryObserver;
import com.welsavex.FeedbackGlassPane;
import com.welsavex.FindMediaPanel;
import com.welsavex.Logger;
import com.welsavex.RoundedBorder;
import com.welsavex.SearchDBPanel;
import com.welsavex.StatusPanel;
import com.welsavex.SwingWorker;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;
import com.welsavex.ValidationException;
import com.welsavex.database.JPnlTagPicker;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**Metadata Widget Dialog Window.  This is the main widget used to Tag media (files, folders, URLs)*/
public class MetadataWidget extends AbstractWidget implements DictionaryObserver
{
    ////////////////////////////////////////
    //CLASS VARIABLES
    ////////////////////////////////////////
    /** Single instance of class (Singleton) */
    private static MetadataWidget instance;
    
    ////////////////////////////////////////
    //INSTANCE VARIABLES
    ////////////////////////////////////////
    /** Metadata panel */
    public BasicMetaDataPanel metadataPanel = null;
       
    /**List of currently selected files */
    List<TaggedItemModel> currentSelection = new ArrayList<TaggedItemModel>();
    
    /** List of items to insert into the database */
    static List<TaggedItemModel> filesToInsert = Collections.synchronizedList(new ArrayList<TaggedItemModel>());
    
    /** OK button to persist any pending tags, then hide the metadata widget */
    private JButton btnOK = new JButton("OK");
    
    /** Determines the amount of milliseconds for timer delay */
    int resolution = 256;
    /** Delayed timer to enable widget focus. */
    Timer searchFieldTimer;
    
    /** Flag to indicate whether the widget is shown from the main application to determine 
     * positioning */
    boolean fromMainApp = false;
    
    /** First time flag */
    boolean firstTime = true;
    
    ////////////////////////////////////////
    //CONSTRUCTORS
    ////////////////////////////////////////
    /** Class constructor */
    private MetadataWidget()
    {
        super(true);
        
        widgetWidth = 490; 
        widgetHeight = 600;
        
        //create panel with desired level of metadata
        metadataPanel = new BasicMetaDataPanel()
        {

            @Override
            public void launchTagPicker() 
            {
                JPnlTagPicker tagPicker = 
                        new JPnlTagPicker(Tagg.metaWidget.dialog);
                tagPicker.loadTags();
                
                //centralize launcher of JPnlTagPicker and keep for callback
                tagPicker.setLocationRelativeTo(Tagg.metaWidget); 
                
                //set currently assigned tags
                tagPicker.setSelection(assignedTags.getTagString());
                
                //show widget and get edited selection
                tagPicker.setVisible(true);
                // The selection is read right after setVisible returns; null means nothing is
                // applied, and the current tags and freshTags are left as they were.
                String selectedTags = tagPicker.getSelection();
                
                if(selectedTags != null)
                {
                    //add to existing
                    tagsChanged(selectedTags);
                    
                    //keep the tags added in the picker as fresh tags
                    synchronized(freshTags)
                    {
                        freshTags.addAll(tagPicker.getAddedTags());
                    }
                    saveTags();
                }
            }
            
            /**Persist the keywords and any pending text listed in the tag text field 
             *  (which are tied to the current selection, which is maintained*/
            public boolean persistKeywords(java.util.List itemsToSave)
            {
                //return status
                boolean success = true;
                
                String newTags = txtAddTag.getText();
                if(!newTags.equals(""))
                {
                    //remove any duplicates
                    newTags = TagUtils.removeDuplicates(newTags);

                    try 
                    {
                        //persist
                        success = assignedTags.addTags(newTags, itemsToSave);
                        // On failure the typed text stays in the field and keeps focus, so the
                        // user can correct it.
                        if(!success){return success;}

                        //clear out tag field and give focus to next element
                        txtAddTag.setText("");
                        txtAddTag.transferFocus();
                    }
                    catch(ValidationException ve)
                    {
                        JOptionPane.showMessageDialog(
                            MetadataWidget.instance,
                            TaggConfig.getInstance().getResources().getString("Tagg.ERROR-adding-invalidtags") + "\n" + ve.getMessage(),
                            "Information", JOptionPane.INFORMATION_MESSAGE, null);
                        // A validation error keeps the typed text too and returns false without
                        // changing the action combo.
                        return false;
                    }
                }   
                
                if(((JComboBox)mapActionCombos.get("TAG_ACTION")).getSelectedItem() == "Existing value")
                {
                    return success;
                }
                
                return success;
            }

            public void setFile(File file)
            {
                ArrayList<File> files = new ArrayList<File>();
                files.add(file);

                List<TaggedItemModel> results = new ArrayList<TaggedItemModel>();

                // On a database error the results stay empty, so setTags is skipped and the
                // previous selection remains on screen.
                try
                {
                    Collection<TaggedItemModel> models = Tagg.database.filesToModelMap(files, true, true, null).values();

                    //need to covert collection to List for display in list selection
                    Iterator<TaggedItemModel> iter = models.iterator();
                    while(iter.hasNext())
                    {
                        TaggedItemModel model = iter.next();
                        results.add(model);
                    }
                }
                catch(DatabaseException dbe)
                {
                    dbe.printStackTrace();
                }

                //check that we have data before resetting the selection box
                if(results != null && results.size() > 0)
                {
                    setTags(results);
                }
            }
            
            //version of set files that accepts an ArrayList of Files
            public void setFiles(ArrayList<File> files)
            {   
                // The flag stops trapUserEdits from treating programmatic field updates as user
                // edits; displayCurrentItems also clears it in its own finally, so it is false
                // again once setTags returns.
                isSystemChange = true;

                try
                {
                    //user update
                    if(Tagg.progressWidget != null)
                    {
                        Tagg.progressWidget.setMessage("Checking for embedded metadata..");
                    }

                    List<TaggedItemModel> results = new ArrayList<TaggedItemModel>();

                    try
                    {
                        Collection<TaggedItemModel> models = Tagg.database.filesToModelMap(files, true, true, null).values();

                        //need to covert collection to List for display in list selection
                        Iterator<TaggedItemModel> iter = models.iterator();
                        while(iter.hasNext())
                        {
                            TaggedItemModel model = iter.next();
                            results.add(model);
                        }
                    }
                    catch(DatabaseException dbe)
                    {
                        dbe.printStackTrace();
                    }


                    //check that we have data before resetting the selection box
                    if(results != null && results.size() > 0)
                    {
                        resetFields();
                        setTags(results);
                    }
                }
                finally
                {
                    isSystemChange = false;
                }
            }

            @Override
            public synchronized void displayCurrentItems() 
            {
                try
                {
                    //flag system update
                    isSystemChange = true;

                    pnlHidden.setVisible(false);
                    lblTitle.setVisible(false);
                    lblBasicMetaHidden.setVisible(false);
                    pnlMetaCollapse.setVisible(false);

                    //restore original tab color
                    metadataTabbedPane.setForegroundAt(1, colOrig);

                    //clear out meta data panel values
                    resetFields();
                    
                    //update panel
                    isSystemChange = true;  //flag system update
                    expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, FILE_EXPAND_CAPTION);

                    // With an empty selection the fields stay reset and both buttons stay
                    // disabled; the finally block still clears the system-change flag.
                    if(MetadataWidget.this.currentSelection == null || MetadataWidget.this.currentSelection.size() < 1)
                    {
                        //disable the delete/remove button options
                        btnUpdate.setEnabled(false);
                        btnRemove.setEnabled(false);
                        return;
                    }
                    else
                    {
                        btnUpdate.setEnabled(true);
                        btnRemove.setEnabled(true);
                    }

                    int numSelections = MetadataWidget.this.currentSelection.size();
                    //if more than one item selected, than enter multiple value mode
                    if(numSelections > 1)
                    {
                        //check which object types were selected 
                        boolean containsFiles = false;
                        boolean containsFolders = false;   

                        for(int i = 0; i < numSelections; i++)
                        {
                            TaggedItemModel item = MetadataWidget.this.currentSelection.get(i);

                            // Object types are 0 for files, 1 for folders and 2 for URLs; the scan
                            // only sets flags, so any selection without files falls through to the
                            // Folders caption.
                            if(!containsFiles && item.getObjType() == 0)
                            {
                                containsFiles = true;
                            }
                            else if(!containsFolders && item.getObjType() == 1)
                            {
                                containsFolders = true;
                            }
                        }

                        //caption depends on the mix of files and folders selected
                        if(containsFiles && containsFolders)
                        {
                            expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, "Files & Folders - " + numSelections + " items selected");
                        }
                        else if(containsFiles && !containsFolders)
                        {
                            expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, FILE_EXPAND_CAPTION + " - " + numSelections + " files selected");
                        }
                        else
                        {
                            expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, "Folders - " + numSelections + " items selected");
                        }
                        txtFileName.setText("Multiple values.");
                        txtFileName.setToolTipText("");
                        txtAlias.setText(TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-file-names"));
                        txtAlias.setEditable(false);
                        txtDescription.setText("");
                        
                        rating.setValue(0);//TODO: figure out a way to disable rating for this case
                        assignedTags.reset();
                        clearImportedMetadata();
                        assignedTags.setTags(MetadataWidget.this.currentSelection);

                        //locate highest plugin for all items selected and activate
                        activatePlugin(MetadataWidget.this.currentSelection);

                        //clear out field
                        txtAddTag.setText("");
                    }
                    else
                    {
                        TaggedItemModel item = MetadataWidget.this.currentSelection.get(0);
                        // A null ID marks an item that has no stored record yet, so its metadata
                        // is loaded from the item itself before the fields are filled.
                        if(item.getID() == null)
                        {
                            item.updateMetadata();
                        }

                        if(item.getObjType() == 0)
                        {
                            expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, FILE_EXPAND_CAPTION);
                        }
                        else if(item.getObjType() == 1)
                        {
                            expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, "Folder");
                        }
                        else if(item.getObjType() == 2)
                        {
                            expContainerMetadata.setCaption(FILE_EXPAND_CAPTION, "Url");
                        }

                        //populate the panel with the single item's metadata
                        txtFileName.setText(item.getFileAndPath());
                        txtFileName.setToolTipText(item.getFileAndPath());
                        
                        txtAlias.setText(item.getTagName());
                        txtAlias.setEditable(true);
                        txtDescription.setText(item.getDescription());
                        rating.setValue(item.getRating());

                        //set tags and metadata
                        assignedTags.reset();
                        clearImportedMetadata();
                        assignedTags.setTags(MetadataWidget.this.currentSelection);
                        displayImportedMetadata(item.getImportedMetadata());

                        //locate highest plugin for selected items and activate 
                        activatePlugin(MetadataWidget.this.currentSelection);

                        //clear out field
                        txtAddTag.setText("");
                    }
                }
                finally
                {
                    isSystemChange = false;
                }
            }

            // The count and getTags both read the live selection list, so they reflect any later
            // setTags.
            public int getNumberCurrentItems() 
            {
                return MetadataWidget.this.currentSelection.size();
            }

            public java.util.List getTags() 
            {
               return MetadataWidget.this.currentSelection;
            }

            public void removeTaggedFiles() 
            {
                //collect the selected items that are stored in the system
                List<TaggedItemModel> tagsToRemove = new ArrayList<TaggedItemModel>();
                
                // Only items that have an ID are stored, so unstored items in the selection are
                // left out of the delete.
                Iterator iter = MetadataWidget.this.currentSelection.iterator();
                while(iter.hasNext())
                {
                    TaggedItemModel item = (TaggedItemModel)(iter.next());
                    if(item.getID() != null)
                    {   
                        //only add if item is in the system
                        tagsToRemove.add(item);
                    }
                }
                
                //nothing stored to remove
                if(tagsToRemove == null || tagsToRemove.size() < 1)
                {
                    JOptionPane.showMessageDialog(
                        MetadataWidget.instance,
                        TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-nofilestoremove"),
                        TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.ERROR_MESSAGE, null);
                    return;
                }
                
                //confirm
                int answer = JOptionPane.showConfirmDialog(this,
                       TaggConfig.getInstance().getResources().getString("Tagg.MESSAGE-remove-question"),
                       TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.YES_NO_OPTION);

                if(answer == JOptionPane.YES_OPTION)
                {
                    try
                    {
                        MetadataWidget.this.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // The status count is lowered by the number of rows actually deleted, not
                        // by the size of the selection.
                        int numDeleted = Tagg.database.deleteTaggedItemEXC(tagsToRemove);
                        StatusPanel.getInstance().decrement(numDeleted);
                        resetFields();

                        //update all areas which persist data models using dictionary thread
                        Tagg.dictionaryThread.update();
                    }
                    catch(DatabaseException dbe)
                    {
                        Logger.getInstance().log(dbe);
                        JOptionPane.showMessageDialog(
                            MetadataWidget.instance,
                            TaggConfig.getInstance().getResources().getString("Tagg.ERROR-removing-tag") + " : \n" + dbe,
                            TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.INFORMATION_MESSAGE, null);
                    }
                    finally
                    {
                        //for now do reloads with suppress dictionary update "true" then let the 
                        //dictionary update handle the rest
                        FindMediaPanel.getInstance().reloadTagsTable(true);
                        // These reloads run in finally, so the tables are refreshed and the cursor
                        // restored even when the delete fails.
                        FindMediaPanel.getInstance().reloadTagsTableFolder(true);

                        MetadataWidget.this.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }

            public void tagsChanged() 
            {
                Map mapActionCombos = this.mapActionCombos;
                String action = "TAG_ACTION";
                ((JComboBox)(mapActionCombos.get(action))).setSelectedItem("New Value");
            }

            public void resetCurrentSearchTags() 
            {
            }
            
            public void resetFindPanelCurrentTag() 
            {
                // Clearing the selection and redisplaying leaves the fields empty and disables the
                // update and remove buttons.
                MetadataWidget.this.currentSelection.clear();
                displayCurrentItems();
            }

            public void recentTagAdded(String tag)
            {
                // Double quotes are removed before the tag is stored, so a quoted tag and the bare
                // tag count as the same keyword.
                tag = tag.replaceAll("\"", "");
                
                //add the tag to the all selections. we should not worry about conflicts here
                //because they are managed by Java List "contains" operator
                int numSelections = MetadataWidget.this.currentSelection.size();
                for(int i = 0; i < numSelections; i++)
                {
                    TaggedItemModel item = MetadataWidget.this.currentSelection.get(i);

                    //appends tag to anything that may have 
                    //already been added using assignment text field
                    item.addKeyword(tag);
                }

                // The lock is needed because the saveTags worker applies and clears freshTags on
                // another thread.
                synchronized(freshTags)
                {
                    //add to fresh to persist the values by adding to the system
                    if(!freshTags.contains(tag))
                    {
                        freshTags.add(tag);
                    }
                }

                //update the screen
                displayCurrentItems();
            }

            public void checkForUnsavedChanges()
            {  
                //flag action on combos for unsaved changes
                Iterator iterChanges = mapActionCombos.values().iterator();
                boolean prompted = false;

                //if there is an action pending save it
                while(iterChanges.hasNext())
                {
                    JComboBox cbo = (JComboBox)(iterChanges.next());
                    // The loop stops at the first combo marked New Value, because one saveTags
                    // call persists every field, so a second call would only repeat the save.
                    if(cbo.getSelectedItem() == "New Value" && !prompted)
                    {
                        //persist before setting selection
                        saveTags();

                        prompted = true;
                        break;
                    }
                }
            }


            public void saveTags() 
            {
                int numSelection = MetadataWidget.this.currentSelection.size();
                // An empty selection only resets the combos here; the persist calls still run, and
                // the worker skips the database but still does the reloads in its finally block.
                if(numSelection <= 0){resetActionCombos();}

                //persist
                persistAlias(MetadataWidget.this.currentSelection);

                //persist
                persistDescription(MetadataWidget.this.currentSelection);

                //persist
                persistRating(MetadataWidget.this.currentSelection);  

                // This captures the list that is current now; a later setTags installs a new list,
                // so the worker below keeps saving the selection that was active when the save
                // began.
                final List<TaggedItemModel> modelsToSave = MetadataWidget.this.currentSelection;

                //show glass panel when persisting multiple
                if(numSelection > 1)
                {
                    //show feedback glass when persisting multiple
                    FeedbackGlassPane fgp = Tagg.feedGlass;
                    fgp.setMessageText("Updating database..");

                    //set glass on main frame and make it visible
                    TaggConfig.getInstance().getMainFrame().setGlassPane(fgp);
                    TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(true);
                }

                //spawn new thread to do update to database displaying progress glass pane
                SwingWorker worker = new SwingWorker()
                {
                    public Object construct()
                    {
                        try
                        {
                            if(modelsToSave != null && modelsToSave.size() > 0)
                            {
                                Tagg.database.updateTags(modelsToSave);

                                // Emptiness is checked before taking the lock; applyRecentTags,
                                // the clear and the reload happen under one lock, so a tag added
                                // meanwhile either gets applied now or waits for the next save.
                                if(!freshTags.isEmpty())
                                {
                                    //persist the fresh tags and clear them out afterwards
                                    synchronized(freshTags)
                                    {
                                        Tagg.database.applyRecentTags(freshTags);
                                        freshTags.clear();
                                        loadRecentTags();
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    JOptionPane.showMessageDialog(
                                        MetadataWidget.instance,
                                        "The changes could not be saved to the database:\n" + e,
                                        TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.ERROR_MESSAGE, null);
                                }
                            });
                        }
                        finally
                        {
                            // The finally block runs even when the database update throws, so the
                            // combos are reset, the tables reloaded and the glass pane hidden in
                            // every case.
                            resetActionCombos();

                            //for now do reloads with suppress dictionary update "true" then let the 
                            //dictionary update handle the rest
                            FindMediaPanel.getInstance().reloadTagsTable(true);
                            FindMediaPanel.getInstance().reloadTagsTableFolder(true);
                            //update all areas which persist data models using dictionary thread
                            Tagg.dictionaryThread.update();
                           
                            //if in search mode update the table
                            if(Tagg.taggWidget != null && Tagg.taggWidget.resultsWidget != null)
                            {
                                Tagg.taggWidget.resultsWidget.resultsView.mergeUpdates(modelsToSave);
                            }

                            //updating existing
                            SearchDBPanel.getInstance().resultsView.mergeUpdates(modelsToSave);

                            FindMediaPanel.getInstance().repaint();
                            TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(false);
                        }

                        return this;
                    }
                };

                //start working on database
                worker.start();
            }

            public void setTags(java.util.List<TaggedItemModel> tags) 
            {
                ArrayList<TaggedItemModel> copyOfModels = new ArrayList<TaggedItemModel>();
                
                try
                {
                    //create a copy of all models in the list selection
                    if(tags != null)
                    {
                        Iterator<TaggedItemModel> iter = tags.iterator();
                        while(iter.hasNext())
                        {
                            TaggedItemModel model = iter.next();
                            copyOfModels.add(model.getCopy());
                        }
                    }
                    
                    // The selection holds copies made with getCopy, so keyword, alias, rating and
                    // description edits change these copies and not the caller's models; saveTags
                    // persists the copies and merges them back into the result views.
                    MetadataWidget.this.currentSelection = copyOfModels;
                    
                    //keep search panel tag lists up-to-date
                    if(TaggConfig.getInstance().getApplicationMode() == 0)
                    {
                        // In application mode 0 the search panel shares this same list of copies,
                        // so later edits show up in both places.
                        lstSearchPanelCurrentTag = copyOfModels;
                    }

                    //update screen
                    displayCurrentItems();
                    
                    //expand the description if the single item is a url
                    if(copyOfModels.size() == 1)
                    {
                        TaggedItemModel copyOfModel = copyOfModels.get(0);
                        // The expand button is clicked only while it shows the right arrow,
                        // meaning collapsed, so a description that is already open does not get
                        // toggled shut.
                        if(copyOfModel != null && copyOfModel.getObjType() == 2
                            && MetadataWidget.this.metadataPanel.descExpPanel.btnExpand.getIcon() == TaggResources.IMAGE_ARROW_RIGHT)
                        {
                            //expand
                            MetadataWidget.this.metadataPanel.descExpPanel.btnExpand.doClick();
                        }  
                    }
                }
                finally
                {
                    // Focus goes back to the tag field even if loading the selection throws.
                    txtAddTag.requestFocus();
                }
            }

            public void tagAdded(String tag)
             {
                Map mapActionCombos = this.mapActionCombos;
                String action = "TAG_ACTION";
                ((JComboBox)(mapActionCombos.get(action))).setSelectedItem("New Value");

                //add the tag to the all selections. we should not worry about conflicts here
                //because they are managed by Java List "contains" operator
                Iterator selection = MetadataWidget.this.currentSelection.iterator();
                while(selection.hasNext())
                {
                    TaggedItemModel item = (TaggedItemModel)selection.next();

                    //appends keyword to anything that may have 
                    //already been added using assignment text field
                    item.addKeyword(tag);
                }

                synchronized(freshTags)
                {
                    //add to fresh to persist the values by adding to the system
                    if(!freshTags.contains(tag))
                    {
                        freshTags.add(tag);
                    }
                }

                saveTags();
             }

             public void tagRemoved(String tag)
             {
                Map mapActionCombos = this.mapActionCombos;
                String action = "TAG_ACTION";
                ((JComboBox)(mapActionCombos.get(action))).setSelectedItem("New Value");

                //remove the tag from all selections
                Iterator selection = MetadataWidget.this.currentSelection.iterator();
                while(selection.hasNext())
                {
                    TaggedItemModel item = (TaggedItemModel)selection.next();
                    item.removeKeyword(tag);
                }

                saveTags();
             }

             public void trapUserEdits(JComponent comp)
             {
                //user changes monitored only.
                if(isSystemChange || comp == null)
                {
                    return;
                }

                Map mapActionCombos = this.mapActionCombos;
                String action;

                // Only a rating change is saved straight away; alias and description edits just
                // mark their combo as New Value and are saved later by saveTags or
                // checkForUnsavedChanges.
                if(comp == rating)
                {
                    //update rating combo
                    action = "RATING_ACTION";
                    ((JComboBox)(mapActionCombos.get(action))).setSelectedItem("New Value");
                }
                else if(comp == txtAlias)
                {
                    //update alias combo
                    action = "ALIAS_ACTION";
                    ((JComboBox)(mapActionCombos.get(action))).setSelectedItem("New Value");
                }
                else if(comp == txtDescription)
                {
                    //update description
                    action = "DESC_ACTION";
                    ((JComboBox)(mapActionCombos.get(action))).setSelectedItem("New Value");
                }

                //save rating changes immediately
                if(comp == rating)
                {
                    saveTags();
                }
             }
        };
        
        Dimension maxSize = new Dimension(widgetWidth, widgetHeight);
        
        //hide the remove button
        metadataPanel.btnRemove.setVisible(false);
        
        //make OK button look like others
        btnOK.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        btnOK.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnOK.setPreferredSize(new Dimension(80,22));
        
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Typed but unsubmitted tags are saved first; hideWidget then saves any other
                // field marked New Value before hiding.
                MetadataWidget.this.closeAction();
                MetadataWidget.this.hideWidget();
            }
        }); 

        metadataPanel.pnlActions.add(btnOK, "1,1,3,1,c,c");
        
        // The panel is made 4 by 20 pixels smaller than the widget, 486 by 580, leaving room for
        // the border and the spacer label below.
        metadataPanel.setPreferredSize(new Dimension(widgetWidth - 4, widgetHeight - 20));
        
        this.setPreferredSize(maxSize);
        metadataPanel.setOpaque(false);
        this.add(metadataPanel, java.awt.BorderLayout.CENTER);
        JLabel spacer = new JLabel(" ");
        this.add(spacer, java.awt.BorderLayout.SOUTH);
        
        //set up window parameters and display
        WIDGET_POSITION currentPos = WIDGET_POSITION.TOP_LEFT;
        this.currentPos = currentPos;
        
        //set up delayed timer to give focus to the tag field
        searchFieldTimer = new Timer(resolution, new TimerActionListener());

        //define look and feel of widget
        if(TaggResources.SECONDARY_COLOR != Color.white)
        {
            // The opaque rounded border is used only when SECONDARY_COLOR is not the Color.white
            // instance.
            this.setOpaque(true);
            RoundedBorder rb = new RoundedBorder(ARC, true, TaggResources.SECONDARY_COLOR.brighter(), Color.lightGray, true);
            this.setBorder(rb);
        }

        setResizable();
        
        //create the widget dialog
        createDialog(true, true);
        
        //add observer to re-populate the auto complete fields
        Tagg.dictionaryThread.addDictionaryObserver(this);
        
        //populate with recent taggings (added to any still in memory)
        metadataPanel.loadRecentTags();  
    }
    
    @Override
    public void closeAction()
    {
        // Whitespace-only text is not saved, so pressing OK with a blank field does not touch the
        // database.
        if(metadataPanel.txtAddTag.getText().trim().length() > 0)
        {
            metadataPanel.saveEnteredTags();
        }
    }
    
    ////////////////////////////////////////
    //CLASS/INSTANCE METHODS
    ////////////////////////////////////////
    /** Overridden cancel action to reset metadata panel transient filed */
    @Override
    public void hideWidget()
    {
        //check for any unsaved changes
        metadataPanel.checkForUnsavedChanges();

        //reset any active plugins
        metadataPanel.taggPluginManager.resetPlugins();

        //hide widget
        dialog.setVisible(false);
    }
    
    public void positionDialog()
    {
        if(fromMainApp)
        {
            dialog.setLocationRelativeTo(TaggConfig.getInstance().getMainFrame());
        }
        else
        {
            // This centres the dialog on the screen, for example (1920/2.0) - 245 = 715 and
            // (1080/2.0) - 300 = 240 for a 490 by 600 widget.
            dialog.setLocation((int)((screenWidth/2.0) - (widgetWidth/2)), (int)((screenHeight/2.0) - (widgetHeight/2)));
        }
    }

    /**Displays the widget*/
    public void showWidget(boolean fromMainApp)
    {
        // The flag decides in positionDialog whether the dialog is centred on the main frame or on
        // the screen.
        this.fromMainApp = fromMainApp;

        positionDialog();

        //primarily to make sure the collapse button is not shown
        metadataPanel.btnMetaCollapse.setVisible(false);

        //set to first tab on panel when first shown
        metadataPanel.holderTabbedPane.setSelectedIndex(0);
        metadataPanel.metadataTabbedPane.setSelectedIndex(0);
        
        //display widget
        dialog.setVisible(true);
        
        try
        {
            //move the mouse onto the metadata tabbed pane and click, then move
            //it back to where it was
            Point p = metadataPanel.metadataTabbedPane.getLocationOnScreen();
            // The click lands 4 pixels inside the tabbed pane's top-left corner;
            // getLocationOnScreen only works once the dialog is showing, so this must come after
            // setVisible(true).
            int xCoord = (int)p.getX() + 4;
            int yCoord = (int)p.getY() + 4; 
            Point origPos = null;
            PointerInfo curPos = MouseInfo.getPointerInfo();
            // Without a pointer position the pointer is not moved back and stays over the tabbed
            // pane.
            if (curPos!=null)
            {
            	origPos = curPos.getLocation();
            }
            // Robot throws AWTException where the platform does not allow synthetic input; then
            // the click is skipped and only the focus timer runs.
            Robot robot = new Robot();
            robot.mouseMove(xCoord,yCoord);

            //left-click on the tabbed pane
            robot.mousePress(InputEvent.BUTTON1_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_MASK);

            //move mouse back to orig position
            if (origPos != null)
            {
            	robot.mouseMove(origPos.x,origPos.y);
            }
        }
        catch(AWTException ae)
        {
            ae.printStackTrace();
        }

        //start timer
        searchFieldTimer.restart();

        repaintTagsOnceShown();
    }

    
    /**Displays the widget*/
    public void showWidget()
    {
        // This overload always clears fromMainApp, so the dialog is always centred on the screen
        // rather than on the main frame.
        fromMainApp = false;
        
        positionDialog();

        //primarily to make sure the collapse button is not shown
        metadataPanel.btnMetaCollapse.setVisible(false);
        
        //set to first tab on panel when first shown
        metadataPanel.holderTabbedPane.setSelectedIndex(0);
        metadataPanel.metadataTabbedPane.setSelectedIndex(0);
        
        //display widget
        dialog.setVisible(true);
        
        try
        {
            //move the mouse to the metadata panel's tabbed pane, a few pixels in from 
            //top left corner and left-click to move focus to the metadata panel. 
            Point p = metadataPanel.metadataTabbedPane.getLocationOnScreen();
            int xCoord = (int)p.getX() + 4;
            int yCoord = (int)p.getY() + 4; 
            Point origPos = null;
            PointerInfo curPos = MouseInfo.getPointerInfo();
            if (curPos!=null)
            {
            	origPos = curPos.getLocation();
            }
            Robot robot = new Robot();
            robot.mouseMove(xCoord,yCoord);

            //left-click on the metatdata panel to move focus to that comp
            robot.mousePress(InputEvent.BUTTON1_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_MASK);

            //move mouse back to orig position
            if (origPos != null)
            {
            	robot.mouseMove(origPos.x,origPos.y);
            }
        }
        catch(AWTException ae)
        {
            ae.printStackTrace();
        }

        //start timer
        searchFieldTimer.restart();
        
        repaintTagsOnceShown();
    }

    /**Shows the tags set while the dialog was hidden; both showWidget overloads call it.*/
    private void repaintTagsOnceShown()
    {
        //do repaint on this as well.
        SwingUtilities.invokeLater(new Runnable()
        {
            // Revalidating and painting the tag area at once, after the dialog is visible, makes
            // the assigned tags show without waiting for a normal repaint. Tags set while the
            // dialog was hidden took no repaint, so the whole viewport is repainted, and the recent
            // tags are reloaded to be laid out in the visible dialog.
            public void run()
            {
                try
                {
                    metadataPanel.assignedTags.revalidate();
                    metadataPanel.assignedTags.paintImmediately(metadataPanel.assignedTags.getX(),
                        metadataPanel.assignedTags.getY(),
                        metadataPanel.assignedTags.getWidth(),
                        metadataPanel.assignedTags.getHeight());
                    metadataPanel.assignedTags.getParent().repaint();
                    metadataPanel.loadRecentTags();
                }
                catch(Exception e)
                {
                        e.printStackTrace();
                }	
            }
        });
    }
    
    public void setTags(List<TaggedItemModel> filesToTag)
    {
        metadataPanel.setTags(filesToTag);
    }
    
    /**
     * Only changes are acted on; finished dictionary loads are ignored.
     */
    public void dbDictionaryCompleted(String dbName, TreeMap dictionary) 
    {
        //ignore
    }
        
    public void dbDictionaryChanged(String dbName, TreeMap dictionary)
    {
        //reload previous tags to the auto complete fields
        metadataPanel.loadRecentTags();
        Tagg.basicMetaDataPanel.loadRecentTags();
    }
    
    /** 
     *Timer listener that moves focus to the tag text field once, then stops the timer
     */
    public class TimerActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e) 
        {
            try
            {
                //switch focus
                metadataPanel.txtAddTag.requestFocus(true);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                // Swing timers repeat by default, so stopping here in finally makes the focus
                // request happen once per showing, even if it throws.
                searchFieldTimer.stop();
            }
        }
    }
    
    /**
     * The method is synchronized so that two callers cannot both build the widget; the constructor
     * creates the dialog and registers a dictionary observer, which must happen only once.
     */
    public static synchronized MetadataWidget getInstance()
    {
        //try to get single instance
        if(instance == null)
        {
            instance = new MetadataWidget();
        }
        
        //return instance of class
        return instance;
    } 
}
