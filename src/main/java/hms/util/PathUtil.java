package hms.util;

import java.io.File;

/**
 * Path helpers.
 */
public class PathUtil {

	private PathUtil() {
	}

	/**
	 * Returns the path with either kind of separator turned into the separator of this system.
	 */
	public static String toFilePath(String path) {
		if (path == null)
			return null;
		return new File(path.replace('\\', '/').replace('/', File.separatorChar)).getPath();
	}
}
