/*
 * A background thread reads an image file, scales it to thumbWidth and can add a reflection
 * underneath. It then hands the result to a ThumbLabel on the Swing event thread. A missing file,
 * an undecodable file or a read IOException instead sets the label text to "unable to display".
 */
package com.welsavex.gui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

@Deprecated
public class RenderThread extends Thread {

	ThumbLabel label = null;
	File file = null;
	int thumbWidth;
	boolean renderReflection = true;
	ReflectionRenderer reflectionRenderer = new ReflectionRenderer();
	ThumbNail thumb = null;

	/*
	 * renders a buffered image on the specified ThumbLabel
	 */
	public RenderThread(File file, ThumbLabel label, int thumbWidth, boolean renderReflection, ThumbNail thumb) {
		this.label = label;
		this.file = file;
		this.thumbWidth = thumbWidth;
		this.renderReflection = renderReflection;
		this.thumb = thumb;
		setName("Thumbnail render thread");

	}

	@Override
	public void run() {
		try {

			if (!file.exists()) {
				showUnableToDisplay();
				return;
			}

			BufferedImage sourceImage = null;

			sourceImage = ImageIO.read(file);

			// no registered reader could decode the file
			if (sourceImage == null) {
				showUnableToDisplay();
				return;
			}

			// For example, a 150-pixel-wide image with thumbWidth 200 is scaled to width 148. This
			// changes the field itself.
			if (thumbWidth > sourceImage.getWidth()) {
				/* then make smaller for composite render */
				thumbWidth = sourceImage.getWidth() - 2;
			}

			BufferedImage thumbnail = GraphicsUtilities.createThumbnailFast(sourceImage, thumbWidth);

			BufferedImage dest = null;

			if (renderReflection) {

				BufferedImage reflection = reflectionRenderer.createReflection(thumbnail);
				// The composite is as wide as the thumbnail and as tall as the thumbnail plus the
				// reflection, with the reflection drawn directly below.
				dest = new BufferedImage(thumbnail.getWidth(), thumbnail.getHeight() + reflection.getHeight(),
						BufferedImage.TYPE_INT_ARGB);
				dest.getGraphics().drawImage(thumbnail, 0, 0, null);
				dest.getGraphics().drawImage(reflection, 0, thumbnail.getHeight(), null);

			} else {
				dest = thumbnail;
			}

			// The anonymous Runnable needs a final reference to capture.
			final BufferedImage image = dest;

			dest.getHeight();
			dest.getWidth();

			// Setting the image and clearing the placeholder text is posted to the event thread.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					label.setImage(image);
					label.setText("");
				}
			});

		} catch (IOException ioe) {
			ioe.printStackTrace();
			showUnableToDisplay();
		}
	}

	/**
	 * Label changes are posted with invokeLater so they run on the event thread rather than on
	 * this worker.
	 */
	private void showUnableToDisplay() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				label.setText("unable to display");
			}
		});
	}

}
