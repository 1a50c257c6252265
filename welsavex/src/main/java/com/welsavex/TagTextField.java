/*
 * A panel that pairs a text field with a small icon button for entering one tag, and colours the
 * text black or red by whether TagUtils.validTag accepts it. Validation runs both in the field's
 * overridden setText and on every document edit. Clicking the button asks the shared TagMenu to
 * show its menu over this panel, and the inner listener classes write a chosen keyword, or
 * nothing, back into the field. Focus that reaches the panel or the button is passed on, so typing
 * always lands in the text field.
 */
package com.welsavex;

import com.welsavex.database.AdvancedSearchSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;

class TagTextField
    extends JPanel implements AdvancedSearchSupport {
  /**
   * Applied to both the panel and the text field so they render in the same face.
   */
  Font font = TaggResourceManager.getInstance().getFontResource("PRIMARY_FONT_PLAIN");

  
  boolean validTag = true;
  Font plainFont;

  TagMenu masterMenu = TagMenu.getInstance();
  static boolean ignoreFocus = false;

  public JTextField textField = new JTextField() {
    // Null or empty text skips validation and ends black. The document events fired inside
    // super.setText run first, so for "" this final black wins over any red they set.
    public void setText(String text) {
      super.setText(text);
      try {
        if ( (text != null) && (text.length()>0) )
          TagUtils.validTag(text);
        setForeground(Color.black);
      }
      catch (ValidationException e) {
        setForeground(Color.red);
      }
    }
  };
 JButton keyButton = new JButton();
 ImageIcon keyIcon = TaggResourceManager.getInstance().getImageResource("IMAGE_ADD");
 ImageIcon keyIcon1 = TaggResourceManager.getInstance().getImageResource("IMAGE_SMALL_TAG");
 ImageIcon keyIcon2 = TaggResourceManager.getInstance().getImageResource("IMAGE_SMALL_TAG_DD");
 ImageIcon keyIcon3 = TaggResourceManager.getInstance().getImageResource("IMAGE_SMALL_TAG_DDRO");
 
 
  public TagTextField() {
    setBackground(Color.white);
    setBorder(BorderFactory.
              createLineBorder(Color.white));

    textField.setBorder(BorderFactory.createEmptyBorder());
    setFont(font);
    setLayout(new BorderLayout());
    keyButton.setPreferredSize(new Dimension(14, 14));
    add(keyButton, BorderLayout.EAST);

    plainFont = keyButton.getFont().deriveFont(Font.PLAIN, 11);
    keyButton.setBorder(BorderFactory.createEmptyBorder());
    keyButton.setFocusPainted(false);
    keyButton.setToolTipText("Click to select a Tag");
    keyButton.setOpaque(false);

    keyButton.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Positions the menu relative to this panel, four pixels right of the text field's left
        // edge and 12 pixels down; the button's parent is this panel because it is added to it
        // below.
        masterMenu.showMenu( (TagTextField) keyButton.getParent(),
                            textField.getX()+4, 12);
      }
    });
    keyButton.setIcon(keyIcon2);
    keyButton.setRolloverIcon(keyIcon3);
    setLayout(new BorderLayout());
    add(textField, BorderLayout.CENTER);
    add(keyButton, BorderLayout.EAST);
    textField.setFont(font);

    // All three callbacks run the same check, so the colour follows every insertion, removal and
    // attribute change, including typing that bypasses setText.
    textField.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        try {
          TagUtils.validTag(textField.getText());
          textField.setForeground(Color.black);
        }
        catch (ValidationException ex) {
          textField.setForeground(Color.red);
        }
      }

      public void removeUpdate(DocumentEvent e) {
        try {
          TagUtils.validTag(textField.getText());
          textField.setForeground(Color.black);
        }
        catch (ValidationException ex) {
          textField.setForeground(Color.red);
        }
      }

      public void changedUpdate(DocumentEvent e) {
        try {
          TagUtils.validTag(textField.getText());
          textField.setForeground(Color.black);
        }
        catch (ValidationException ex) {
          textField.setForeground(Color.red);
        }
      }
    }); //added document listener

      // Passing focus on as soon as the button gains it keeps it out of keyboard traversal, while
      // mouse clicks still reach the listener above.
      keyButton.addFocusListener(new FocusListener() {

        public void focusGained(FocusEvent evt) {
          keyButton.transferFocus();
        }

        public void focusLost(FocusEvent evt) {
        }
      });

      // Forwards focus given to the panel as a whole into the text field.
      addFocusListener(new FocusListener() {
        public void focusLost(FocusEvent evt) {
        }

        public void focusGained(FocusEvent evt) {
          textField.requestFocusInWindow();
        }
      });

  }

   public boolean isValidTag() {
     return validTag;
   }

   public void setIsValidTag(boolean validTag) {
     this.validTag = validTag;
   }

   public void buildMenu(boolean reload) {
   }

   /**
    * Only the text field takes part in search; the type combo and both date pickers are null.
    */
   public JTextComponent getSearchField() {
     return textField;
   }

   public JComboBox getSearchTypes() {
     return null;
   }

   public JXDatePicker getFromDatePicker() {
     return null;
   }

   public JXDatePicker getToDatePicker() {
     return null;
   }


   /**
    * Orders keyword entries by their word with String.compareTo, so the order is case-sensitive
    * and uppercase letters sort before lowercase; elements of any other type throw
    * ClassCastException.
    */
   public class SortKeysComparator
       implements Comparator {
     public int compare(Object o1, Object o2) {
       ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword k1 =
           (ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword) o1;
       ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword k2 =
           (ApplicationSettingsDocument.ApplicationSettings.Keywords.Keyword) o2;
       return k1.getWord().compareTo(k2.getWord());
     }
   }


   /**
    * Writes the menu item's action command into the field through the overridden setText, so the
    * colour is updated for the new text.
    */
   public class KeywordMenuListener
       implements ActionListener {

     public void actionPerformed(ActionEvent evt) {
             textField.setText(evt.getActionCommand());
     }
   }

   /**
    * Clears the field; empty text is left black by the setText override rather than flagged red.
    */
   public class NoKeywordMenuListener
       implements ActionListener {

     public void actionPerformed(ActionEvent evt) {
      textField.setText("");
     }
   }


}
