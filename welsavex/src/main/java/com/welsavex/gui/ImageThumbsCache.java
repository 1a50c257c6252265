/*
 * Picks a directory for cached thumbnail JPEGs, writes thumbnails there and loads them back onto
 * ThumbNail labels. Both the constructor and initCacheDir first point cacheDir at Tagg/cache under
 * the user documents directory and create it. For non-portable editions they then switch to a
 * directory based on java.io.tmpdir if that directory can be created and written. cacheDir is
 * static, so whichever of these runs last sets it for every instance. processThumbs matches cached
 * file names to thumbs, and readThumb decodes a match with one ImageReader kept on the instance
 * and reused. Every instance I/O method is synchronized, which keeps that reader to one caller at
 * a time.
 */
package com.welsavex.gui;

import com.welsavex.Tagg;
import com.welsavex.TaggConfig;
import com.welsavex.TaggResources;
import com.welsavex.monitor.MonitorUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageThumbsCache {
	public static String cacheDir = "";
	MonitorUtils utils = null;

	ImageReader jpgReader = null;

	public ImageThumbsCache() {
		String userHomeDirectory = TaggConfig.getInstance().getUserHomeDocsDirectory();

		cacheDir = userHomeDirectory + File.separator + "Tagg" + File.separator + "cache";

		File cacheDirFile = new File(cacheDir);
		if (!cacheDirFile.exists()) {
			cacheDirFile.mkdir();
		}

		if (Tagg.subEdition != Tagg.Edition.PORTABLE) {
			// move cache from default setting
			String tmp = System.getProperty("java.io.tmpdir");

			if (tmp != null) {
				tmp = tmp.replaceAll("/", "\\\\").toLowerCase();

				// replace a trailing "\temp\" with the Welsavex cache folder
				if (tmp.endsWith("\\temp\\"))
					tmp = tmp.substring(0, tmp.indexOf("\\temp")) + File.separator + "Welsavex\\cache";

				File tmpDir = new File(tmp);
				tmpDir.mkdirs();

				// If the directory is not writable, or its canonical path throws, cacheDir keeps
				// the documents location.
				if (tmpDir.exists() && tmpDir.canWrite()) {
					try {
						cacheDir = tmpDir.getCanonicalPath();
					} catch (IOException ioe) {
					}
				}
			}
		}

		utils = new MonitorUtils();
	}

	public static void initCacheDir() {
		String userHomeDirectory = TaggConfig.getInstance().getUserHomeDocsDirectory();

		cacheDir = userHomeDirectory + File.separator + "Tagg" + File.separator + "cache";

		File cacheDirFile = new File(cacheDir);
		if (!cacheDirFile.exists()) {
			cacheDirFile.mkdir();
		}

		if (Tagg.subEdition != Tagg.Edition.PORTABLE) {
			// move cache from default settings
			String tmp = System.getProperty("java.io.tmpdir");
			if (tmp != null) {

				// replace a trailing "\temp\" with the Welsavex cache folder
				if (tmp.toLowerCase().endsWith(File.separator + "temp\\"))
					tmp = tmp.substring(0, tmp.toLowerCase().indexOf(File.separator + "temp")) + File.separator
							+ "Welsavex\\cache";

				File tmpDir = new File(tmp);
				tmpDir.mkdirs();

				if (tmpDir.exists() && tmpDir.canWrite()) {
					try {
						cacheDir = tmpDir.getCanonicalPath();
					} catch (IOException ioe) {
					}
				}
			}
		}

	}

	public synchronized void persistThumb(BufferedImage img, String fileName) {
		try {
			// JPEG holds no alpha, so the thumb is flattened onto the thumbnail background first.
			BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.getGraphics().drawImage(img, 0, 0, TaggResources.SECONDARY_COLOR, null);
			// Write failures are printed and otherwise ignored, so the thumbnail is simply not
			// cached.
			ImageIO.write(rgb, "jpg", new File(cacheDir + File.separator + fileName));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public synchronized void processThumbs(List<ThumbNail> thumbs) {
		// listFiles returns null when the directory is missing or cannot be read. In that case, as
		// with an empty directory, no thumbnail is loaded.
		File[] cachedThumbs = new File(cacheDir).listFiles();
		if (cachedThumbs != null && cachedThumbs.length > 0) {
			int numFiles = cachedThumbs.length;
			// outer loop over thumbs
			for (ThumbNail thumb : thumbs) {

				if (thumb.model.getMD5() != null) {
					// The cache name is the MD5, an underscore and the file name, with .pdf or
					// .pes turned into .jpg. For example, "abc" and "doc.pdf" give "abc_doc.jpg".
					String nameToMatch = thumb.model.getMD5() + "_" + thumb.model.getFile();

					if (nameToMatch.toLowerCase().endsWith(".pdf")) {
						nameToMatch = nameToMatch.replaceAll("\\.pdf", "\\.jpg");
					}
					if (nameToMatch.toLowerCase().endsWith(".pes")) {
						nameToMatch = nameToMatch.replaceAll("\\.pes", "\\.jpg");
					}

					// inner loop over cached files
					for (int x = 0; x < numFiles; x++) {
						// Names are compared without regard to case. The search stops at the first
						// match that decodes; a match that fails to decode lets the scan continue.
						if (cachedThumbs[x].getName().equalsIgnoreCase(nameToMatch)) {
							BufferedImage bi = readThumb(cachedThumbs[x]);
							if (bi != null) {
								thumb.label.setImage(bi);
								break;
							}
						}
					}
				}
			}
		}
	}

	public synchronized BufferedImage readThumb(File file) {
		ImageInputStream iis = null;
		BufferedImage biSource = null;

		try {
			iis = ImageIO.createImageInputStream(file);
			// the first reader found is kept and reused for later thumbs
			if (jpgReader == null) {
				Iterator iter = ImageIO.getImageReaders(iis);
				if (iter.hasNext())
					jpgReader = (ImageReader) iter.next();
			}
			if (jpgReader != null) {
				// Reads forward only from this stream and keeps metadata.
				jpgReader.setInput(iis, true, false);
				ImageReadParam param = jpgReader.getDefaultReadParam();
				biSource = jpgReader.read(0, param);
			}

		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// reset clears the reader's input so the kept reader can be reused. The stream is
			// always closed, and null is returned when no reader is found or decoding fails.
			if (jpgReader != null)
				jpgReader.reset();
			if (iis != null) {
				try {
					iis.close();
					iis = null;
				} catch (IOException ioe) {
				}
			}
		}
		return biSource;
	}
}
