/*
 * Runs a small floating search bar: a search box with buttons for a new search, running the
 * search, the tag cloud, restoring the main window and closing, plus a drop zone for files and
 * links. Typed text is split into keywords by buildKeywords, searched in the database, narrowed by
 * the file-type combo and the two date pickers, and shown in a results widget created on first
 * use. When auto-hide is on, leaving the widget or the 3-second timer calls autoHide, which
 * collapses the dialog to a 15-pixel title strip, and pointer entry or drag-over calls autoShow to
 * expand it again; shortcut-only mode blocks the mouse-driven paths of both. dragEnter stores a
 * chosen DataFlavor in targetFlavor, and drop then reads the dropped data with it to open the
 * metadata widget on a known URL or on the dropped files.
 */
package com.welsavex.widget;

import com.welsavex.DatabaseException;
import com.welsavex.Logger;
import com.welsavex.RoundedBorder;
import com.welsavex.SearchDBPanel;
import com.welsavex.TagActionListener;
import com.welsavex.TagMenu;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;
import com.welsavex.database.AdvancedSearchSupport;
import com.welsavex.metadata.FilterListMenu;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;

/**
 * The widget is its own listener for drops, search-box keys, button clicks and tag picks from the
 * cloud; every button that registers this class goes through the one actionPerformed, which tells
 * them apart by event source.
 */
