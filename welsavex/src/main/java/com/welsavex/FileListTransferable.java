/*
 * Offers a list of files for a drag or clipboard transfer under the single javaFileListFlavor,
 * handing back the list it was built with.
 */
package com.welsavex;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Carries a list of files as javaFileListFlavor, for dragging files out of the results.
 */
public class FileListTransferable implements Transferable {

	DataFlavor[] flavors = new DataFlavor[] {DataFlavor.javaFileListFlavor};
	List<File> files;

	public FileListTransferable(List<File> files) {
		// The list is stored as given, not copied, so later changes by the caller show in the
		// transfer.
		this.files = files;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return this.flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return (flavor.equals(this.flavors[0]));
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		return this.files;
	}

}
