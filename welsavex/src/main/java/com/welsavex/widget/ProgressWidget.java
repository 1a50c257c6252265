/*
 * Shows a fixed 380 by 100 status dialog with one centred message label. setMessage changes the
 * text and hideWidget hides the dialog. Both escape and close only raise the shared
 * Tagg.abortWidgetProcessing flag, which running work can check to stop.
 */
package com.welsavex.widget;

import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;

public class ProgressWidget extends AbstractWidget {

  JLabel lblProgress = new JLabel( "Please wait.." );

  public ProgressWidget() {
    super( true );
    widgetWidth = 380;
    widgetHeight = 100;

    setPreferredSize( new Dimension( widgetWidth, widgetHeight ) );

    lblProgress.setFont( TaggResources.PRIMARY_FONT_PLAIN.deriveFont( 14f ) );
    lblProgress.setHorizontalAlignment( JLabel.CENTER );
    lblProgress.setForeground( TaggResources.FONT_COLOR );
    add( lblProgress, BorderLayout.CENTER );
    setBackground( TaggResources.SECONDARY_COLOR );

    createDialog( true );
    dialog.getContentPane().setBackground( TaggResources.SECONDARY_COLOR );
    // The dialog starts with the secondary colour. When dark contrast is off, the content pane is
    // switched to mid grey and the label text to white.
    if ( !TaggConfig.getInstance().getDarkContrast() ) {
      dialog.getContentPane().setBackground( new Color( 100, 100, 100 ) );
      lblProgress.setForeground( Color.white );
    }
  }

  // default to center of screen
  public void positionDialog() {

    // For example, on a 1920 by 1080 screen this puts the box at (770, 490). widgetWidth / 2 is
    // integer division done before the subtraction.
    dialog.setLocation( (int) ( screenWidth / 2.0 - widgetWidth / 2 ),
        (int) ( screenHeight / 2.0 - widgetHeight / 2 ) );
  }

  /** An abort instruction will be set with the Tagg Tool instance */
  public void escapeAction() {
    // Only sets the flag; the dialog itself is not hidden here.
    Tagg.abortWidgetProcessing = true;
  }

  public void closeAction() {
    Tagg.abortWidgetProcessing = true;
  }

  public void hideWidget() {
    dialog.setVisible( false );
  }

  public void setMessage( String message ) {
    lblProgress.setText( message );
  }
}
