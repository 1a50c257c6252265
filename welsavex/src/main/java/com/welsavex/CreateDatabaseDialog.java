/*
 * Shows a dialog for creating a new database, built around a DatabaseConfig panel that starts
 * empty except for a default location of the user documents directory plus a "Tagg" folder. The
 * dialog height and the initial state of the shared-database checkbox depend on the edition and on
 * whether TagUtils reports a server connection. OK calls dbConfig.save(). If the save succeeds,
 * the DatabaseConfig shown in the settings dialog reloads its database list and this dialog hides.
 * If it fails, the dialog stays open. Cancel and Escape hide the dialog without saving.
 */
package com.welsavex;

import com.welsavex.gui.CustomButton;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreateDatabaseDialog extends EscapeDialog
{
    /**
     * Outer grid: a 4-pixel margin on each side of one stretching column; the config panel in row
     * 1 takes all leftover height, and rows 2 and 3 are 22 pixels each for the example label and
     * the button strip.
     */
    double size[][] = { { 4, TableLayout.FILL, 4 },
                        { 2, TableLayout.FILL, 22, 22, 4 } };

    /**
     * The two 100-pixel button columns (2 and 4) sit between FILL columns, so the OK and Cancel
     * pair stays centred with a 2-pixel gap whatever the dialog width.
     */
    double pnlButtonSize[][] = { { 4, TableLayout.FILL, 100, 2, 100, TableLayout.FILL, 4 },
                                 { 22 } };

    CustomButton okButton = new CustomButton("OK");
    CustomButton cancelButton = new CustomButton("Cancel");

    Font plainFont;

    ButtonListener buttonListener = new ButtonListener();

    DatabaseConfig dbConfig = null;

    public CreateDatabaseDialog(Frame owner, boolean modal)
    {
        super(owner, modal);

        setSize(500, 165);
        setTitle("Create a new Database");
        setResizable(false);

        // The panel is cleared before the default path is written, so the user sees empty fields
        // and only the location label filled in.
        dbConfig = new DatabaseConfig(true);
        dbConfig.clear();
        dbConfig.lblDBLocation.setText(TaggConfig.getInstance().getUserHomeDocsDirectory() + File.separator + "Tagg");
        dbConfig.enableSharedResourcePanel(true);

        // Non-server editions with no server connection use a 125-pixel height instead of 165,
        // which is 40 pixels shorter.
        if (Tagg.edition != Tagg.Edition.SERVER && !TagUtils.isConnectedToServer())
        {
        	setSize(500, 125);
        }

        // A non-server edition that is connected to a server starts with the shared-database box
        // already ticked.
        if (Tagg.edition != Tagg.Edition.SERVER && TagUtils.isConnectedToServer())
        {
            dbConfig.cbxSharedDB.setSelected(true);
        }


        getContentPane().setLayout(new TableLayout(size));

        plainFont = TaggResources.PRIMARY_FONT_PLAIN;

        setFont(plainFont);

        getContentPane().add(dbConfig, "1,1");

        JLabel lblExample = new JLabel(" Example: personal files");
        lblExample.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        lblExample.setForeground(TaggResources.FONT_COLOR);
        getContentPane().add(lblExample, "1,2");

        okButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        okButton.setFont(plainFont);
        okButton.addActionListener(buttonListener);
        okButton.setMnemonic(KeyEvent.VK_O);

        cancelButton.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        cancelButton.addActionListener(buttonListener);
        cancelButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.setFont(plainFont);

        JPanel pnlButtons = new JPanel();

        getContentPane().setBackground(TaggResources.SECONDARY_COLOR);
        pnlButtons.setBackground(TaggResources.SECONDARY_COLOR);
        pnlButtons.setLayout(new TableLayout(pnlButtonSize));
        pnlButtons.add(okButton, "2,0");
        pnlButtons.add(cancelButton, "4,0");

        getContentPane().add(pnlButtons, "1,3");

        // Pressing Enter anywhere in the dialog fires OK, which runs the same save path as
        // clicking it.
        getRootPane().setDefaultButton(okButton);
    }

    public void onEscape()
    {
        setVisible(false);
    }

    public class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == okButton)
            {
                boolean success = false;

                try
                {
                    // A false result leaves success unset, so the finally block keeps the dialog
                    // open and the user can correct the input.
                    success = dbConfig.save();

                    if(success)
                    {
                        SettingsDialog settings = TaggConfig.getInstance().getSettingsDialog();
                        Component comp =  settings.appSettingsPane.getComponentAt(1);

                        // The instanceof check skips the refresh when the settings pane holds some
                        // other component at index 1.
                        if(comp instanceof DatabaseConfig)
                        {
                            ((DatabaseConfig)comp).loadDatabases();
                        }
                    }
                }
                finally
                {
                    // Hiding depends only on success. If save throws, the dialog stays open and
                    // the exception propagates. If loadDatabases throws after a successful save,
                    // the dialog still hides.
                    if(success)
                    {
                        setVisible(false);
                    }
                }
            }
            else if (e.getSource() == cancelButton)
            {
                setVisible(false);
            }
        }
    }
}
