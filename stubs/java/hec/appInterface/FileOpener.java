// Stand-in for the host application framework: opens, creates and locks files for the application.
package hec.appInterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.util.List;

public interface FileOpener {
	Identifier openFile(Identifier id, boolean random);

	Identifier createFile(Identifier id);

	boolean lockFile(Identifier id, FileLock lock);

	boolean unlockFile(Identifier id, FileLock lock);

	List getFileList(String path, String extension);

	List getDriveList();
}
