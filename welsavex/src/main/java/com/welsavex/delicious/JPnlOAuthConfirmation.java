/*
 * Shows a modal dialog over the main frame where the user opens a web page to grant access and
 * types back a verification code. setUrl puts the link text on a button, and clicking that button
 * opens the same text with TaggConfig.openURL. OK stores the trimmed code only when it is
 * non-blank; OK, Cancel and Escape all just hide the dialog. Callers read getVerificationCode
 * afterwards. It is null unless OK was pressed with text in the field.
 */
package com.welsavex.delicious;

import com.welsavex.EscapeDialog;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings({"synthetic-access"})
public class JPnlOAuthConfirmation extends EscapeDialog implements ActionListener {

    // One FILL column between 2-pixel margins. The 98-pixel row 1 holds the verification panel and
    // the 32-pixel row 3 holds the buttons.
    double[][] size = {{2, TableLayout.FILL, 2}, {2, 98, 4, 32}};
    // The two 110-pixel button columns are separated by 2 pixels and flanked by FILL columns,
    // which keeps the pair centred.
    double[][] funcPanelSize = {{TableLayout.FILL, 110, 2, 110, TableLayout.FILL}, {24}};

    JButton btnOK = new JButton( "OK" );
    JButton btnCancel = new JButton( "Cancel" );
    JPanel pnlFunc = new JPanel();

    JButton btnWebsite = new JButton();
	JTextField txtVerificationCode = new JTextField();
	JLabel lblVerification = new JLabel( "Verification code:" );
	JLabel lblVisit = new JLabel( "Please visit the following web page by clicking the button below" );
	JLabel lblThen = new JLabel( "Enter the verification code in the field below:" );

    // The code is never reset. If the dialog is reused, an earlier code survives a later Cancel,
    // Escape or blank OK.
    String verificationCode = null;



    public JPnlOAuthConfirmation() {
        super( TaggConfig.getInstance().getMainFrame(), true );
        setSize( 520, 164 );
        setTitle( "Delicious Access Request" );
        setResizable( false );

        btnOK.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        btnCancel.setFont(TaggResources.PRIMARY_FONT_PLAIN);

        TableLayout tl = new TableLayout( size );
        tl.setHGap(4);
        tl.setVGap(2);
        setLayout( tl );

        // Change the look
        setBackground(TaggResources.SECONDARY_COLOR);
        getContentPane().setBackground(TaggResources.SECONDARY_COLOR);

        /* Panel for the flow function buttons */
        TableLayout tlFunc = new TableLayout( funcPanelSize );
        tlFunc.setHGap(2);
        tlFunc.setVGap(2);
        pnlFunc.setLayout( tlFunc );

        btnOK.setBorder(BorderFactory.createLineBorder(Color.lightGray ));
        btnCancel.setBorder(BorderFactory.createLineBorder(Color.lightGray ));

        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(btnOK);
        pnlFunc.add( btnOK, "1,0" );
        pnlFunc.add( btnCancel, "3,0" );

        pnlFunc.setBackground(TaggResources.SECONDARY_COLOR);

        btnOK.addActionListener( this );
        btnCancel.addActionListener( this );

        // Spans from the FILL column through the right margin of row 3.
        add( pnlFunc, "1,3,2,3" );

        /* Verification */
        final JPanel pnlVerify = new JPanel();
        pnlVerify.setOpaque(false);
        // Four rows in one column hold the prompt label, the URL button, the instruction label and
        // the code field, from top to bottom.
        final GridLayout gl = new GridLayout(4,1);
        gl.setVgap(3);
        gl.setHgap(2);
        pnlVerify.setLayout( gl );

        lblVisit.setForeground(TaggResources.FONT_COLOR);
        lblThen.setForeground(TaggResources.FONT_COLOR);

        pnlVerify.add( lblVisit );
        btnWebsite.setFocusPainted(false);
        btnWebsite.addActionListener(this);
        pnlVerify.add( btnWebsite );
        pnlVerify.add( lblThen );
        txtVerificationCode.setBackground(TaggResources.SECONDARY_COLOR);
        txtVerificationCode.setForeground(TaggResources.FONT_COLOR);
        txtVerificationCode.setCaretColor(TaggResources.FONT_COLOR);
        txtVerificationCode.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));
        pnlVerify.add( txtVerificationCode );
        pnlVerify.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

        add( pnlVerify, "1,1,2,1");
    }
	
	/**
	 * Set the URL of the website the user will need to visit to authorise Welsavex
	 * via OAuth.
	 * 
	 * @param url The URL to show the user.
	 */
	public void setUrl( final String url ){
		btnWebsite.setText( url );
	}

    public String getVerificationCode() {
        return verificationCode;
    }

    public void actionPerformed(ActionEvent evt) {
        if( evt.getSource() == btnCancel ) {
            setVisible( false );
        } else if( evt.getSource() == btnOK ){
            // A blank or whitespace-only entry leaves verificationCode as it was.
            if( txtVerificationCode.getText().trim().length() > 0 ){
                verificationCode = txtVerificationCode.getText().trim();
            }
            setVisible( false );
        } else if( evt.getSource() == btnWebsite ){
            TaggConfig.getInstance();
            // Opens whatever text the button shows, which is the link from setUrl, or empty text
            // if setUrl was never called.
            TaggConfig.openURL( btnWebsite.getText() );
        }
    }

    @Override
    public void onEscape() {
        setVisible( false );
    }
}
