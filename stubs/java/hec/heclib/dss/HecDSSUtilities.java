// Stand-in for an outside data library: copies, renames, deletes and searches records.
package hec.heclib.dss;

import java.util.List;
import java.util.Vector;

public class HecDSSUtilities extends HecDataManager
{
	/** Copies records between files or within one, optionally under new names; returns the count. */
	private static int copy(DssFile from, DssFile to, List names, List newNames, boolean removeOld) {
		if (from == null || to == null || names == null)
			return 0;
		to.create();
		int n = 0;
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.get(i);
			String newName = newNames == null ? name : (String) newNames.get(i);
			DssRecord r = from.find(name);
			if (r == null) {
				// a series listed more than once was already moved
				if (to.find(newName) != null)
					n++;
				continue;
			}
			if (to.put(r.copy(newName)) != 0)
				continue;
			String oldKey = r.isSeries() ? DssFile.seriesKey(name) : upper(name.trim());
			String newKey = r.isSeries() ? DssFile.seriesKey(newName) : upper(newName.trim());
			if (removeOld && !oldKey.equals(newKey)) {
				Vector<String> old = new Vector<String>();
				old.add(name);
				from.remove(old);
			}
			n++;
		}
		return n;
	}

	/** Copies the named records of the source into this file. */
	public int copyRecordsInto(HecDataManager source, Vector names) {
		return copy(source.file(), file(), names, null, false);
	}

	public int copyRecordsInto(String sourceFile, Vector names) {
		return copy(DssFile.get(sourceFile), file(), names, null, false);
	}

	/** Copies the named records of this file into the target. */
	public int copyRecordsFrom(HecDSSUtilities target, Vector names) {
		return copy(file(), target.file(), names, null, false);
	}

	/** Copies the named records of this file into the target under the new names. */
	public int copyRecordsFrom(HecDSSUtilities target, Vector names, Vector newNames) {
		return copy(file(), target.file(), names, newNames, false);
	}

	/** Copies records within this file under the new names. */
	public int duplicateRecords(Vector names, Vector newNames) {
		return copy(file(), file(), names, newNames, false);
	}

	public int renameRecords(Vector names, Vector newNames) {
		return copy(file(), file(), names, newNames, true);
	}

	/** Rewrites the file without unused space; returns 0, or -1. */
	public int squeeze() {
		DssFile f = file();
		return f == null ? -1 : f.rewrite();
	}

	/** Deletes the named records; returns the number deleted. */
	public int delete(Vector names) {
		DssFile f = file();
		return f == null || names == null ? 0 : f.remove(names);
	}

	/** Adds to found each pathname whose parts match; an empty part or * matches any. */
	public void searchDSSPaths(String a, String b, String c, String d, String e, String f, Vector found) {
		String[] want = { a, b, c, d, e, f };
		for (String name : getPathnameList(false)) {
			Vector<String> parts = DSSPathname.parseDssPath(name);
			boolean match = parts != null;
			for (int i = 0; match && i < 6; i++) {
				String w = want[i] == null ? "" : want[i].trim();
				if (w.length() > 0 && !w.equals("*") && !w.equalsIgnoreCase(parts.get(i)))
					match = false;
			}
			if (match)
				found.add(name);
		}
	}
}
