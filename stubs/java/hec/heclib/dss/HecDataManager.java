// Stand-in for an outside data library: a record file with a current pathname.
package hec.heclib.dss;

import hec.heclib.util.stringContainer;
import java.util.Locale;

public class HecDataManager extends HecDSSFileAccess
{
	protected DSSPathname _dssPathname = new DSSPathname();

	public HecDataManager() {
	}

	public HecDataManager(String fileName) {
		super(fileName);
	}

	/** The file name trimmed, with .dss added when it has no extension. */
	public static void cleanDSSFileName(String fileName, stringContainer cleaned) {
		String n = fileName == null ? "" : fileName.trim();
		String leaf = new java.io.File(n).getName();
		if (n.length() > 0 && leaf.indexOf('.') < 0)
			n = n + ".dss";
		cleaned.string = n;
	}

	/** The type of the record under the pathname (100 regular series, 110 irregular, 200 paired, 420 grid), or 0. */
	public int recordType(String pathname) {
		DssFile f = file();
		DssRecord r = f == null ? null : f.find(pathname);
		return r == null ? 0 : r.recordType;
	}

	public int recordType() {
		return recordType(pathname());
	}

	public boolean isGridRecord(String pathname) {
		return recordType(pathname) == DssRecord.GRID;
	}

	public HecDSSRecordInfo getRecordInfo() {
		HecDSSRecordInfo info = new HecDSSRecordInfo();
		DssFile f = file();
		DssRecord r = f == null ? null : f.find(pathname());
		if (r != null) {
			info.version = r.version;
			info.recordType = r.recordType;
			info.lastWrittenTime.setTimeInMillis(localMillis(r.lastWritten));
		}
		return info;
	}

	/** Milliseconds shifted so that the time reads as local wall-clock time, as setCurrent gives. */
	static long localMillis(long millis) {
		return millis + java.util.TimeZone.getDefault().getOffset(millis);
	}

	protected DssRecord readRecord() {
		DssFile f = file();
		return f == null ? null : f.find(pathname());
	}

	/** Stores the record under the current pathname; returns 0, or -1. */
	protected int writeRecord(DssRecord r) {
		DssFile f = file();
		if (f == null || !DSSPathname.isValidPathname(pathname()))
			return -1;
		f.create();
		r.pathname = pathname();
		return f.put(r);
	}

	/** Marks the pathname as seen. */
	public void clear() {
		_dssPathname.clear();
	}

	public String pathname() {
		return _dssPathname.pathname();
	}

	public String getPathname() {
		return pathname();
	}

	public int setPathname(String pathname) {
		return _dssPathname.setPathname(pathname);
	}

	public int setPathnameParts(String parts) {
		return _dssPathname.setPathnameParts(parts);
	}

	public void setPathnameParts(String a, String b, String c, String f) {
		_dssPathname.setAPart(a);
		_dssPathname.setBPart(b);
		_dssPathname.setCPart(c);
		_dssPathname.setFPart(f);
	}

	public String aPart() { return _dssPathname.aPart(); }
	public String bPart() { return _dssPathname.bPart(); }
	public String cPart() { return _dssPathname.cPart(); }
	public String dPart() { return _dssPathname.dPart(); }
	public String ePart() { return _dssPathname.ePart(); }
	public String fPart() { return _dssPathname.fPart(); }

	public int setAPart(String s) { return _dssPathname.setAPart(s); }
	public int setBPart(String s) { return _dssPathname.setBPart(s); }
	public int setCPart(String s) { return _dssPathname.setCPart(s); }
	public int setDPart(String s) { return _dssPathname.setDPart(s); }
	public int setEPart(String s) { return _dssPathname.setEPart(s); }
	public int setFPart(String s) { return _dssPathname.setFPart(s); }

	static String upper(String s) {
		return s == null ? "" : s.toUpperCase(Locale.ROOT);
	}
}
