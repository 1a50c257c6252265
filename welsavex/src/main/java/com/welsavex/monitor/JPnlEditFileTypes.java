/*
 * A modal dialog that lists the file extensions reported by ImportThread and lets the user add or
 * delete extensions kept as comma-separated text in the config's quick-tag file types setting.
 * loadFileTypes rebuilds the list and refills two lowercased caches: currentExtsLower mirrors the
 * shown list for duplicate checks, and userExtsLower holds the config tokens, which are the only
 * entries the Delete key may remove. Each add or delete rewrites the setting, saves settings, then
 * calls loadFileTypes so the list and both caches stay in step. Close and Escape only hide the
 * dialog, so it can be shown again.
 */
package com.welsavex.monitor;

import com.welsavex.EscapeDialog;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.metadata.ImportThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class JPnlEditFileTypes extends EscapeDialog implements ActionListener {
    
    /**
     * Accepts one or more ASCII letters or digits and nothing else, e.g. "mp3" matches while
     * "tar.gz", "m p3" or an empty string do not.
     */
    private static Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
    
    private JPanel pnlFileTypes = new JPanel();
    
    private DefaultListModel model = new DefaultListModel();
    
    private JList lstFileTypes = new JList(model);
    
    private JButton btnClose = new JButton("Close");
    
    private JTextField txtAddExt = new JTextField();
    private JButton btnAddExt = new JButton("Add");
    
    /**
     * Lowercased tokens of the config setting, refilled by loadFileTypes; a list entry may be
     * deleted only if its lowercased form is here.
     */
    private List<String> userExtsLower = new ArrayList<>();
    
    /**
     * Lowercased copy of every extension put into the list model, so addUserExt can reject
     * duplicates regardless of case.
     */
    private List<String> currentExtsLower = new ArrayList<>();
    
    public JPnlEditFileTypes() {
        // Modal, owned by the main frame, so the rest of the window is blocked while the dialog is
        // visible.
        super(TaggConfig.getInstance().getMainFrame(), true);
        this.setSize(320, 520);
        this.setTitle("Edit File Types");
        this.setResizable(true);
        this.getContentPane().setLayout(new BorderLayout());
        
        
        pnlFileTypes.setLayout(new BorderLayout());
        lstFileTypes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstFileTypes.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Delete on a selected entry acts only when that entry came from the user setting;
                // other entries are ignored without any message.
                if(evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    Object val = lstFileTypes.getSelectedValue();
                    boolean valid = false;
                    if(val != null) {
                        StringBuilder sb = new StringBuilder();
                        String ext = (String)val;
                        if(userExtsLower.contains(ext.toLowerCase())) {
                            valid = true;
                            String csvExt = TaggConfig.getInstance().getCsvQuickTagFileTypes();
                            String[] tokens = csvExt.split(",");
                            // Rebuilds the setting without every token equal to the extension
                            // ignoring case, e.g. "mp3,MKV,flac" with "mkv" selected gives
                            // "mp3,flac," before the trailing comma is cut.
                            for(int x=0;x<tokens.length;x++) {
                                if(!tokens[x].equalsIgnoreCase(ext)) {
                                    sb.append(tokens[x]).append(",");
                                }
                            }
                        }
                        if(valid) {
                            String output = sb.toString();
                            // Removing the last user token leaves an empty string, which is stored
                            // as is.
                            if(output.endsWith(",")) {
                                output = output.substring(0, output.length()-1);
                            }
                            TaggConfig.getInstance().setCsvQuickTagFileTypes(output);
                            TaggConfig.getInstance().saveSettings();
                            // Reload so the list and both caches reflect the setting just saved.
                            loadFileTypes();
                        }
                    }
                }
            }
        });
        JScrollPane scrlFileTypes = new JScrollPane(lstFileTypes);
        pnlFileTypes.add(scrlFileTypes, BorderLayout.CENTER);
        
        txtAddExt.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        txtAddExt.setPreferredSize(new Dimension(140, 22));
        txtAddExt.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        
        
        btnAddExt.setPreferredSize(new Dimension(64, 22));
        btnAddExt.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        btnAddExt.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnAddExt.addActionListener(this);
        btnAddExt.setMnemonic(KeyEvent.VK_A);
        
        JPanel pnlAdd = new JPanel();
        pnlAdd.setBackground(TaggResources.SECONDARY_COLOR);
        pnlAdd.add(txtAddExt);
        pnlAdd.add(btnAddExt);
        pnlFileTypes.add(pnlAdd, BorderLayout.SOUTH);
        
        this.getContentPane().add(pnlFileTypes, BorderLayout.CENTER);
        
        btnClose.setPreferredSize(new Dimension(120, 22));
        btnClose.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        btnClose.setMnemonic(KeyEvent.VK_C);
        btnClose.addActionListener(this);
        JPanel pnlFuncs = new JPanel();
        pnlFuncs.add(btnClose);
        pnlFuncs.setBackground(TaggResources.SECONDARY_COLOR);
        this.getContentPane().add(pnlFuncs, BorderLayout.SOUTH);
        
        
        // Fills the list once the list and its model exist.
        loadFileTypes();
    }
    
    private static boolean match(String text) {
        return pattern.matcher(text).matches();
    }
    
    
    @Override
    public void onEscape() {
        setVisible(false);
    }
    
    
    private void addUserExt() {
        // Trimming means " mp3 " is taken as "mp3"; any inner space, '*', '.', or other
        // non-alphanumeric character makes the entry invalid.
        String ext = txtAddExt.getText().trim();
        boolean valid = true;
        
        if(ext.length() < 1 || ext.contains(" ")) valid = false;
        if(ext.contains("*") || ext.contains(".")) valid = false;
        if(!match(ext)) valid = false; //alpha numeric check
        
        if(!valid) {
            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Please enter a valid file extension.", 
                    TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
        
        // Duplicate check is against the shown list, lowercased, so "MP3" is refused when "mp3" is
        // already listed.
        if(!currentExtsLower.contains(ext.toLowerCase())) {
            String csvExts = TaggConfig.getInstance().getCsvQuickTagFileTypes();
            // A null setting starts from the extension alone; otherwise a comma is added only when
            // needed, e.g. "mp3" plus "flac" gives "mp3,flac" and "mp3," plus "flac" gives the
            // same.
            if(csvExts == null) {
                csvExts = ext;
            } else {
                if(csvExts.endsWith(",")) {
                    csvExts += ext;
                } else {
                    csvExts += "," + ext;
                }
            }
            TaggConfig.getInstance().setCsvQuickTagFileTypes(csvExts);
            TaggConfig.getInstance().saveSettings();
            loadFileTypes();
            // The field is cleared only on success, so a refused entry stays in place for editing.
            txtAddExt.setText("");
        } else {
            JOptionPane.showMessageDialog(TaggConfig.getInstance().getMainFrame(), "Extension already exists.", 
                    TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.INFORMATION_MESSAGE, null);
            return;
        }
    }
    
    private void loadFileTypes() {
        
        // A fresh ImportThread is built on each load purely to ask for its list of valid
        // extensions.
        ImportThread importThread = new ImportThread();
        List<String> exts = importThread.getValidExtensions();
        
        model.clear();
        currentExtsLower.clear();
        
        if(exts != null) {
            // Sorts the returned list in place in natural String order, so uppercase entries come
            // before lowercase ones.
            Collections.sort(exts);
            for(String ext : exts) {
                model.addElement(ext);
                currentExtsLower.add(ext.toLowerCase());
            }
        }
        
        userExtsLower.clear();
        String csvExts = TaggConfig.getInstance().getCsvQuickTagFileTypes();
        if(csvExts != null) {
            // An empty setting splits into one empty token, so userExtsLower can hold an empty
            // string, which no listed extension matches.
            String[] tokens = csvExts.split(",");
            for(int i=0;i<tokens.length;i++) {
                userExtsLower.add(tokens[i].toLowerCase());
            }
        }
    }
    

    @Override
    public void actionPerformed(ActionEvent evt) {
        // One listener serves both buttons, told apart by event source.
        if(evt.getSource() == btnClose) {
            setVisible(false);
        } else if(evt.getSource() == btnAddExt) {
            addUserExt();
        }
    }
    
    /**
     * Returns the entry field itself, so callers can work with the live component.
     */
    public JTextField getAddTag() { return txtAddExt; }
}
