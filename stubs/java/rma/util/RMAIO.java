// Stand-in for an outside utility library: string and file helpers.
package rma.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RMAIO {
	/** The number in the text, or the default when the text is null or not a number. */
	public static int parseInt(String text, int defaultValue) {
		if (text == null)
			return defaultValue;
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** The text with every occurrence of one string replaced by another. */
	public static String replace(String text, String from, String to) {
		if (text == null || from == null || from.length() == 0)
			return text;
		return text.replace(from, to);
	}

	/**
	 * Copies a resource at the top of the class path to a temporary file and returns its path.
	 * When there is no such resource, the path names a file that does not exist.
	 */
	public static String copyFileFromResourcesToTemp(String name) {
		File temp = new File(System.getProperty("java.io.tmpdir"), name);
		temp.delete();
		try (InputStream in = RMAIO.class.getClassLoader().getResourceAsStream(name)) {
			if (in != null)
				Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			temp.delete();
		}
		return temp.getPath();
	}
}