public class WelsavexWidget extends AbstractWidget implements DropTargetListener, 
                                                              KeyListener, 
                                                              ActionListener, 
                                                              AdvancedSearchSupport,
                                                              TagActionListener
{
    // the panel that contains the components on the search widget
    JPanel pnlSearch = new JPanel();

    // search term entry box
    JTextField txtSearchBox = new JTextField();

    // button for running the search
    public JButton btnGo = new JButton();

	// table layout for panel of search components
    double size[][] = { {60, 22, 22, 2, TableLayout.FILL, 2, 22, 2, 22, 22}, { 0, TableLayout.FILL, 1 } };

    // button for clearing the search textbox
    JButton btnClear = new JButton();

    // popup menu to display filters
    FilterListMenu filterListMenu = new FilterListMenu();

    // button to display the cloud popup
    JButton btnCloud = new JButton(TaggResources.IMAGE_CLOUD);

    // widget for showing search returns
    public SearchResultsWidget resultsWidget = null;

    // used for creating button borders
    Border goBtnBorder = BorderFactory.createLineBorder(Color.lightGray);

    // combo box for holding search types
    JComboBox cboFileTypes = null;

    // datepickers
    JXDatePicker dpFrom = new JXDatePicker();
    /**
     * The two pickers are handed to the advanced date filter in doSearch and set back to null by
     * the new-search button.
     */
    JXDatePicker dpTo = new JXDatePicker();

    // holds the list of possible filetypes
    TreeMap filterTypes;

    // cloud popup holder
    public CloudWidget cloudWidget = null;
    JButton btnRestore = null;

    /**
     * Border for the expanded widget; autoShow installs it and autoHide swaps in the one below.
     */
    RoundedBorder defaultWidgetBorder = new RoundedBorder(ARC, true, TaggResources.SECONDARY_COLOR, Color.gray, true, false);
    /**
     * The collapsed strip gets a brighter fill and a lighter outline than the expanded bar.
     */
    RoundedBorder hiddenWidgetBorder = new RoundedBorder(ARC, true, TaggResources.SECONDARY_COLOR.brighter(), Color.lightGray, true, false);

    // timer used to hide the widget
    public Timer autoHideTimer = null;

    JLabel lblDropFiles = new JLabel("Drop files here");

    // ** drag & drop support
    DropTarget dropTarget;
    // a DataFlavour class to store the drop data in
    protected DataFlavor targetFlavor;
    /**
     * Created at field initialisation so the constructor can set its colour from the contrast
     * setting before the border is installed on the search box.
     */
    SearchBorder searchBorder = new SearchBorder();

    // constructor
    public WelsavexWidget()
    {
    	super(false);
    	
        // A grey body colour in dark contrast makes SearchBorder draw its outer rectangle;
        // Color.white sends it down the corner touch-up path instead.
        if (TaggConfig.getInstance().getDarkContrast() == true)
            searchBorder.setCol(new Color(190,190,190));
        else
            searchBorder.setCol(Color.white);

        // Replaces the field's initial label with an HTML one that breaks the text over two bold
        // 9pt lines.
        lblDropFiles = new JLabel("<html><div style=\"font-size:9pt\"><b>Drop files<br>&nbsp;&nbsp;&nbsp;&nbsp;here</b></div></html>");
        if (TaggConfig.getInstance().getDarkContrast() == true)
            lblDropFiles.setForeground(java.awt.Color.white);
        else
            lblDropFiles.setForeground(java.awt.Color.gray);
        lblDropFiles.setHorizontalAlignment(SwingConstants.CENTER);

        // set widget properties
        widgetHeight = 26;
        // With fixed columns summing to 176 pixels in the size table (60+22+22+2+2+22+2+22+22), a
        // width of 380 leaves roughly 204 pixels for the FILL column that holds the search box; 26
        // is the height autoShow restores.
        widgetWidth = 380;
        setPreferredSize(new Dimension( widgetWidth, widgetHeight));
        
        // add panel items
        pnlSearch.setLayout(new TableLayout(size));

        // add ui components
        txtSearchBox.setPreferredSize(new Dimension(80,16));
        // Enter and F4 typed in the box are handled by keyPressed.
        txtSearchBox.addKeyListener(this);
        txtSearchBox.setOpaque(true);
        txtSearchBox.setFont(font);

        pnlHeader.addMouseListener(new MouseAdapter() 
        {
            public void mouseEntered(MouseEvent evt)
            {
                // dialog is only created later in the constructor by createDialog, so this guards
                // events that arrive before that.
                if (dialog != null)
                {
                    autoShow();
                }
            }
        });

        txtSearchBox.setBorder(searchBorder);

        txtSearchBox.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // Middle or right button opens the tag menu; when the configured OS value is 2, a
                // popup trigger or a press with exactly Ctrl held also does, since getModifiersEx
                // is compared for equality and Ctrl plus another modifier does not match.
                if (e.getButton() == e.BUTTON2 || e.getButton() == e.BUTTON3 || (TaggConfig.getInstance().getOS()==2 && (e.isPopupTrigger() || e.getModifiersEx() == e.CTRL_DOWN_MASK)))
                {
                	try
                	{
	                    // The menu opens under the caret: modelToView maps the caret offset to a
	                    // rectangle inside the field, and its x is used with a fixed y of 21
	                    // relative to the component Tagg.getTaggWidget returns.
	                    int caretPos = txtSearchBox.getCaretPosition();
	                    TextUI mapper = txtSearchBox.getUI();
	                    Rectangle r;
	                    r = mapper.modelToView(txtSearchBox, caretPos);
	                    TagMenu.getInstance().showMenu(Tagg.getTaggWidget(),r.x, 21);
                	}
                	catch (BadLocationException ble)
                	{
                		// A caret offset the view cannot map is only logged and no menu appears.
                		Logger.getInstance().log(ble);
                	}
                }
            }
        });

        txtSearchBox.setName("searchBox");
        filterListMenu.install(txtSearchBox, null);
         
        btnClear.setFont(font);
        btnClear.setOpaque(false);
        btnClear.setFocusPainted(false);
        btnClear.setBorder(null);
        btnClear.setIcon(TaggResources.IMAGE_NOTE);
        btnClear.setHorizontalTextPosition(SwingConstants.LEFT);
        btnClear.addActionListener(this);
        btnClear.setMnemonic(KeyEvent.VK_N);
        btnClear.setToolTipText("New Search (Alt+N)");

        btnGo.setFont(font);
        btnGo.setOpaque(false);
        btnGo.setBorder(null);
        btnGo.setMargin(new Insets(4,4,4,4));
        // Rollover outline: the light grey line border is added on enter and removed on exit;
        // clear, cloud and restore repeat the pattern, and each button starts with a null border
        // so the first enter adds it.
        btnGo.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                if (btnGo.getBorder() == null)
                {
                    btnGo.setBorder(goBtnBorder);
                }
            }

            public void mouseExited(MouseEvent e)
            {
                if (btnGo.getBorder() != null)
                {
                    btnGo.setBorder(null);
                }
            }
        });
        btnGo.setIcon(TaggResources.IMAGE_MAG2);
        btnGo.addActionListener(this);
        btnGo.setToolTipText("Run Search (Alt+R)");
        btnGo.setMnemonic(KeyEvent.VK_R);

        btnClear.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                if (btnClear.getBorder() == null)
                {
                    btnClear.setBorder(goBtnBorder);
                }
            }

            public void mouseExited(MouseEvent e)
            {
                if (btnClear.getBorder() != null)
                {
                    btnClear.setBorder(null);
                }
            }
        });

        btnCloud.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                if (btnCloud.getBorder() == null)
                {
                    btnCloud.setBorder(goBtnBorder);
                }
            }

            public void mouseExited(MouseEvent e)
            {
                if (btnCloud.getBorder() != null)
                {
                    btnCloud.setBorder(null);
                }
            }
        });
        btnCloud.setBorder(null);
        btnCloud.setOpaque(false);
        btnCloud.setFocusPainted(false);
        btnCloud.addActionListener(this);
        btnCloud.setToolTipText("Tag Cloud");

        btnRestore = new JButton(TaggResources.IMAGE_LISTVIEW);
        btnRestore.setBorder(null);
        btnRestore.setOpaque(false);
        btnRestore.setFocusPainted(false);
        btnRestore.addActionListener(this);
        btnRestore.setToolTipText("Restore Welsavex application");
        btnRestore.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                if (btnRestore.getBorder() == null)
                {
                    btnRestore.setBorder(goBtnBorder);
                }
            }

            public void mouseExited(MouseEvent e)
            {
                if (btnRestore.getBorder() != null)
                {
                    btnRestore.setBorder(null);
                }
            }
        });

        // add ui components to panel
        pnlSearch.add(lblTitle    , "0,0,9,0");

        // Column guide for the size table: 0 drop label (60px), 1 cloud, 2 clear, 3 gap, 4 search
        // box (FILL), 5 gap, 6 go, 7 gap, 8 restore, 9 close; the title spans all ten columns in
        // row 0, which has height 0 until autoHide gives it 10.
        pnlSearch.add(lblDropFiles, "0,1");
        pnlSearch.add(btnClear    , "2,1");

        pnlSearch.add(txtSearchBox, "4,1");
        pnlSearch.add(btnGo, "6,1");

        pnlSearch.add(btnCloud, "1,1");
        pnlSearch.add(btnRestore, "8,1");
        pnlSearch.add(btnClose, "9,1");

        pnlSearch.setOpaque(false);
        add(pnlSearch, BorderLayout.CENTER);
        txtSearchBox.setToolTipText("Right-click for menu");

        // doSearch looks up the selected item's string in filterTypes, so combo labels must match
        // keys of the plugin extension map for a file-type restriction to apply.
        cboFileTypes = new JComboBox(SearchDBPanel.getInstance().getFileTypes());
        filterTypes  = Tagg.basicMetaDataPanel.taggPluginManager.getExtensionStrings();

        // configure layered components
        if (TaggResources.SECONDARY_COLOR != Color.white)
        {
            // Identity comparison with the Color.white constant: only a different Color instance
            // turns opacity on.
            setOpaque(true);
        }
        
        hiddenWidgetBorder.setWidgetUse(true);
        
        // create widget window and display at start location
        createDialog(true);
        // createDialog has to run before this point: dialog is read here, in the listeners below
        // and by autoHide at the end of the constructor; the values are the ones widgetMoved
        // saves.
        int posX = TaggConfig.getInstance().getSearchWidgetX();
        int posY = TaggConfig.getInstance().getSearchWidgetY();
        // A saved x of 0 or less is ignored, while y may be negative as long as part of the dialog
        // stays below the top edge: with a 26-high dialog, y = -10 passes (16 > 0) but y = -30
        // does not.
        if ((posX > 0) && (posY + dialog.getHeight() > 0))
		{
			dialog.setLocation(posX,posY);
		}
        
        addMouseListener(new MouseAdapter()
        {
            // evt.getY() >= getHeight() means the pointer left through the bottom edge, and
            // getYOnScreen() < dialog.getY() means it is above the dialog; leaving sideways keeps
            // the widget open and is left to the timer.
            public void mouseExited(MouseEvent evt)
            {
                // hide widget if the mouse leaves below the widget or above the dialog
                if (TaggConfig.getInstance().getAutoHideSearchWidget() && (evt.getY() >= getHeight() || evt.getYOnScreen() < dialog.getY() ))
                {
                    autoHide();
                }
            }

            public void mouseEntered(MouseEvent evt)
            {
                if (dialog != null)
                {
                    autoShow();
                }
            }
        });

        // support drop
        dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this, true, null);
        // With auto-hide on, the timer is built and the widget starts collapsed; otherwise no
        // timer exists and the full-height border is set directly.
        if (TaggConfig.getInstance().getAutoHideSearchWidget())
        {
            autoHideTimer = new Timer(3000, new TimerActionListener());
            autoHide();
        }
        else
        {
        	setPreferredSize(new Dimension( widgetWidth, widgetHeight));
        	setBorder(defaultWidgetBorder);
        }
    }

    /**
     * Builds the same 3-second timer the constructor makes when auto-hide is on; autoHide and
     * autoShow skip the timer while it is null, so a widget built with auto-hide off only gets one
     * through this call.
     */
    public void createTimer()
    {
        autoHideTimer = new Timer(3000, new TimerActionListener());
    }

    public boolean confirmcloseAction()
    {
        // In shortcut-only mode the close button never offers shutdown, so actionPerformed just
        // hides the widget.
        if (TaggConfig.getInstance().getShortcutControlOnly())
		{
			// return false => no shutdown but auto hide
			return false;
		}

        boolean shutdown = false;
        String promptText = "Do you want to shutdown Welsavex?\n\rSelect 'No' to hide the widget.";
        int result = JOptionPane.showConfirmDialog(Tagg.progressWidget, promptText, TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        // Only YES_OPTION means shutdown, so closing the prompt without a choice counts as No.
        if (result == JOptionPane.YES_OPTION)
            shutdown = true;
        return shutdown;
    }

    public void widgetMoved()
    {
        try
        {
            // Stores the dialog's top-left corner in the config and saves at once; the constructor
            // reads these values back to place a new widget.
            int x = dialog.getX();
            int y = dialog.getY();

            TaggConfig.getInstance().setSearchWidgetX(x);
            TaggConfig.getInstance().setSearchWidgetY(y);
            TaggConfig.getInstance().saveSettings();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the dialog to a 15-pixel strip and stops the timer. Hiding is vetoed while the tag
     * menu, the cloud popup or the results widget is showing, or while the search box has focus;
     * shortcut-only mode returns before any change.
     */
    private void autoHide()
    {
        boolean veto = false;
        if (TaggConfig.getInstance().getShortcutControlOnly())
		{
			return;
		}

        try
        {
            if (!TagMenu.getInstance().isShowing())
            {
                if (cloudWidget != null && cloudWidget.isShowing())
                {
                    // veto must be set before returning, because the finally block still runs on
                    // return and would otherwise queue the collapsed layout even though the dialog
                    // kept its size.
                    veto = true;
					return;
                }

                if (resultsWidget != null && resultsWidget.isShowing())
                {
                    veto = true;
					return;
                }

                if (txtSearchBox.hasFocus())
                {
                    veto = true;
					return;
                }

                dialog.setSize(new Dimension(widgetWidth, 15));

                setBorder(hiddenWidgetBorder);
                recalcMask();

                if (autoHideTimer != null)
                    autoHideTimer.stop();
            }
            else
                veto = true;
        }
        finally
        {
            // collapse the search row unless hiding was vetoed
            if (!veto)
            {
	            SwingUtilities.invokeLater(new Runnable()
	            {
	                public void run()
	                {
	                    // Runs after pending events: row 0 (title) gets 10 pixels and row 1
	                    // (search components) 0, then after revalidation the dialog is set back to
	                    // 15 pixels high.
	                    TableLayout tl = (TableLayout)pnlSearch.getLayout();
	                    double[] rowHeights = tl.getRow();
	                    rowHeights[0] = 10;
	                    rowHeights[1] = 0;
	
	                    ((TableLayout)pnlSearch.getLayout()).setRow(rowHeights);
	                    pnlSearch.revalidate();
	                    dialog.setSize(new Dimension(widgetWidth, 15));
	                }
	            });
			}
		}
    }

    public void autoShow()
    {
        autoShow(false);
    }

    public void autoShow(boolean fromShortcut)
    {
        // Calls without an argument, such as pointer entry and drag-over, do nothing in
        // shortcut-only mode; only a call with fromShortcut true expands the widget there.
        if (TaggConfig.getInstance().getShortcutControlOnly() && !fromShortcut)
		{
			return;
		}
		
        try
        {
            // Both branches restore full size and the default border; only the else branch
            // restarts the 3-second countdown, so each show re-arms hiding when auto-hide is on.
            if (TaggConfig.getInstance().getShortcutControlOnly() || !TaggConfig.getInstance().getAutoHideSearchWidget())
            {
                dialog.setSize(new Dimension(widgetWidth, widgetHeight));
                setBorder(defaultWidgetBorder);
                recalcMask();
            }
            else
            {
                dialog.setSize(new Dimension(widgetWidth, widgetHeight));
                setBorder(defaultWidgetBorder);
                recalcMask();

                if (autoHideTimer != null)
                    autoHideTimer.restart();
            }
        }
        finally
        {
            // expand the search row again
	        SwingUtilities.invokeLater(new Runnable()
	        {
	            public void run()
	            {
	                // Unlike the step queued in autoHide, this one runs whenever the try is
	                // entered: row 0 goes back to 0 so the title disappears, row 1 to -1, the
	                // value of TableLayout.FILL, so the components take the full height, and focus
	                // returns to the search box.
	                TableLayout tl = (TableLayout)pnlSearch.getLayout();
	                double[] rowHeights = tl.getRow();
	                rowHeights[0] = 0;
	                rowHeights[1] = -1;
	
	                ((TableLayout)pnlSearch.getLayout()).setRow(rowHeights);
	                pnlSearch.revalidate();
	                dialog.setSize(new Dimension( widgetWidth, widgetHeight));
	                txtSearchBox.requestFocus();
	            }
	        });
		}
    }

    public JTextComponent getSearchField()
    {
        return txtSearchBox;
    }

    public JComboBox getSearchTypes()
    {
        return cboFileTypes;
    }

    public JXDatePicker getFromDatePicker()
    {
        return dpFrom;
    }

    public JXDatePicker getToDatePicker()
    {
        return dpTo;
    }

    public SearchResultsWidget getResultsWidget()
    {
        return resultsWidget;
    }

    public void showWidget()
    {
        // Shows the dialog as it is, collapsed or expanded, and gives the search box keyboard
        // focus.
        dialog.setVisible(true);
        txtSearchBox.requestFocusInWindow();
    }

    public void refreshTitle()
    {
    }
    
	public void actionPerformed(ActionEvent evt)
	{
        Object src = evt.getSource();
        if (src == btnClear)
        {
            // New search resets every criterion: text, the first file type, both dates, and any
            // open results.
            txtSearchBox.setText("");
            txtSearchBox.requestFocusInWindow();
            // setSelectedIndex(0) needs the combo to hold at least one file type; on an empty
            // combo Swing throws IllegalArgumentException.
            cboFileTypes.setSelectedIndex(0);
            dpFrom.setDate(null);
            dpTo.setDate(null);
            if (resultsWidget != null)
            {
                resultsWidget.hideWidget();
            }
        }
        else if (evt.getSource() == btnClose)
        {
            // The answer is taken while the widget is still on screen, the widget is hidden
            // whichever answer is chosen, and a failed shutdown is only printed.
            boolean shutdown = confirmcloseAction();
            hideWidget();
            if (shutdown)
            {
            	try
            	{
                	((Tagg)TaggConfig.getInstance().getMainFrame()).shutDown();
                }
                catch (Exception e)
                {
                	e.printStackTrace();
                }
            }
        }
        else if (src == this.btnGo)
        {
            doSearch();
        }
        else if (src == btnCloud)
        {
        	// The first click creates the cloud widget and registers this class as its tag
        	// listener once; later clicks toggle it. It is shown with offset 38 at TOP_MIDDLE and
        	// -38 elsewhere, and every show asks the dictionary thread to update.
        	if (cloudWidget == null)
        	{
        		cloudWidget = new CloudWidget();
	            cloudWidget.cloudPanel.addTagActionListener(this);
	            if (currentPos == AbstractWidget.WIDGET_POSITION.TOP_MIDDLE)
	            {
	            	cloudWidget.showWidget(38);
	            }
	            else
	            {
	            	cloudWidget.showWidget(-38);
	            }
            	Tagg.dictionaryThread.update();
            }
        	else if (cloudWidget.isShowing())
	        {
	        	cloudWidget.hideWidget();
			}
        	else
        	{
	            if (currentPos == AbstractWidget.WIDGET_POSITION.TOP_MIDDLE)
	            {
	            	cloudWidget.showWidget(38);
	            }
	            else
	            {
	            	cloudWidget.showWidget(-38);
	            }
            	Tagg.dictionaryThread.update();
			}
        }
        else if (src == btnRestore)
        {
            // Shows, raises and un-minimises the main frame; the saved size and position are
            // applied only when both saved screen dimensions are positive, so with no saved size
            // the frame keeps its current bounds.
            TaggConfig.getInstance().getMainFrame().setVisible(true);
            TaggConfig.getInstance().getMainFrame().toFront();
            TaggConfig.getInstance().getMainFrame().setExtendedState(JFrame.NORMAL);
            if (TaggConfig.getInstance().getScreenWidth() > 0 && TaggConfig.getInstance().getScreenHeight() > 0)
			{
                TaggConfig.getInstance().getMainFrame().setSize(new Dimension(TaggConfig.getInstance().getScreenWidth(),TaggConfig.getInstance().getScreenHeight()));
                TaggConfig.getInstance().getMainFrame().setLocation(new Point(TaggConfig.getInstance().getFrameX(), TaggConfig.getInstance().getFrameY()));
            }
            // validate the cloud
			SearchDBPanel.getInstance().cloud.validateCloud();
        }
	}

    public void tagActionPerformed(String tag, boolean isModifier)
    {
        // Inserts a tag picked from the cloud into the search box, replacing any selection or else
        // appending it.
        String currentSearchText = txtSearchBox.getText().trim();
        int start = txtSearchBox.getSelectionStart();
        int end = txtSearchBox.getSelectionEnd();
        tag = tag.trim();
        // A tag with a space is wrapped in double quotes so buildKeywords keeps it as one term:
        // new york becomes "new york".
        if (tag.indexOf(" ") != -1)
            tag = "\""+tag+"\"";
        // replace the selected text with the tag
        if (start >= 0 && end > start)
        {
            // Uses the untrimmed text so the selection offsets stay valid: with red car and car
            // selected (4 to 7), picking blue gives red blue.
            String text = txtSearchBox.getText();
            txtSearchBox.setText(text.substring(0, start) + tag + text.substring(end));
        }
        else
        {
            // With no selection the tag follows the trimmed text after one space: "red  " plus car
            // gives red car.
            if (currentSearchText.length() == 0)
            {
                txtSearchBox.setText(tag);
            }
            else
            {
                txtSearchBox.setText(currentSearchText + " " + tag);
            }
        }
    }

    // build a list of keywords
    private ArrayList buildKeywords()
    {
        // Splits the search text into terms: words break at spaces, a double-quoted span is one
        // term, and a '-' before a term adds it with a leading '-'. Example: red -"big car" -old,
        // new gives [red, -big car, -old%82, new].
        ArrayList<String> currentKeywords = new ArrayList<String>();
        // Commas become the three-character token %82 before splitting, so a comma never separates
        // terms: a,b stays one term a%82b.
        String keywords = txtSearchBox.getText().trim().replaceAll(",", "%82");

        int len = 0;
        char [] keyChars = keywords.toCharArray();
        len = keyChars.length;

        String nextKey;
        boolean exclude = false;
        // Each branch moves x to the last character it used and the loop's x++ steps past it, so x
        // only lands at the start of a term, on a quote, a '-' or a space.
        for (int x=0;x<len;x++)
        {
            // search term exclude
            if (keyChars[x] == '-')
            {
                // Only a '-' where a term begins reaches here; in e-mail the standard branch has
                // already taken the whole word.
                exclude = true;
            }
            // handle search terms in quotes
            else if (keyChars[x] == '"')
            {
                // With no closing quote nothing is added and only the quote character is skipped,
                // so "abc yields abc through the standard branch.
                int endQuote = keywords.indexOf("\"",x+1);
                if (endQuote != -1)
                {
                    if (exclude)
                    {
                        currentKeywords.add("-"+keywords.substring(x+1, endQuote));
                        exclude = false;
                    }
                    else
                        currentKeywords.add(keywords.substring(x+1, endQuote));

                    // x moves to the character after the closing quote and the loop's increment
                    // then steps past it, normally the separating space.
                    if (endQuote+1<len)
                        x = endQuote+1;
                    else
                        x=len;
                }
            }
            // standard search term
            else
            {
                // A space at x itself, as with two spaces in a row, gives an empty substring that
                // is dropped but still clears exclude, so - foo yields foo, not -foo.
                int nextSpace = keywords.indexOf(" ",x);
                // if there is a following space, add the term up to it
                if (nextSpace != -1)
                {
                    // store excluded term
                    if (exclude)
                    {
                        nextKey = keywords.substring(x, nextSpace).trim();
                        if (nextKey.length() > 0)
                            currentKeywords.add("-"+nextKey);
                        exclude = false;
                    }
                    // store normal term
                    else
                    {
                        nextKey = keywords.substring(x, nextSpace).trim();
                        if (nextKey.length() > 0)
                            currentKeywords.add(nextKey);
                    }
                    x = nextSpace;
                }
                // else loop to end of string
                else
                {
                    // store excluded term
                    if (exclude)
                    {
                        currentKeywords.add("-"+keywords.substring(x, len));
                        exclude = false;
                    }
                    // store normal term
                    else
                        currentKeywords.add(keywords.substring(x, len));
                    // Setting x to len - 1 lets the increment end the loop after the last term.
                    x = len -1;
                }
            }
        }
        return currentKeywords;
    }

    public void reset()
    {
        autoShow();
    }

    public void doSearch()
    {
        // Empty or all-space text gives no terms, and then no search runs and the results widget
        // is left as it was.
        Object[] terms = buildKeywords().toArray();

        if (terms != null && terms.length > 0)
        {
            String fileTypes[] = null;

            if (cboFileTypes.getSelectedItem() != null)
            {
                // A label with no entry in filterTypes leaves fileTypes null for runSearch.
                String key = cboFileTypes.getSelectedItem().toString();
                if (filterTypes.containsKey(key))
                    fileTypes = (String [])filterTypes.get(key);
            }

            List<TaggedItemModel> rs = Tagg.database.runSearch(terms, fileTypes, false, false, null, null, false);
            // The date range from the two pickers is applied to the database results afterwards,
            // not in the query.
            List<TaggedItemModel> filteredData = SearchDBPanel.getInstance().applyAdvancedFilter(rs, dpFrom, dpTo);

            // The results widget is built on the first search and reused after that.
            if (resultsWidget == null)
            {
                resultsWidget = new SearchResultsWidget();
            }

            resultsWidget.displayResults(filteredData);
            resultsWidget.showWidget();
            // the results were laid out while the dialog was hidden, where no repaint is taken
            resultsWidget.repaint();
        }
    }
	
    public void keyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // Enter closes an open tag menu before searching; creating the results widget here
            // means Enter makes one even when the text yields no terms, which doSearch alone would
            // not.
            if (TagMenu.getInstance().isShowing())
            {
                TagMenu.getInstance().hideMenu();
            }
            if (resultsWidget == null)
            {
                resultsWidget = new SearchResultsWidget();
            }

            doSearch();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_F4)
        {
            try
            {
                // F4 opens the same caret-positioned tag menu as a right-click.
                int caretPos = txtSearchBox.getCaretPosition();
                TextUI mapper = txtSearchBox.getUI();
                Rectangle r = mapper.modelToView(txtSearchBox, caretPos);
                TagMenu.getInstance().showMenu(Tagg.getTaggWidget(), r.x, 21);
            }
            catch (BadLocationException ble)
            {
                Logger.getInstance().log(ble);
            }
        }
    }
    public void keyReleased(KeyEvent evt)
    {
    }
    public void keyTyped(KeyEvent evt)
    {
    }

    public void escapeAction()
    {
        // Escape acts only in shortcut-only mode: the first press closes the tag menu if it is
        // showing, and the next press hides the widget.
        if (!TaggConfig.getInstance().getShortcutControlOnly())
			return;
			
        if (!TagMenu.getInstance().isShowing())
        {
            hideWidget();
        }
        else
        {
            TagMenu.getInstance().hideMenu();
        }
	}
	
	public void drop(DropTargetDropEvent dtde)
    {
        // targetFlavor is set in dragEnter; null means no URL or list flavor has been offered.
        if (targetFlavor == null)
        {
            dtde.rejectDrop();
            return;
        }
        // A URL drop is accepted with whatever action it carries, while other flavors need copy or
        // move; dropComplete reports dropComponent's result, and any exception counts as a failed
        // drop.
        if (targetFlavor.getRepresentationClass().getName().equalsIgnoreCase("java.net.URL"))
        {
            dtde.acceptDrop(dtde.getDropAction());
            Transferable transferable = dtde.getTransferable();
            try
            {
                boolean result = dropComponent(transferable);
                dtde.dropComplete(result);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                dtde.dropComplete(false);
            }
        }
        else
        {
            if ((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0)
            {
                dtde.acceptDrop(dtde.getDropAction());
                Transferable transferable = dtde.getTransferable();
                try
                {
                    boolean result = dropComponent(transferable);
                    dtde.dropComplete(result);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    dtde.dropComplete(false);
                }
            }
            else
            {
                dtde.rejectDrop();
            }
        }
    }

    public void dragExit(DropTargetEvent dte)
    {
    }

    public void dragOver(DropTargetDragEvent dtde)
    {
        // Each drag-over event calls autoShow, so a collapsed widget expands while something is
        // dragged over it, except in shortcut-only mode.
        autoShow();
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
    }

    public void dragEnter(DropTargetDragEvent dtde)
    {
        checkTransferType(dtde);
    }

    /**
     * Reads the dropped data with the flavor from dragEnter. A URL is looked up in the database
     * and, if stored, opened alone in the metadata widget; a list is gathered into files, turned
     * into models by filesToModelMap and shown there. The returned flag is what drop passes to
     * dropComplete.
     */
    protected boolean dropComponent(Transferable transferable) throws IOException, UnsupportedFlavorException
    {
        // create the progress widget if it doesn't exist
        if (Tagg.progressWidget == null)
        {
            // Created first because it owns the folder prompt and serves as the busy indicator for
            // multi-item drops.
            Tagg.progressWidget = new ProgressWidget();
        }

        // Get the data
        Object o = transferable.getTransferData(targetFlavor);
        
        if (o instanceof DropTargetDropEvent)
        {
            System.out.println(o.getClass().getName());
            return true;
        }
        else if (o instanceof URL)
        {
            URL url = (URL) o;
            System.out.println(url);
            String strUrl = url.toString();
            try
            {
                TaggedItemModel model = Tagg.database.urlExists(strUrl);
                if (model != null)
                {
                    if (Tagg.metaWidget == null)
                    {
                        Tagg.metaWidget = MetadataWidget.getInstance();
                    }

                    List<TaggedItemModel> models = new ArrayList<TaggedItemModel>(1);
                    models.add(model);
                    Tagg.metaWidget.metadataPanel.setTags(models);
                    Tagg.metaWidget.showWidget();            	
                }
			}
            catch (DatabaseException e)
            {
				e.printStackTrace();
			}
        }
        else if (o instanceof java.util.List)
        {
           	try
           	{
            List items = new ArrayList((List)o);
            Iterator iter = items.listIterator();
            ArrayList<File> fileItems = new ArrayList();

            // With a single item only a File is handled: a folder asks whether to tag it alone
            // (Yes, or closing the prompt) or to collect its files through traverseFilesObj (No).
            if (items.size() == 1)
            {
            	if (items.get(0) instanceof File)
                {
                    File file = (File)items.get(0);
                    if (file.isDirectory())
                    {
                        String promptText = "Add tags to this folder only?\n\rSelect 'No' to add tags to all of the files inside the folder.";
                        int result = JOptionPane.showConfirmDialog(Tagg.progressWidget, promptText, TaggConfig.getInstance().getResources().getString("Tagg.INFORMATION-TITLE"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                        if (result == JOptionPane.NO_OPTION)
                        {
                            Tagg.traverseFilesObj(file, fileItems);
                        }
                        else
                        {
                            fileItems.add(file);
                        }
                    }
                    else
                    {
                    	fileItems.add(file);
					}
				}
			}
            else
            {
                if (Tagg.progressWidget != null)
                {
                    Tagg.progressWidget.setMessage("Please wait..");
                    Tagg.progressWidget.showWidget();
                    // Drop events run on the event dispatch thread, so a normal repaint would wait
                    // until the conversion ends; paintImmediately puts the wait message on screen
                    // first.
                    Tagg.progressWidget.paintImmediately(Tagg.progressWidget.getX(),Tagg.progressWidget.getY(),Tagg.progressWidget.getWidth(),Tagg.progressWidget.getHeight());
                }

                while (iter.hasNext())
                {
                    Object obj = iter.next();
                    // Entries that are not File objects are skipped.
                    if (obj instanceof File)
                    {
                    	fileItems.add((File)obj);
                    }
                }
            }
            
            if (fileItems.size() > 0)
            {
            	if (Tagg.metaWidget == null)
                {
                    Tagg.metaWidget = MetadataWidget.getInstance();
                }
            	
            	List<TaggedItemModel> models = new ArrayList<TaggedItemModel>();
            	try
            	{
            		// Models come from the map's values; on a DatabaseException the list stays
            		// empty and the metadata widget still opens with no items.
            		Collection<TaggedItemModel> mods = Tagg.database.filesToModelMap(fileItems, true, true, null).values();
	            	for (TaggedItemModel model : mods)
	            	{
	            		models.add(model);
	            	}
            	}
            	catch (DatabaseException dbe)
            	{
            		dbe.printStackTrace();
            	}
            	
            	Tagg.metaWidget.metadataPanel.setTags(models);
            	Tagg.metaWidget.showWidget();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // Hides the progress widget on every path through the list branch, including
            // single-item drops where it was never shown.
            if (Tagg.progressWidget != null)
            {
                Tagg.progressWidget.hideWidget();
            }
        }
    }
        return false;
    }

    // determines what type of data is available
    protected void checkTransferType(DropTargetDragEvent dtde)
    {
        // Takes the first offered flavor whose representation class is a URL or a List (the
        // file-list flavor uses java.util.List), so offer order decides between them; other
        // flavors are printed. With no match, targetFlavor keeps its earlier value, null before
        // any match.
        DataFlavor[] fl = dtde.getCurrentDataFlavors();

        for (int i = 0; i < fl.length; i++){
            Class dataClass = fl[i].getRepresentationClass();
            if (URL.class.isAssignableFrom(dataClass))
            {
                targetFlavor = fl[i];
                break;
            }
            else if (java.util.List.class.isAssignableFrom(dataClass))
            {
                targetFlavor = fl[i];
                break;
            }
            else
            {
                System.out.println("dont know how to handle " + dataClass);
            }
        }
    }
    
    /**
     * Fires every 3 seconds while the timer runs. It reads the pointer in screen coordinates and
     * hides the widget when y is more than 34 below or above the dialog's top edge.
     */
    public class TimerActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            Point p = MouseInfo.getPointerInfo().getLocation();
            // Only the vertical pointer position is tested, and autoHide's vetoes still apply when
            // it is called from here.
            if (p.y > dialog.getY() + 34 || p.y < dialog.getY() )
                autoHide();
        }
    }

    /**
     * Paints the search box outline; colour choice depends on the contrast setting and on whether
     * col is the Color.white constant.
     */
    public class SearchBorder implements Border
    {
        Color colCorner = new Color(210,210,210);
        Color colCorner2 = new Color(190,190,190);
        Color col = new Color ( 200,200,200);
        Color colGrey = new Color ( 180,180,180);
		Color colGrey2 = new Color ( 170,170,170);

        /**
         * col is compared by identity below, so only the Color.white constant itself, not an equal
         * new Color, selects the corner touch-up path.
         */
        public void setCol(Color col){
            this.col = col;
        }

        /**
         * Passing a colour equal to white turns all border painting off, since paintBorder tests
         * colGrey with equals.
         */
        public void setColGrey(Color col){
            colGrey = col;
        }

        public boolean isBorderOpaque()
        {
            return false;
        }

        public Insets getBorderInsets(Component c)
        {
            // Only a 4-pixel left inset, keeping the text off the rounded left edge.
            return new Insets(0,4,0,0);
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
        {
            // if the outline is white, don't draw a border
            if (colGrey.equals(Color.white))
                return;

            g.setColor(colGrey);
            // Identity test: the square outline in colGrey is drawn for any col other than the
            // Color.white constant.
            if (col!=Color.white){
				g.drawRect(x, y, width-1, height-1);
            }

            // In dark contrast the rectangle is redrawn in colGrey2 and short gray lines mark the
            // bottom corners; the round rectangle that follows is then gray too.
            if (TaggConfig.getInstance().getDarkContrast())
            {
        	    g.setColor(colGrey2);
        	    g.drawRect(x, y, width-1, height-1);
            	g.setColor(java.awt.Color.gray);
                g.drawLine(x, height, x, height-3);
            	g.drawLine(x+1, height, x+2, height);
                g.drawLine(x+1, height-1, x+2, height-1);
                g.drawLine(width-3, height-1, width, height-1);
            	g.drawLine(width-1, height-1, width-1, height-3);
            	g.setColor(java.awt.Color.gray);
            }

            // Drawn in the last colour set: colGrey normally, gray in dark contrast.
            g.drawRoundRect(x, y, width-1, height-1, 8, 8);

            if (col!=Color.white){
                g.setColor(col);
            }else{
                // With a white body, short lines touch up the four corners, lighter ones at the
                // top and slightly darker ones at the bottom.
                g.setColor(colCorner);
                g.drawLine(x, y, x+2, y);
                g.drawLine(x, y+1, x, y+2);
                g.drawLine(width-2, y, width, y);
                g.drawLine(width-1, y, width-1, y+2);

                g.setColor(colCorner2);
                g.drawLine(x, height, x, height-3);
                g.drawLine(x+1, height, x+2, height);
                g.drawLine(x+1, height-1, x+2, height-1);
                g.drawLine(width-3, height-1, width, height-1);
                g.drawLine(width-1, height-1, width-1, height-3);
            }
        }
    }
}
