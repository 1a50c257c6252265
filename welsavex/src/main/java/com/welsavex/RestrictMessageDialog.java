/*
 * Shows a fixed-size dialog with an HTML-wrapped message, a "do not show again" checkbox and
 * OK/Cancel buttons. The constructor builds the dialog and makes it visible. When the dialog is
 * modal, the constructor returns only after it closes, and getResult then reports which button was
 * used. Only OK stores the checkbox state, as the exit-prompt setting.
 */
package com.welsavex;

import info.clearthought.layout.TableLayout;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class RestrictMessageDialog extends EscapeDialog
{
    Font plainFont = null;

    /* Layout for the dialog */
    double size[][] =
        {
            { 4, 40, 80, 80, 4, 80, 80, 40, 4 }, // columns
            { 4, 0, 4, 52, 24, 22, 4 } // rows
        };

    JButton      okButton              = new JButton( "OK" );
    JButton       cancelButton         = new JButton( "Cancel" );
	JCheckBox cbxDoNotShowAgain        = new JCheckBox("Do not show this message again");

	public static int RES_OK = 0;
	public static int RES_CANCEL = 1;

	/**
	 * Stays -1 if the dialog closes without either button being pressed.
	 */
	int result = -1;
    String id = "";

    public RestrictMessageDialog( Frame owner, boolean modal, String title, String message, String id )
    {
        super( owner, modal );
        this.id = id;
        plainFont = TaggResources.PRIMARY_FONT_PLAIN;
        setSize( 420, 144 );
        setResizable( false );
        setTitle( title );
        // The dialog is centred on the application's main frame, not on the owner passed in.
        this.setLocationRelativeTo( TaggConfig.getInstance().getMainFrame() );

        // Create a new table layout instance
        TableLayout tl = new TableLayout( size );
        // The columns sum to 412 px and the rows to 110 px, inside the 420 by 144 window. Row 1
        // has zero height, so the message row 3 starts 8 px from the top.
        getContentPane().setLayout( tl );

        // Paint a gradient border around the content
        ((JComponent)getContentPane()).setBorder(new GradientBorder());

        // Add the message label
        JLabel lblMessage = new JLabel("<html>" + message + "</html>");
		lblMessage.setOpaque(false);
		lblMessage.setFont( plainFont );
        // The label spans columns 1 to 7 of row 3, which is 52 px tall. Wrapping the text in html
        // lets it break across lines.
        getContentPane().add( lblMessage, "1, 3, 7, 3" );

        cbxDoNotShowAgain.setOpaque(false);
        cbxDoNotShowAgain.setFont( plainFont );
        getContentPane().add( cbxDoNotShowAgain, "1, 4, 7, 4" );

        okButton.setFont( plainFont );
        okButton.setMnemonic( KeyEvent.VK_O );
        okButton.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
					result = RES_OK;
					setVisible( false );
					// A ticked checkbox stores false, so the exit prompt is no longer shown.
					TaggConfig.getInstance().setDisplayExitPrompt(!cbxDoNotShowAgain.isSelected());
                }
            } );

        getContentPane().add( okButton, "3, 5" );

        cancelButton.setFont( plainFont );
        cancelButton.setMnemonic( KeyEvent.VK_C );
        cancelButton.addActionListener( new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
					result = RES_CANCEL;
                    setVisible( false );
                }
            } );
        getContentPane().add( cancelButton, "5, 5" );

        // Enter triggers OK, which also saves the checkbox state.
        getRootPane().setDefaultButton( okButton );

        // Must stay last: a modal dialog blocks here, so every component and listener has to be in
        // place first.
        setVisible( true );
    }
	
	public int getResult()
	{
	 return result;
	}

}
