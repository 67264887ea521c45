// Stand-in for the host application framework: the user's folders on this system.
package hec.environment;

import java.io.File;

public class EnvironmentImpl {
	/** The folder for per-user program data: APPDATA on Windows, else XDG_DATA_HOME or ~/.local/share. */
	public String getUserAppData() {
		String home = System.getProperty("user.home");
		if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			String appData = System.getenv("APPDATA");
			return appData != null ? appData : home + File.separator + "Application Data";
		}
		String xdg = System.getenv("XDG_DATA_HOME");
		return xdg != null && xdg.length() > 0 ? xdg : home + File.separator + ".local" + File.separator + "share";
	}

	/** The user's documents folder, or the home folder when it has none. */
	public String getUserDocs() {
		String home = System.getProperty("user.home");
		File docs = new File(home, "Documents");
		return docs.isDirectory() ? docs.getPath() : home;
	}
}
