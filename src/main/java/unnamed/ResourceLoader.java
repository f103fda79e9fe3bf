package unnamed;

import java.io.InputStream;

import zh.system.GameMIDlet;

public final class ResourceLoader {
	/**
	 * @param info what is loaded, for the debug output
	 */
	public static InputStream open(final String path, final String info) {
		GameMIDlet.cout("open " + path + " (" + info + ")");
		return ResourceLoader.class.getResourceAsStream(path);
	}
}
