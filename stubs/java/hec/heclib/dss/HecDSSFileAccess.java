// Stand-in for an outside data library: opens a record file by name and lists its records.
package hec.heclib.dss;

import java.io.File;
import java.util.List;

public class HecDSSFileAccess
{
	private String _fileName = "";

	public HecDSSFileAccess() {
	}

	public HecDSSFileAccess(String fileName) {
		setDSSFileName(fileName);
	}

	/** Opens the file, creating it if there is none; returns 0, or -1 if it cannot. */
	public int setDSSFileName(String fileName) {
		return setDSSFileName(fileName, false);
	}

	/** With mustExist, a missing file is not created and gives -1. */
	public int setDSSFileName(String fileName, boolean mustExist) {
		if (fileName == null || fileName.trim().length() == 0)
			return -1;
		_fileName = fileName.trim();
		DssFile.lastOpened = _fileName;
		DssFile f = DssFile.get(_fileName);
		if (mustExist && !f.file.exists())
			return -1;
		return f.create() ? 0 : -1;
	}

	/** The file named, else the default (none here). */
	private String name() {
		return _fileName.length() > 0 ? _fileName : defaultFileName();
	}

	String defaultFileName() {
		return "";
	}

	public String DSSFileName() {
		return name();
	}

	public String DSSFileName(boolean fullPath) {
		String n = name();
		return fullPath && n.length() > 0 ? DssFile.key(n) : n;
	}

	/** The open file, or null when none is named. */
	DssFile file() {
		String n = name();
		return n.length() == 0 ? null : DssFile.get(n);
	}

	public static boolean doesDSSFileExist(String fileName) {
		return fileName != null && fileName.trim().length() > 0 && new File(DssFile.key(fileName.trim())).isFile();
	}

	public boolean recordExists(String pathname) {
		DssFile f = file();
		return f != null && f.find(pathname) != null;
	}

	/** Pathnames of every record in the file. */
	public String[] getPathnameList(boolean sorted) {
		DssFile f = file();
		if (f == null)
			return new String[0];
		List<String> names = f.catalog();
		if (sorted)
			java.util.Collections.sort(names);
		return names.toArray(new String[0]);
	}

	/** Everything is on disk after each write, so finishing only lets the name go. */
	public void done() {
	}

	public void close() {
		if (_fileName.length() > 0)
			DssFile.forget(_fileName);
	}

	/** Drops what is held for the file so it is read again from disk. */
	public static void close(String fileName, boolean all) {
		if (fileName != null && fileName.length() > 0)
			DssFile.forget(fileName);
	}
}
