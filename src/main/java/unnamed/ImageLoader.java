package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
	/**
	 * @throws RuntimeException when the image can't be read
	 */
	public static Image load(final String path) {
		try {
			return Image.createImage(path);
		} catch (final IOException e) {
			throw new RuntimeException(path + ": " + e.getMessage());
		}
	}
}
