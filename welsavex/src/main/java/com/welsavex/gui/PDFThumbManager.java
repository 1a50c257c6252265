/*
 * Renders the first page of a PDF with ICEpdf and saves it as a JPEG in the thumbnail cache
 * directory held in the shared static ImageThumbsCache.cacheDir. The file is named from the
 * caller's md5 prefix and the source file name. The constructor makes sure that directory is set
 * and exists, and loads the configured thumbnail size into the static bounds that
 * createPDFThumbNail fits each preview into. setThumbnailSize also overwrites those bounds, and
 * clearCache deletes the entries listed in the directory.
 */
package com.welsavex.gui;

import com.welsavex.TaggConfig;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.icepdf.core.pobjects.Document;
import org.icepdf.core.pobjects.PDimension;

/**
 *
 * Creates medium quality thumbnails of selected PDF files
 *
 *
 */
public class PDFThumbManager {

	/**
	 * Static bounds are shared by every instance and every call, so whichever of the constructor
	 * or setThumbnailSize ran last decides the size of the next thumbnail.
	 */
	static int thumbWidth = 200;
	static int thumbHeight = 256;

	public PDFThumbManager() {

		String userDir = TaggConfig.getInstance().getUserHomeDocsDirectory();
		// The shared directory is initialised only when it is unset or blank, so a value chosen
		// elsewhere is kept.
		if (ImageThumbsCache.cacheDir == null || ImageThumbsCache.cacheDir.trim().length() < 1) {
			ImageThumbsCache.initCacheDir();
		}

		File cacheDirFile = new File(ImageThumbsCache.cacheDir);

		if (!cacheDirFile.exists()) {

			// Only the last path level is created here; missing parent directories are not made.
			cacheDirFile.mkdir();

		}

		Dimension thumbSize = TaggConfig.getInstance().getThumbnailSize();
		thumbWidth = (int) thumbSize.getWidth();
		thumbHeight = (int) thumbSize.getHeight();

	}

	public static void setThumbnailSize(Dimension dim) {

		thumbWidth = (int) dim.getWidth();
		thumbHeight = (int) dim.getHeight();

	}

	/*
	 * produces a scalled version of the pdf file (as an image) which represents the appearance of the
	 * highlighted page
	 */
	public static synchronized boolean createPDFThumbNail(File srcFile, String md5) {

		boolean success = false;
		Document document = new Document();
		float scale = 0.5f;
		float rotation = 0f;

		try {

			// A blank cache directory falls back to Tagg/cache under the user documents directory.
			if (ImageThumbsCache.cacheDir.equals("")) {
				String userHomeDirectory = TaggConfig.getInstance().getUserHomeDocsDirectory();
				ImageThumbsCache.cacheDir = userHomeDirectory + File.separator
						+ "Tagg" + File.separator + "cache";

			}

			// For example, md5 "ab12" and "report.pdf" give cacheDir/ab12_report.jpg. The match is
			// case-sensitive, so a name ending in ".PDF" keeps its extension.
			String fOutputName = ImageThumbsCache.cacheDir
					+ File.separator
					+ md5
					+ "_"
					+ srcFile.getName().replaceAll("\\.pdf", "\\.jpg");

			File destination = new File(fOutputName);

			// An existing cached file counts as success, so the PDF is not opened again.
			if (destination.exists()) {

				return true;

			}

			if (srcFile == null) {
				return false;
			}

			if (!srcFile.exists()) {
				return false;
			}

			if (srcFile.length() == 0) {
				return false;
			}

			if (document == null) {
				return false;
			}

			if (srcFile.getCanonicalPath() == null) {
				return false;
			}

			document.setFile(srcFile.getCanonicalPath());

			int pages = document.getNumberOfPages();

			if (pages > 0) {

				// Only page 0 is rendered, at half scale with no rotation.
				BufferedImage image = (BufferedImage) document.getPageImage(0,
						1,
						2, rotation, scale);

				PDimension dim = document.getPageDimension(0, 0);
				/*
				 * if page very tall (or very wide) then reduce the other side so the preview fits the thumb size
				 */
				int previewWidth;
				int previewHeight;

				previewWidth = thumbWidth;
				previewHeight = thumbHeight;

				// Portrait pages first take the full thumbnail width and derive the height from
				// the page's aspect ratio.
				if (dim.getHeight() > dim.getWidth()) {

					float ratio = (float) (dim.getHeight() / dim.getWidth());

					previewHeight = (int) (previewWidth * ratio);

					if (previewHeight > thumbHeight) {

						previewHeight = thumbHeight;
						/*
						 * workout new width
						 */
						boolean shrinksuccess = false;
						if (thumbWidth > 32) {
							// The width steps down by 10 until the derived height fits. For a
							// 200x256 bound and a 612x1008 page (ratio about 1.647), 200 gives 329
							// and 160 gives 263, but 150 gives 247, so the preview is 150x247.
							for (int i = thumbWidth; i > 32; i -= 10) {

								previewHeight = (int) (i * ratio);

								if (previewHeight <= thumbHeight) {
									shrinksuccess = true;
									previewWidth = i;
									break;

								}

							}

						}

						// If no step fits, the preview uses the full bounds and the page image is
						// stretched.
						if (!shrinksuccess) {

							previewHeight = thumbHeight;

						}

					}

				} else {

					// Landscape and square pages start from the full height and derive the width.
					float ratio = (float) (dim.getWidth() / dim.getHeight());

					previewWidth = (int) (previewHeight * ratio);

					if (previewWidth > thumbWidth) {

						boolean shrinksuccess = false;
						/*
						 * workout new height
						 */
						if (thumbHeight > 32) {

							// For a square page in a 200x256 bound, heights from 256 down fail
							// until 196 gives width 196, so the preview is 196x196.
							for (int i = thumbHeight; i > 32; i -= 10) {

								previewWidth = (int) (i * ratio);

								if (previewWidth <= thumbWidth) {

									shrinksuccess = true;
									previewHeight = i;
									break;

								}

							}

						}

						if (shrinksuccess == false) {

							previewWidth = thumbWidth;

						}

					}

				}

				RenderedImage rendImage;
				BufferedImage resizedImage = GraphicsUtilities.createBlankBI(previewWidth, previewHeight);

				// Scales the rendered page into the blank image at the computed preview size.
				resizedImage.getGraphics().drawImage(image, 0, 0, previewWidth, previewHeight, null);

				rendImage = resizedImage;

				try {

					File file = new File(fOutputName);
					// A write failure is printed and leaves success false; the page image is still
					// flushed below.
					ImageIO.write(rendImage, "jpg", file);
					success = true;

				} catch (IOException e) {
					e.printStackTrace();

				}

				/*
				 * clear up refs to image and its related objects for garbage collection
				 */
				image.flush();

			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {

			// Runs on every exit from the try, including the early returns, so the document is
			// released each time.
			document.dispose();
			document = null;

		}

		return success;

	}

	public static void clearCache() {

		int numDeletes = 0;

		if (ImageThumbsCache.cacheDir != null) {

			File cacheDir = new File(ImageThumbsCache.cacheDir);

			if (cacheDir.exists()) {

				// listFiles returns null when the path is not a readable directory, and then
				// nothing is deleted.
				File[] files = cacheDir.listFiles();

				if (files != null) {
					for (int i = 0; i < files.length; i++) {

						if (files[i].delete()) {
							numDeletes++;
						}
					}
				}

			}

		}

	}

}
