/*
 * Builds the Delicious settings panel on a TableLayout grid and fills every field from TaggConfig
 * through loadSettings, which the constructor calls last. Two buttons act on it. The import
 * listener saves the user name and encoded password to TaggConfig, then runs importIntoDB either
 * on the running Tagg.deliciousManager or on a new DeliciousManager. The clear-cache button is
 * handled by this panel's own actionPerformed. It finds the stored account whose name matches the
 * field, clears its cache and sets its updated value to 0. Proxy, poll and enable values are only
 * loaded here; their public fields let other code read them.
 */
package com.welsavex.delicious;

import com.welsavex.DatabaseException;
import com.welsavex.GradientTextArea;
import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.database.DatabaseHelper;
import com.welsavex.gui.CustomButton;
import com.welsavex.gui.HorizontalSplitBar;
import com.welsavex.security.TGSecurityManager;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Panel containing configuration options for the integration with Delicious.com.
 */
public class DeliciousSettings extends JPanel implements ActionListener{
	
	GradientTextArea infoText = new GradientTextArea( "Use this screen to configure your Delicious account information." );
	
	public JTextField txtUserName = new JTextField();
	public JPasswordField txtPassword = new JPasswordField();
	
	public JCheckBox cbxDeliciousEnabled = new JCheckBox( "Enable Delicious Integration (Requires Welsavex Restart)" );
	
	JPanel pnlProxy = new JPanel();
	public JCheckBox cbxDeliciousProxyEnabled = new JCheckBox( "Enable Proxy" );
	public JTextField txtProxyHost = new JTextField();
	public JTextField txtProxyPort = new JTextField();
	
	private CustomButton btnClearCache = new CustomButton( "Clear cache" );
	
	public JSpinner spnPoll = new JSpinner();
	
	Font plainFont = null;
	
	/**
	 * Column widths and row heights for the TableLayout, where -1 is FILL. The constraint strings
	 * below are "col,row" or "col1,row1,col2,row2" indexes into these arrays. For example,
	 * "1,1,4,1" places the info text across columns 1 to 4 of the 42-pixel row 1. The even rows of
	 * 2 or 4 pixels act as spacers.
	 */
	double[][] size = {{ 4, 120, 4, 240, -1, 4 }, { 2, 42, 4, 20, 4, 20, 4, 84, 4, 20, 20, 20, 20, 20, 20, 20 }};
	
	CustomButton btnImport = new CustomButton( "Import bookmarks" );
	
