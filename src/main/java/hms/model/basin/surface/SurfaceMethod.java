/*
 * Names the subbasin surface methods and converts between labels, message-based display strings
 * and a sort order. fromString also accepts two legacy names, and fromDisplayString matches on the
 * translated strings; both fall back to UNSPECIFIED. The display-string lists leave out NONE and
 * UNSPECIFIED, sort the rest with the shared name comparator, and always put NONE's string first.
 */
package hms.model.basin.surface;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.Parameter2;
import hms.model.data.DataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The surface methods for subbasin elements
 * 
 */
public enum SurfaceMethod implements ComputationMethod {
	NONE("None", "UNN_Name"),
	GRIDDED_SIMPLE("Gridded Simple", "USG_Name"),
	SIMPLE("Simple", "USM_Name"),
	UNSPECIFIED("Unspecified", "");

	private String label;
	private String displayKey;

    private SurfaceMethod(String label, String displayKey) {
		this.label = label;
		this.displayKey = displayKey;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Tries each label case-insensitively, then the legacy names; for example "SMA" gives SIMPLE,
	 * and unknown input gives UNSPECIFIED.
	 */
	public static SurfaceMethod fromString(String s) {
		SurfaceMethod[] vals = values();
		for (int i = 0; i < vals.length; ++i) {
			if (vals[i].toString().equalsIgnoreCase(s)) {
				return vals[i];
			}
		}
		// Legacy method names.
		if ("SMA".equalsIgnoreCase(s)) {
			return SurfaceMethod.SIMPLE;
		} else if ("Gridded SMA".equalsIgnoreCase(s)) {
			return SurfaceMethod.GRIDDED_SIMPLE;
		}
		return UNSPECIFIED;
	}

	public static SurfaceMethod fromDisplayString(String s) {
		SurfaceMethod[] vals = values();
		for (int i = 0; i < vals.length; ++i) {
			if (vals[i].getDisplayString().equalsIgnoreCase(s)) {
				return vals[i];
			}
		}
		return UNSPECIFIED;
	}

	public String getDisplayString() {
		return Messages.getString(displayKey);
	}

	/**
	 * SIMPLE sorts as 0, GRIDDED_SIMPLE as 1, and NONE and UNSPECIFIED both as -1.
	 */
	public static int getNaturalOrder(SurfaceMethod t) {
		if (t.equals(SIMPLE)) {
			return 0;
		} else if (t.equals(GRIDDED_SIMPLE)) {
			return 1;
		}
		return -1;

	}


	/**
	 * Insertion sort: each method goes before the first entry with a larger order, so equal orders
	 * keep their input order. Example: [GRIDDED_SIMPLE, NONE, SIMPLE] gives [GRIDDED_SIMPLE], then
	 * [NONE, GRIDDED_SIMPLE], then [NONE, SIMPLE, GRIDDED_SIMPLE]. A null or empty list gives an
	 * empty list.
	 */
	public static List sortMethods(List methodList) {

		List result = new ArrayList();

		if (methodList == null || methodList.size() < 1) {
			return result;
		} else {
			result.add((SurfaceMethod) methodList.get(0));
		}

		for (int i = 1; i < methodList.size(); ++i) {
			SurfaceMethod s = (SurfaceMethod) methodList.get(i);
			int naturalOrder = getNaturalOrder(s);
			boolean inserted = false;
			for (int j = 0; j < result.size(); ++j) {
				SurfaceMethod t = (SurfaceMethod) result.get(j);
				if (naturalOrder < getNaturalOrder(t)) {
					result.add(j, s);
					inserted = true;
					break;
				}
			}
			if (!inserted) {
				result.add(s);
			}
		}

		return result;

	}

	public static java.util.Vector getDisplayStrings() {
		java.util.Vector methodStrings = new java.util.Vector(values().length);
		// Covers every constant except NONE and UNSPECIFIED, whatever the list of methods.
		EnumSet byEnumeration = EnumSet.complementOf(EnumSet.of(NONE, UNSPECIFIED));
		for (Iterator i = byEnumeration.iterator(); i.hasNext();) {
			SurfaceMethod s1 = (SurfaceMethod) i.next();
			methodStrings.add(s1.getDisplayString());
		}
        java.util.Collections.sort(methodStrings, DataUtil.getNameComparator());
		methodStrings.add(0, NONE.getDisplayString());
		return methodStrings;
	}

	/**
	 *
	 * @return a sorted Vector of display strings
	 */
	public static java.util.Vector getDisplayStrings(List list) {
		java.util.Vector methodStrings = new java.util.Vector();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			SurfaceMethod m = (SurfaceMethod) it.next();
			// Only methods in the given list are used, and duplicates stay in; NONE's string is
			// added first even when NONE is absent from the list.
			if (!m.equals(NONE) && !m.equals(UNSPECIFIED)) {
				methodStrings.add(m.getDisplayString());
			}
		}
        java.util.Collections.sort(methodStrings, DataUtil.getNameComparator());
		methodStrings.add(0, NONE.getDisplayString());
		return methodStrings;
	}

	public ComputationMethodCategory category() {
		return ComputationMethodCategory.SURFACE;
	}

    /**
     * Returns null for every argument.
     */
    public static Parameter2 getMethodParameter(SurfaceMethod method, String type, int key) {
        return null;
    }
}
