/*
 * Shows search hits in a resizable 800 by 600 dialog whose body is either a grid view or a multi
 * view over one shared SearchTableModel. displayResults wraps each TaggedItemModel in a one-cell
 * row and loads it into the model. It can optionally check that the files exist, then hands the
 * model to the current view and places the dialog relative to the widget returned by
 * Tagg.getTaggWidget(). The footer buttons swap the view in place, reuse the same model, and save
 * the choice in TaggConfig so the next widget opens in that view.
 */
package com.welsavex.widget;

import com.welsavex.ISearchResultsView;
import com.welsavex.RoundedBorder;
import com.welsavex.SearchTableGridView;
import com.welsavex.SearchTableModel;
import com.welsavex.SearchTableMultiView;
import com.welsavex.TagUtils;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.TaggedItemModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SearchResultsWidget extends AbstractWidget implements ActionListener {

  public ISearchResultsView resultsView;
  JScrollPane viewScrollPane = null;

  /**
   * Sixteen header names in model column order. Column 0 holds the TaggedItemModel itself, as
   * displayResults stores it.
   */
  Vector columnNames = new Vector();
  SearchTableModel resultsTableModel = null;

  JButton btnGrid = new JButton( TaggResources.IMAGE_TABLE );
  JButton btnMulti = new JButton( TaggResources.IMAGE_MULTI );

  public SearchResultsWidget() {
    super( true );
    alpha = 0.95f;
    widgetWidth = 800;
    widgetHeight = 600;

    // build columns and table

    // object column - hidden
    columnNames.add( "" );
    // tagname column
    columnNames
        .add( TaggConfig.getInstance().getResources().getString( "Tagg.TABLEHEADER-TAGNAME" ) );
    // description column
    columnNames.add( TaggConfig.getInstance().getResources().getString( "Tagg.TABLEHEADER-DESC" ) );
    // file name column
    columnNames.add( TaggConfig.getInstance().getResources().getString( "Tagg.TABLEHEADER-FILE" ) );
    // unnamed column
    columnNames.add( "" );
    // file path column
    columnNames
        .add( TaggConfig.getInstance().getResources().getString( "Tagg.TABLEHEADER-FILEPATH" ) );
    // disk column
    columnNames.add( TaggConfig.getInstance().getResources().getString( "Tagg.TABLEHEADER-DISKVOLUME" ) );
    // keywords column
    columnNames.add( TaggConfig.getInstance().getResources().getString( "Tagg.TABLEHEADER-KEYWORDS" ) );
    // ID column
    columnNames.add( "id" );
    // unnamed column
    columnNames.add( "" );
    // file and path column
    columnNames.add( "FileAndPath" );
    // rating column
    columnNames.add( TaggConfig.getInstance().getResources().getString( "Tagg.TABLEHEADER-RATING" ) );
    // file size column
    columnNames.add( "Size" );
    // file modified column
    columnNames.add( "Last Modified" );
    // object type column
    columnNames.add( "ObjType" );
    // important metadata column
    columnNames.add( "ImpMetadata" );

    // Starts with no rows. displayResults later replaces the rows but passes these same column
    // names back in.
    resultsTableModel = new SearchTableModel( new Vector(), columnNames );

    // Any stored value other than GridView selects the multi view. A missing value is written back
    // as MultiView and saved at once.
    if ( TaggConfig.getInstance().getWidgetResultsView() != null ) {
      if ( TaggConfig.getInstance().getWidgetResultsView().equals( "GridView" ) ) {
        resultsView = new SearchTableGridView();
      } else {
        resultsView = new SearchTableMultiView();
      }
    } else {
      TaggConfig.getInstance().setWidgetResultsView( "MultiView" );
      TaggConfig.getInstance().saveSettings();
      resultsView = new SearchTableMultiView();
    }
    resultsView.setWidgetView( true );

    // The cast requires each view class used here to be a Swing component.
    viewScrollPane = new JScrollPane( (JComponent) resultsView );
    viewScrollPane.getViewport().setBackground( TaggResources.SECONDARY_COLOR );
    viewScrollPane.setBackground( TaggResources.SECONDARY_COLOR );
    // larger step per mouse-wheel scroll
    viewScrollPane.getVerticalScrollBar().setUnitIncrement( 20 );
    viewScrollPane.setBorder( null );

    JPanel pnlResults = new JPanel();
    pnlResults.setLayout( new BorderLayout() );
    pnlResults.setPreferredSize( new Dimension( widgetWidth, widgetHeight ) );
    pnlResults.setMinimumSize( new Dimension( widgetWidth, widgetHeight ) );

    pnlResults.add( viewScrollPane, BorderLayout.CENTER );

    // footer
    JPanel pnlFooter = new JPanel();
    JLabel lblFooter = new JLabel( "Press Escape key to close" );
    pnlFooter.setBackground( TaggResources.SECONDARY_COLOR );
    lblFooter.setForeground( TaggResources.FONT_COLOR );
    pnlFooter.setLayout( new BorderLayout() );
    pnlFooter.add( lblFooter, BorderLayout.CENTER );

    // view options
    btnGrid.setBorder( null );
    btnGrid.setFocusPainted( false );
    btnGrid.addActionListener( this );
    btnGrid.setToolTipText( "Switch to grid view" );
    btnGrid.setOpaque( false );

    btnMulti.setBorder( null );
    btnMulti.setFocusPainted( false );
    btnMulti.addActionListener( this );
    btnMulti.setToolTipText( "Switch to multi view" );
    btnMulti.setOpaque( false );

    JPanel pnlViews = new JPanel();
    pnlViews.setOpaque( false );
    pnlViews.add( btnGrid );
    pnlViews.add( btnMulti );
    pnlFooter.add( pnlViews, BorderLayout.EAST );

    lblFooter.setFont( font.deriveFont( 9f ) );
    pnlResults.add( pnlFooter, BorderLayout.SOUTH );
    add( pnlResults );

    // The brighter rounded border is applied only when the secondary colour is not the Color.white
    // constant.
    if ( TaggResources.SECONDARY_COLOR != Color.white ) {
      // round the edges
      setOpaque( true );
      setBackground( TaggResources.SECONDARY_COLOR.brighter() );
      setBorder( new RoundedBorder( ARC, true, TaggResources.SECONDARY_COLOR.brighter(),
          Color.lightGray, true ) );
    }

    // create dialog

    alwaysOnTop = false;
    createDialog( true );
    setTitle( "" );
    setResizable();
    dialog.setResizable( true );
  }

  /**
   * A switch builds a fresh view on the existing model, so the rows already loaded stay visible in
   * the new view. super.actionPerformed still runs for every event, including these two buttons.
   */
  public void actionPerformed( ActionEvent evt ) {

    if ( evt.getSource() == btnGrid ) {
      resultsView = new SearchTableGridView();
      resultsView.setWidgetView( true );
      resultsView.setModel( resultsTableModel );
      viewScrollPane.setViewportView( (JComponent) resultsView );
      viewScrollPane.setBorder( null );
      TaggConfig.getInstance().setWidgetResultsView( "GridView" );
      TaggConfig.getInstance().saveSettings();
    } else if ( evt.getSource() == btnMulti ) {
      resultsView = new SearchTableMultiView();
      resultsView.setWidgetView( true );
      resultsView.setModel( resultsTableModel );
      viewScrollPane.setViewportView( (JComponent) resultsView );
      viewScrollPane.setBorder( null );
      TaggConfig.getInstance().setWidgetResultsView( "MultiView" );
      TaggConfig.getInstance().saveSettings();
    }
    super.actionPerformed( evt );
  }

  /** Display results from query. results - List of TaggedItemModel objects. */
  public void displayResults( List<TaggedItemModel> data ) {

    resultsView.reset();

    // A null or empty list gives a model with no rows, which clears the table. Each row is a
    // one-element Vector, so only column 0 of a row holds a value.
    Vector rowData = new Vector( data != null ? data.size() : 0 );
    if ( data != null && data.size() > 0 ) {
      for ( TaggedItemModel model : data ) {
        Vector cData = new Vector( 1 );
        cData.add( model );
        rowData.add( cData );
      }
    }

    // load new data into table model
    resultsTableModel.setDataVector( rowData, columnNames );

    // check if files exists on disk if option set
    if ( TaggConfig.getInstance().getCheckFileExistence() ) {
      // Runs after setDataVector so the check sees the rows just loaded.
      TagUtils.checkFiles( resultsTableModel );
    }

    // The model is attached after loading and checking, so the view gets the final rows.
    resultsView.setModel( resultsTableModel );
    resultsView.setWidgetView( true );

    // scroll to top
    viewScrollPane.getVerticalScrollBar().setValue( 0 );

    // auto select first row
    resultsView.autoSelectFirstRow();

    // Placement comes last so it uses the current sizes of both widgets.
    positionDialog();
  }

  /**
   * Position dialog, either below or above search widget depending on screen space. Also allow for
   * search widget attempting to position itself off screen.
   */
  public void positionDialog() {

    // Places the dialog relative to the search widget's dialog location p. If the results would
    // pass the screen bottom, they go above p, clamped to the screen edges, or to (32, 32) when
    // their top would fall below 1. Otherwise they go directly below.
    viewScrollPane.setBorder( null );
    Point p = Tagg.getTaggWidget().dialog.getLocation();
    if ( p != null ) {
      // if off bottom of screen
      if ( p.getY() + Tagg.getTaggWidget().getHeight() + getHeight() > screenHeight ) {

        // Centres the wider results on the search widget. If the search widget were 400 wide,
        // leftOffset would be (800 - 400) / 2 = 200, so p.x = 500 gives tgMidX = 300.
        int leftOffset = ( widgetWidth - Tagg.getTaggWidget().widgetWidth ) / 2;

        int tgMidX = (int) ( p.getX() - leftOffset );
        if ( p.getY() - getHeight() < 1 ) {
          // no room above either
          dialog.setLocation( 32, 32 );
        } else {
          if ( tgMidX + getWidth() > screenWidth ) {
            tgMidX = (int) screenWidth - getWidth();
          }
          if ( tgMidX < 0 ) {
            tgMidX = 0;
          }
          dialog.setLocation( tgMidX, (int) ( p.getY() - getHeight() ) );
        }
      } else {
        // set results beneath search widget

        int leftOffset = ( widgetWidth - Tagg.getTaggWidget().widgetWidth ) / 2;
        leftOffset = leftOffset + 6;

        int tgMidX = (int) ( p.getX() - leftOffset );
        // Right overflow is removed by shifting left by exactly the excess. For example, tgMidX
        // 1300 with an 800 wide dialog on a 1920 screen moves left by 180 to 1120. The left clamp
        // is only checked when there is no right overflow.
        if ( ( tgMidX + dialog.getWidth() ) > screenWidth ) {

          tgMidX = tgMidX
              - ( ( tgMidX + dialog.getWidth() ) - (int) screenWidth );
        } else if ( tgMidX < 0 ) {
          tgMidX = 0;
        }
        dialog.setLocation( tgMidX, (int) ( p.getY() + Tagg.getTaggWidget().getHeight() ) );
      }
    } else {
      // if any problems simply set near the top-left corner
      dialog.setLocation( 32, 32 );
    }
  }

  /**
   * Resets the current view before hiding; displayResults resets it again before loading new rows.
   */
  public void hideWidget() {

    ( (ISearchResultsView) resultsView ).reset();
    dialog.setVisible( false );
  }
}