	/**
	 * Constructor. 
	 */
	public DeliciousSettings(){
		
		setBackground( TaggResources.SECONDARY_COLOR );
		plainFont = TaggResources.PRIMARY_FONT_PLAIN;
		
		TableLayout tl = new TableLayout( size );
		// This gap is added between rows on top of the spacer rows already in the size table.
		tl.setVGap( 2 );
		setLayout( tl );
		
		add( infoText, "1,1,4,1" );
		JLabel lblUserName = new JLabel( "User name:" );
		lblUserName.setFont( plainFont );
        lblUserName.setForeground(TaggResources.FONT_COLOR);
		add( lblUserName, "1,3" );
		
		txtUserName.setFont( plainFont );
        txtUserName.setForeground(TaggResources.FONT_COLOR);
        txtUserName.setBackground(TaggResources.colGray);
        txtUserName.setCaretColor(TaggResources.FONT_COLOR);
        txtUserName.setBorder(BorderFactory.createLineBorder(TaggResources.SECONDARY_COLOR));
		add( txtUserName, "3,3" );
		
		JLabel lblPassword = new JLabel( "Password:" );
		lblPassword.setFont( plainFont );
        lblPassword.setForeground(TaggResources.FONT_COLOR);
		add( lblPassword, "1,5" );
		
		txtPassword.setFont( plainFont );
        txtPassword.setForeground(TaggResources.FONT_COLOR);
        txtPassword.setBackground(TaggResources.colGray);
        txtPassword.setCaretColor(TaggResources.FONT_COLOR);
        txtPassword.setBorder(BorderFactory.createLineBorder(TaggResources.SECONDARY_COLOR));
		add( txtPassword, "3,5" );
		
		cbxDeliciousEnabled.setFont( plainFont );
        cbxDeliciousEnabled.setForeground(TaggResources.FONT_COLOR);
        cbxDeliciousEnabled.setOpaque(false);
		
        pnlProxy.setOpaque(false);
        
        final TitledBorder tb = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray),"Proxy Server",
                TitledBorder.CENTER, TitledBorder.TOP, plainFont);
        tb.setTitleColor(TaggResources.FONT_COLOR);
        pnlProxy.setBorder(tb);

        // Three rows of two cells take the five components below in the order they are added: host
        // label and field, then port label and field. The proxy checkbox lands alone in the first
        // cell of the third row.
        final GridLayout gl = new GridLayout(3,2);
        gl.setVgap(2);
        pnlProxy.setLayout(gl);
		
		final JLabel lblProxyHost = new JLabel( "Proxy Host:" );
		lblProxyHost.setFont( plainFont );
		lblProxyHost.setForeground(TaggResources.FONT_COLOR);
        pnlProxy.add( lblProxyHost );
        
        txtProxyHost.setBorder(BorderFactory.createLineBorder(TaggResources.SECONDARY_COLOR));
        txtProxyHost.setForeground(TaggResources.FONT_COLOR);
        txtProxyHost.setBackground(TaggResources.colGray);
        txtProxyHost.setCaretColor(TaggResources.FONT_COLOR);
        pnlProxy.add( txtProxyHost );
		
		final JLabel lblProxyPort = new JLabel( "Proxy Port:" );
		lblProxyPort.setFont( plainFont );
		lblProxyPort.setForeground(TaggResources.FONT_COLOR);
        pnlProxy.add( lblProxyPort );
		
        txtProxyPort.setForeground(TaggResources.FONT_COLOR);
        txtProxyPort.setBackground(TaggResources.colGray);
        txtProxyPort.setCaretColor(TaggResources.FONT_COLOR);
        txtProxyPort.setBorder(BorderFactory.createLineBorder(TaggResources.SECONDARY_COLOR));
        pnlProxy.add( txtProxyPort );
        
        cbxDeliciousProxyEnabled.setFont( plainFont );
        cbxDeliciousProxyEnabled.setForeground(TaggResources.FONT_COLOR);
        cbxDeliciousProxyEnabled.setOpaque(false);
        pnlProxy.add( cbxDeliciousProxyEnabled );
        
        // Spans columns 1 to 3 of the 84-pixel row 7, so the proxy box is 120 + 4 + 240 = 364
        // pixels wide.
        add( pnlProxy, "1,7,3,7");
        
        add( cbxDeliciousEnabled, "1,11,4,11" );

		btnClearCache.setToolTipText( "Welsavex maintains a cache of your bookmarks, to reload everything from Delicious delete the cache." );
		btnClearCache.setFont( plainFont );
		// The panel itself listens, so a clear-cache click goes to actionPerformed below. The
		// import button instead gets its own anonymous listener.
		btnClearCache.addActionListener(this);
		final JLabel lblCache = new JLabel( " Clear the cache if updates you've made to your posts via Delicious.com are not displaying" );
		lblCache.setFont( plainFont );
		lblCache.setForeground(TaggResources.FONT_COLOR);
		add( btnClearCache, "1,12,2,12" );
		add( lblCache, "3,12,5,12" );
		
		// These are placeholder spinner values: default 60, range 1 to 9999, step 1. loadSettings
		// replaces the value with the stored poll time at the end of the constructor.
		final Integer value = 60;
		final Integer min = 1;
		final Integer max = 9999;
		final Integer step = 1;
		final SpinnerNumberModel model = new SpinnerNumberModel( value, min, max, step );
		spnPoll.setModel( model );
		spnPoll.setPreferredSize( new Dimension( 64, 18 ) );
		final JLabel lblPoll = new JLabel( "Poll time (minutes)" );
		lblPoll.setFont( plainFont );
        lblPoll.setForeground(TaggResources.FONT_COLOR);
		add( lblPoll, "1,10" );
		// The "l,c" alignment keeps the spinner at its 64 by 18 preferred size, left-aligned and
		// vertically centred, instead of stretching it across the 240-pixel column.
		add( spnPoll, "3,10,l,c" );
		
		btnImport.addActionListener(
			new ActionListener(){
				@SuppressWarnings("synthetic-access")
				public void actionPerformed( ActionEvent evt ){
					// Only the user name is checked; an empty password still goes on to the
					// import.
					if( txtUserName.getText() != null && txtUserName.getText().trim().length() > 0 ){
						// The entered characters are copied into a String, then the returned array
						// is filled with zero characters.
						final char[] pw = txtPassword.getPassword();
						String pword = "";
						if( pw != null ){
							pword = new String( pw );
							// Overwrite the password within the char array
							for( int i=0;i< pw.length; i++ ){
								pw[i] = '\0';
							}
						}
						final TGSecurityManager tsm = new TGSecurityManager();
						// The password is passed through encodeSub before it is stored.
						// loadSettings reverses this with decodeSub when the panel is built.
						pword = tsm.encodeSub( pword );
						// The credentials are saved to the config before the import starts, so
						// they stay stored whether or not the import succeeds.
						TaggConfig.getInstance().setDeliciousUsername( txtUserName.getText() );
						TaggConfig.getInstance().setDeliciousPW( pword );
						if( Tagg.deliciousManager == null ){
							// No Delicious manager is running, create one to do the import.
							try{
                                // The import runs inside this listener call, so the wait cursor on
                                // both the panel and the main frame covers its whole run. The
                                // finally block restores both cursors even when the import throws.
                                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								final DeliciousManager man = new DeliciousManager();
								final boolean success = man.importIntoDB();
								// A false result and any thrown exception both end in the same
								// failure message.
								if( ! success ){
									final String message = "Failed to import delicious bookmarks.";
									JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), message,
											TaggConfig.getInstance().getResources().getString( "Tagg.INFORMATION-TITLE" ), JOptionPane.INFORMATION_MESSAGE, null);
								}
							}catch (Exception e){
								final String message = "Failed to import delicious bookmarks.";
								JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), message,
										TaggConfig.getInstance().getResources().getString( "Tagg.INFORMATION-TITLE" ), JOptionPane.INFORMATION_MESSAGE, null);
							}finally{
								TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
						}else{
							// Use the existing Delicious manager
							try{
                                // On this path only the panel's cursor is switched, and only that
                                // cursor is reset in the finally block.
                                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								final boolean success = Tagg.deliciousManager.importIntoDB();
								if( ! success ){
									final String message = "Failed to import delicious bookmarks.";
									JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), message,
											TaggConfig.getInstance().getResources().getString( "Tagg.INFORMATION-TITLE" ), JOptionPane.INFORMATION_MESSAGE, null);
								}
							}catch (Exception e){
								final String message = "Failed to import delicious bookmarks.";
								JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), message,
										TaggConfig.getInstance().getResources().getString( "Tagg.INFORMATION-TITLE" ), JOptionPane.INFORMATION_MESSAGE, null);
							}finally{
								setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}
							
						}
					}else{
						// A blank or whitespace-only user name skips the import, shows this prompt
						// and moves the focus back to the user name field.
						final String message = "Please provide a Delicious user name and password.";
						JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), message,
								TaggConfig.getInstance().getResources().getString( "Tagg.INFORMATION-TITLE" ), JOptionPane.INFORMATION_MESSAGE, null);
						txtUserName.requestFocusInWindow();
					}
				}
			}
		);
		add( new HorizontalSplitBar(), "1,13,5,13" );
		btnImport.setFont( plainFont );
		final JLabel lblImport = new JLabel( "Rather than integrate with Delicious.com you can Import your bookmarks from Delicious straight into Welsavex." );
		lblImport.setFont( plainFont );
        lblImport.setForeground(TaggResources.FONT_COLOR);
		add( lblImport, "1,14,5,14" );
		add( btnImport, "1,15,2,15" );
		// This runs last so that every field and the spinner model exist before stored values are
		// written into them.
		loadSettings();
		
	}
	
	/**
	 * Handles only the clear-cache button. Events from any other source are ignored, and the
	 * import button never reaches here.
	 */
	public void actionPerformed( ActionEvent evt ){
        if( evt.getSource() == btnClearCache ){
            // Clear the Delicious cache
            try{
                // A trimmed empty user name makes the click do nothing, with no message shown.
                final String username = txtUserName.getText().trim();
                int accID = -1;
                if( username.length() > 0 ){
                    // The running manager's cache is renewed too, as the maintenance run does.
                    if( Tagg.deliciousManager != null ){
                        Tagg.deliciousManager.recache();
                    }
                    // The loop compares names without regard to case and keeps the last match. For
                    // example, if stored accounts "Bob" (id 3) and "bob" (id 7) both exist, accID
                    // ends as 7.
                    final List<DeliciousAccount> accounts = ((DatabaseHelper) Tagg.database).getDeliciousAccounts();
                    for( final DeliciousAccount account : accounts ){
                        if( account.username.equalsIgnoreCase( username )){
                            accID = account.id;
                        }
                    }
                    // Ids of 0 or below count as no match, which covers the initial -1.
                    if( accID > 0 ){
                        try{
                            TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            // Clear the cache and reset the last updated date of the account
                            ((DatabaseHelper) Tagg.database).clearDeliciousCache( accID );
                            ((DatabaseHelper) Tagg.database).updateDeliciousAccountDate( accID, 0 );
                            // Reached only after both the cache clear and the date reset return
                            // without a DatabaseException.
                            final String message = "Delicious cache cleared.";
                            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), message,
                                            TaggConfig.getInstance().getResources().getString( "Tagg.INFORMATION-TITLE" ), JOptionPane.INFORMATION_MESSAGE, null);
                        }catch( DatabaseException dbe ){
                            // Database errors are printed and reported to the user; the cursor
                            // is still restored.
                            dbe.printStackTrace();
                            // If the first call succeeded and the second threw, the cache is
                            // already gone while the date is not reset, which is why this message
                            // warns of a partial clear.
                            final String message = "Failed to clear the Delicious cache. The cache may be only partly cleared.";
                            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), message,
                                            TaggConfig.getInstance().getResources().getString( "Tagg.INFORMATION-TITLE" ), JOptionPane.ERROR_MESSAGE, null);
                        }finally{
                            TaggConfig.getInstance().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    }else{
                        // When no stored account matches the name, this same message appears
                        // although no database call was made.
                        final String message = "Delicious cache cleared.";
                        JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), message,
                                        TaggConfig.getInstance().getResources().getString( "Tagg.INFORMATION-TITLE" ), JOptionPane.INFORMATION_MESSAGE, null);
                    }
                }
            }catch( DatabaseException dbe ){
                // A failure from getDeliciousAccounts lands here; it is printed but the user sees
                // no message.
                dbe.printStackTrace();
            }
        }
    }
	
	/**
	 * Load settings from the config.
	 */
	private void loadSettings(){
		// Missing values are turned into empty strings before they reach the text fields. The
		// password read from the config is first decoded with decodeSub, the reverse of the
		// encodeSub step in the import listener.
		final String userName = TaggConfig.getInstance().getDeliciousUsername();
		String pword = TaggConfig.getInstance().getDeliciousPW();
		final String proxyHost = TaggConfig.getInstance().getDeliciousProxyHost();
		final String proxyPort = TaggConfig.getInstance().getDeliciousProxyPort();
		int pollTime = TaggConfig.getInstance().getDeliciousPoll();
		if( pword == null ){
			pword = "";
		}
		// Decoding uses the constructor that takes true, while the import listener encodes with
		// the no-argument constructor.
		final TGSecurityManager tsm = new TGSecurityManager(true);
		pword = tsm.decodeSub( pword );
		txtUserName.setText( userName == null ? "" : userName );
		txtPassword.setText( pword == null ? "" : pword );
		cbxDeliciousEnabled.setSelected( TaggConfig.getInstance().getDeliciousEnabled() );
        txtProxyHost.setText(proxyHost == null ? "" : proxyHost );
        txtProxyPort.setText(proxyPort == null ? "" : proxyPort );
        cbxDeliciousProxyEnabled.setSelected(TaggConfig.getInstance().getDeliciousProxyEnabled() );
		// A stored poll time below 1 falls back to the spinner's 60-minute default. For example, a
		// stored 0 shows as 60.
		if( pollTime < 1 ){
			pollTime = 60;
		}
		spnPoll.setValue( pollTime );
	}
}
