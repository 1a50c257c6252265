/*
 * Prints a component through the standard print dialog, with the printer job calling back into
 * this Printable once for each page index. Each call scales a component wider than the page down
 * to the page width, then slices its height into page-tall strips.
 */
package com.welsavex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

/**
 * Prints a component after the print dialog: scaled down to the page width if wider, and over
 * as many pages as its height needs.
 */
public class PrintUtilities implements Printable {

	private Component componentToBePrinted;

	private PrintUtilities(Component componentToBePrinted) {
		this.componentToBePrinted = componentToBePrinted;
	}

	public static void printComponent(Component c) {
		new PrintUtilities(c).print();
	}

	private void print() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		// Cancelling the dialog prints nothing. A PrinterException is logged and shown to the
		// user.
		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (PrinterException pe) {
				Logger.getInstance().log(pe);
				JOptionPane.showMessageDialog(TaggConfig.getMainFrame(), "Error printing: " + pe.getMessage(),
						TaggConfig.getInstance().getResources().getString("Tagg.ERROR-TITLE"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		int width = componentToBePrinted.getWidth();
		int height = componentToBePrinted.getHeight();
		double scale = 1.0;
		if (width > pageFormat.getImageableWidth()) {
			// A component 1000 wide on a 500-wide imageable area gives a scale of 0.5.
			scale = pageFormat.getImageableWidth() / width;
		}
		// Page height in component pixels: 700 / 0.5 = 1400.
		double pageHeight = pageFormat.getImageableHeight() / scale;
		// With height 3000, pages 0 to 2 print (2*1400 = 2800 < 3000), and page 3 ends the job.
		if (pageIndex * pageHeight >= height) {
			return NO_SUCH_PAGE;
		}
		Graphics2D g2d = (Graphics2D) g;
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.scale(scale, scale);
		// Shifts up so that this page's strip starts at the top of the imageable area, and the
		// clip then limits drawing to that strip.
		g2d.translate(0, -pageIndex * pageHeight);
		g2d.clipRect(0, (int) (pageIndex * pageHeight), width, (int) Math.ceil(pageHeight));
		// printAll paints without double buffering, at the printer's resolution.
		componentToBePrinted.printAll(g2d);
		return PAGE_EXISTS;
	}
}
