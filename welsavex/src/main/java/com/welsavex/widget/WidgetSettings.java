/*
 * Settings panel with four checkboxes below an info text, laid out with TableLayout. The
 * checkboxes control whether widgets are enabled, transparency, auto-hide of the search widget,
 * and shortcut-only control. The constructor styles and places the boxes, then copies the current
 * TaggConfig values into them. This class only reads TaggConfig and never writes to it.
 */
package com.welsavex.widget;

import com.welsavex.GradientTextArea;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;

import info.clearthought.layout.TableLayout;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel for Widget settings.
 */
public class WidgetSettings extends JPanel {

  Font plainFont = null;

  GradientTextArea infoText =
      new GradientTextArea( "Use this screen to configure Welsavex desktop widgets." );

  /**
   * TableLayout sizes. Columns 1 (120) to 4 (FILL) form the content span between 4-pixel margins.
   * Rows 1, 3, 5, 7 and 9 take the 42-high info text and the four 20-high checkboxes, with 4-pixel
   * gaps between them.
   */
  double size[][] = {
      { 4, 120, 4, 240, TableLayout.FILL,
          4 },
          { 2, 42, 4, 20, 4, 20,
              4, 20, 4, 20, 4, 20 } };

  public JCheckBox cbxWidgetsEnabled = new JCheckBox( "Enable Widgets" );
  public JCheckBox cbxTransparencyEnabled = new JCheckBox( "Enable Transparency" );
  public JCheckBox cbxAutohideSearch = new JCheckBox( "Auto-hide Search Widget" );
  public JCheckBox cbxShortcutControl = new JCheckBox( "Control Search Widget by shortcut key only" );

  public WidgetSettings() {
    plainFont = TaggResources.PRIMARY_FONT_PLAIN;

    // setup table layout
    setLayout( new TableLayout( size ) );
    setBackground( TaggResources.SECONDARY_COLOR );

    // "1,1,4,1" spans columns 1 to 4 of row 1; each checkbox below spans the same columns in its
    // own row.
    add( infoText, "1,1,4,1" );

    cbxWidgetsEnabled.setFont( plainFont );
    cbxWidgetsEnabled.setForeground( TaggResources.FONT_COLOR );
    cbxWidgetsEnabled.setOpaque( false );

    cbxTransparencyEnabled.setFont( plainFont );
    cbxTransparencyEnabled.setForeground( TaggResources.FONT_COLOR );
    cbxTransparencyEnabled.setOpaque( false );

    cbxAutohideSearch.setFont( plainFont );
    cbxAutohideSearch.setForeground( TaggResources.FONT_COLOR );
    cbxAutohideSearch.setOpaque( false );

    cbxShortcutControl.setFont( plainFont );
    cbxShortcutControl.setForeground( TaggResources.FONT_COLOR );
    cbxShortcutControl.setOpaque( false );

    add( cbxWidgetsEnabled, "1,3,4,3" );
    add( cbxTransparencyEnabled, "1,5,4,5" );
    add( cbxAutohideSearch, "1,7,4,7" );
    add( cbxShortcutControl, "1,9,4,9" );

    // Called only here, after the boxes exist, so the panel shows the settings held when it was
    // built.
    loadSettings();
  }

  private void loadSettings() {
    cbxWidgetsEnabled.setSelected( TaggConfig.getInstance().getEnableWidgets() );
    cbxTransparencyEnabled.setSelected( TaggConfig.getInstance().getEnableTransparency() );
    cbxAutohideSearch.setSelected( TaggConfig.getInstance().getAutoHideSearchWidget() );
    cbxShortcutControl.setSelected( TaggConfig.getInstance().getShortcutControlOnly() );
  }
}
