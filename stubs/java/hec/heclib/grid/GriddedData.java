// Stand-in for an outside data library: reads and writes grid records named by their times.
package hec.heclib.grid;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssRecord;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

/** A grid's D part is its start (01JAN2000:0600) and its E part its end, empty for an instant. */
public class GriddedData extends HecDataManager
{
	public GriddedData() {
	}

	static String stamp(HecTime t) {
		if (t == null || !t.isDefined())
			return "";
		return t.date(104) + ":" + t.hourMinutes();
	}

	public void setGriddedPathnameParts(String a, String b, String c, String f) {
		setPathnameParts(a, b, c, f);
	}

	public void setGridTime(HecTime time) {
		setDPart(stamp(time));
		setEPart("");
	}

	public void setGridTime(HecTime time, Boolean endOfPeriod) {
		setGridTime(time);
	}

	public void setGriddedTimeWindow(HecTime start, HecTime end) {
		setDPart(stamp(start));
		setEPart(stamp(end));
	}

	/** Stores the grid under the current pathname; returns 0, or -1. */
	public int storeGriddedData(GridInfo info, GridData data) {
		DssRecord r = new DssRecord();
		r.recordType = DssRecord.GRID;
		r.content = info.copy();
		r.gridData = data.getData() == null ? new float[0] : data.getData().clone();
		return writeRecord(r);
	}

	/** The stored record, or with anyTime and no time set, the first grid of the same A, B, C and F parts. */
	private DssRecord find(boolean anyTime) {
		DssRecord r = readRecord();
		if (r == null && anyTime && dPart().trim().length() == 0) {
			for (String name : getPathnameList(false)) {
				DSSPathname p = new DSSPathname(name);
				if (p.aPart().equalsIgnoreCase(aPart()) && p.bPart().equalsIgnoreCase(bPart())
					&& p.cPart().equalsIgnoreCase(cPart()) && p.fPart().equalsIgnoreCase(fPart())
					&& isGridRecord(name)) {
					String keep = pathname();
					setPathname(name);
					r = readRecord();
					setPathname(keep);
					break;
				}
			}
		}
		return r == null || r.recordType != DssRecord.GRID ? null : r;
	}

	/** The header of the grid under the current pathname, or null. */
	public GridInfo retrieveGriddedData() {
		DssRecord r = find(false);
		return r == null ? null : ((GridInfo) r.content).copy();
	}

	/** Fills data with the grid; status[0] is 0, or -1 when there is none. */
	public void retrieveGriddedData(boolean anyTime, GridData data, int[] status) {
		DssRecord r = find(anyTime);
		if (r == null) {
			status[0] = -1;
			return;
		}
		data.initGridData(r.gridData.clone(), ((GridInfo) r.content).copy());
		status[0] = 0;
	}
}
