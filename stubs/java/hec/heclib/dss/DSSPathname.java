// Stand-in for an outside data library: a record pathname /A/B/C/D/E/F/ split into its parts.
package hec.heclib.dss;

import java.io.Serializable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DSSPathname implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String[] _parts = { "", "", "", "", "", "" };
	private boolean _dirty;

	public DSSPathname() {
	}

	public DSSPathname(String pathname) {
		setPathname(pathname);
		_dirty = false;
	}

	/** The six parts of a pathname; null if it is not of the form /A/B/C/D/E/F/. */
	public static Vector<String> parseDssPath(String pathname) {
		if (pathname == null)
			return null;
		String p = pathname.trim();
		if (!p.startsWith("/") || !p.endsWith("/"))
			return null;
		String[] s = p.substring(1, p.length() - 1).split("/", -1);
		if (s.length != 6)
			return null;
		Vector<String> v = new Vector<String>();
		for (String part : s)
			v.add(part);
		return v;
	}

	public static boolean isValidPathname(String pathname) {
		return parseDssPath(pathname) != null;
	}

	/** Returns 0, or -1 for a malformed pathname (which is then left unchanged). */
	public int setPathname(String pathname) {
		Vector<String> v = parseDssPath(pathname);
		if (v == null)
			return -1;
		for (int i = 0; i < 6; i++)
			setPart(i, v.get(i));
		return 0;
	}

	/** Applies parts written as A=name B=name ... F=name; returns 0, or -1 if none is found. */
	public int setPathnameParts(String parts) {
		if (parts == null)
			return -1;
		Matcher m = Pattern.compile("(?i)(?:^|\\s)([A-F])=").matcher(parts);
		int found = 0;
		int prevPart = -1;
		int prevEnd = 0;
		while (m.find()) {
			if (prevPart >= 0)
				setPart(prevPart, parts.substring(prevEnd, m.start()).trim());
			prevPart = Character.toUpperCase(m.group(1).charAt(0)) - 'A';
			prevEnd = m.end();
			found++;
		}
		if (prevPart >= 0)
			setPart(prevPart, parts.substring(prevEnd).trim());
		return found > 0 ? 0 : -1;
	}

	private void setPart(int i, String value) {
		String v = value == null ? "" : value;
		if (!v.equals(_parts[i]))
			_dirty = true;
		_parts[i] = v;
	}

	public String pathname() {
		StringBuilder b = new StringBuilder("/");
		for (String p : _parts)
			b.append(p).append('/');
		return b.toString();
	}

	public String getPathname() {
		return pathname();
	}

	public String toString() {
		return pathname();
	}

	public boolean dirty() {
		return _dirty;
	}

	public void clear() {
		_dirty = false;
	}

	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String dPart() { return _parts[3]; }
	public String ePart() { return _parts[4]; }
	public String fPart() { return _parts[5]; }

	public int setAPart(String s) { setPart(0, s); return 0; }
	public int setBPart(String s) { setPart(1, s); return 0; }
	public int setCPart(String s) { setPart(2, s); return 0; }
	public int setDPart(String s) { setPart(3, s); return 0; }
	public int setEPart(String s) { setPart(4, s); return 0; }
	public int setFPart(String s) { setPart(5, s); return 0; }

	/** Marks the F part with a realization number as C:000012|F; null removes the mark. */
	public void setCollectionSequence(Integer sequence) {
		String f = _parts[5];
		if (f.startsWith("C:") && f.indexOf('|') > 0)
			f = f.substring(f.indexOf('|') + 1);
		if (sequence != null)
			f = String.format("C:%06d|%s", sequence.intValue(), f);
		setPart(5, f);
	}

	public void setCollectionSequence(int sequence) {
		setCollectionSequence(Integer.valueOf(sequence));
	}
}
