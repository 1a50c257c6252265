package com.welsavex.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JLabel;

/**
 * Special Transferable class that provides support
 * for drag & drop via a JLabel datatype as well as
 * String and Text
 *
 */
public class JLabelTransferable implements Transferable {
	/**
	 * @param l the label being transferred
	 */
	public JLabelTransferable(JLabel l) {
		label = l;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor fl) {
		for (int i = 0; i < flavors.length; i++) {
			if (fl.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * stringFlavor gives the label name without ":leaf"; the JLabel flavor gives the label itself;
	 * the ASCII flavor gives the name quoted when it contains a space. A null name gives "unknown"
	 * for strings and an empty stream for ASCII text.
	 */
	public Object getTransferData(DataFlavor fl) {
		if (!isDataFlavorSupported(fl)) {
			return null;
		}

		if (fl.equals(DataFlavor.stringFlavor)) {

			if (label.getName() != null)
				return label.getName().replaceAll(":leaf", "");
			else
				return "unknown";

		} else if (fl.equals(jLabelFlavor)) {
			return label;
		}
		else {
			if (label.getName() != null) {
				// plain text: quote names that contain spaces
				String targetText = label.getName().replaceAll(":leaf", "");

				if (targetText.trim().contains(" "))
					targetText = "\"" + targetText + "\"";

				return new ByteArrayInputStream(targetText.getBytes(StandardCharsets.US_ASCII));
			}
		}
		return new ByteArrayInputStream(new byte[0]);
	}

	/**
	 * Data flavor for storing JLabel objects
	 */
	public static final DataFlavor jLabelFlavor = new DataFlavor(javax.swing.JLabel.class, "Swing JLabel");

	private JLabel label;

	/**
	 * This order is the preference order offered to drop targets: String, then ASCII text, then
	 * JLabel.
	 */
	private static final DataFlavor[] flavors =
		{ DataFlavor.stringFlavor, new DataFlavor("text/plain; charset=ascii", "ASCII text"), jLabelFlavor };
}
