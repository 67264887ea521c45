package hms;

import hec.appInterface.FileOpener;
import hec.appInterface.Workspace;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;
import hms.util.HmsFile;

import java.io.File;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.lang.Modifiable;
import rma.util.WildCardFileFilter;

/**
 * Minimal workspace: map and lock requests always report success, and modification is never
 * tracked.
 */
public class HmsWorkspace implements FileOpener, Workspace, MapWorkspace, Modifiable {

	protected WorldRect extents;
	protected CoordinateInfo coordSys;
	protected boolean growToExtents = true;

	public HmsWorkspace() 
	{
		// Default coordinate units. setCoordSys restores the same units when given info without
		// any.
		coordSys = new XYCoordinateInfo();
		coordSys.setUnits("U.S. Feet");
	}

	@Override
	public Identifier openFile(Identifier id, boolean random) {
		if (id == null)
			return null;

		// A null Identifier or an unreadable path yields null instead of an exception.
		String s = id.getPath();
		File f = new File(s);

		// Check the read status of the file. Return a null
		// Identifier if the file cannot be read, otherwise
		// construct the successful Identifier below.
		if (!f.canRead())
			return null;

		HmsFile jf = null;
		Identifier returnId = new Identifier(id);
		returnId.setFile(new HmsFile(s));

		// Length, dates and flags are a snapshot taken now, so later changes on disk are not
		// reflected.
		returnId._directory = f.isDirectory();
		returnId.setLength(f.length());
		returnId.setLastModified(f.lastModified());
		returnId.setReadOnly(!f.canWrite());
		returnId.setHidden(f.isHidden());

		return returnId;
	}

	public Identifier createFile(Identifier id) {
		String s = id.getPath();
		if (s == null)
			return null;

		// Return null if the file exists
		File f = new File(s);
		// Never overwrites: an existing path gives null.
		if (f.exists()) {
			return null;
		}

		// ensure the directory structure exists
		ensureDirectories(id._directory, s);

		// build the identifier for the new file
		HmsFile jf = null;
		// Directories are created before this Identifier is built, so its flags describe the path
		// after ensureDirectories ran.
		Identifier returnId = new Identifier(id);
		HmsFile outId = new HmsFile(s);
		returnId.setFile(outId);

		returnId._directory = outId.isDirectory();
		returnId.setLength(outId.length());
		returnId.setLastModified(outId.lastModified());
		returnId.setReadOnly(!outId.canWrite());
		returnId.setHidden(outId.isHidden());

		return returnId;
	}

	public boolean lockFile(Identifier id, FileLock l) {
		// succeeds for any non-null request
		if (id == null || l == null)
			return false;
		return true;
	}

	public boolean unlockFile(Identifier id, FileLock l) {
		// succeeds for any non-null request
		if (id == null || l == null)
			return false;
		return true;
	}

	/**
	 * Returns null, not an empty list, when path is not a directory. extension is a wildcard
	 * pattern handed to WildCardFileFilter.
	 */
	public List getFileList(String path, String extension) {
		// make a file from the path
		File f = new File(path);
		// if the path refers to a directory
		if (f.isDirectory()) {
			// file name filter
			WildCardFileFilter wff = new WildCardFileFilter(extension);
			List l = new Vector();
			// get list of files (still as File)
			File[] files = f.listFiles(wff);
			// place these files for return
			for (int i = 0; i < files.length; i++) {
				l.add(files[i]);
			}
			return l;
		} else
			return null;
	}

	public List getDriveList() {
		// Get a list of File objects
		File[] roots = File.listRoots();
		List l = new Vector();
		// gather those into the list in the correct order
		for (int i = 0; i < roots.length; i++) {
			l.add(roots[i]);
		}
		return l;
	}

	public boolean removeMap(MapIdentifier id) {
		// Assume this removes the map
		return true;
	}

	@Override
	public boolean addMap(MapIdentifier id) {
		// Assume this was a successful request
		return true;
	}

	public boolean setMapOrder(List maps) {
		// assume always succeeds
		return true;
	}

	public boolean setManagerOrder(List managers) {
		// assume always succeeds
		return true;
	}

	public boolean getGrowToExtents() {
		return growToExtents;
	}

	@Override
	public boolean setExtents(WorldRect rect) {
		extents = rect;
		return true;
	}

	@Override
	public WorldRect getExtents() {
		return extents;
	}

	@Override
	public boolean setGrowToExtents(boolean b) {
		growToExtents = b;
		return true;
	}

	public String getWorkspacePath() {
		return new String();
	}

	public boolean isModified() {
		// Always false, and setModified ignores its argument, so callers never see unsaved
		// changes.
		return false;
	}

	public void setModified(boolean b) {
		// nothing to do
		return;
	}

	public String getTitleName() {
			return new String("HEC-HMS");
	}

	/*
	 * Returns the given path unchanged; this method acts like an identity
	 * function.
	 */
	public String getRelativePath(String p) {
		return p;
	}

	public CoordinateInfo getCoordSys() {
		return coordSys;
	}

	public boolean setCoordSys(CoordinateInfo info) {
		// info must be non-null. Missing units fall back to the constructor default.
		coordSys = info;
		if (coordSys.getUnits() == null)
			coordSys.setUnits("U.S. Feet");
		return true;
	}

	/**
	 * Ensure all the directories for the file exist. If the file is really a
	 * directory set createLast to true.
	 * 
	 * @param createLast
	 * @param s
	 */
	protected synchronized void ensureDirectories(boolean createLast, String s) {
		// parse the given string into its directories
		StringTokenizer toke = new StringTokenizer(s, File.separator);
		String tmp = "";
		// s must be non-empty. StringTokenizer drops a leading separator, so it is put back to
		// keep absolute paths absolute.
		if (s.charAt(0) == File.separatorChar) {
			tmp = File.separator;
		}
		// For "/a/b/c.txt" with createLast false, /a and /a/b are created and c.txt is left alone.
		// With createLast true, c.txt is also made as a directory.
		while (toke.hasMoreTokens()) {
			String tmp1 = tmp + toke.nextToken();
			File fileTmp = new File(tmp1);
			// An existing file along the path stops the walk, and nothing past it is created.
			if (fileTmp.isFile())
				return;
			if (!fileTmp.exists()) {
				// If we have currently parsed the original input string, we
				// must be dealing with the directory to place the last file.
				// Only create if input flag is set to do so.
				if (tmp1.equals(s)) {
					if (createLast)
						fileTmp.mkdir();
					return;
				} else {
					// otherwise all this needs to be created here
					fileTmp.mkdir();
				}
			}
			tmp = tmp1 + File.separator;
		}
	}

}
