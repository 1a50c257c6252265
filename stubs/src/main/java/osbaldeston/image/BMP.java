package osbaldeston.image;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the BMP reader of the osbaldeston image library, which no package registry serves.
 * The file is read through ImageIO, whose built-in BMP reader decodes Windows bitmaps.
 */
public class BMP {

	private final Image image;

	/**
	 * Throws IOException when the file cannot be read or is not an image ImageIO can decode.
	 */
	public BMP(File file) throws IOException {
		image = ImageIO.read(file);
		if (image == null) {
			throw new IOException("Not a readable bitmap: " + file);
		}
	}

	public Image getImage() {
		return image;
	}
}
