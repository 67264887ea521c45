/*
 * Names the erosion methods. Each has a fixed name returned by toString and a message key whose
 * looked-up text is its display string. Lookups by either name ignore case and fall back to
 * UNSPECIFIED when nothing matches. getDisplayStrings builds the selectable list from the
 * looked-up texts. Every constant reports the EROSION category.
 */
package hms.model.basin.sediment;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

public enum ErosionMethod implements ComputationMethod {
	BUILD_UP_WASH_OFF("Build-up/Wash-off", "EBW_Name"), GRIDDED_RHEM(
			"Gridded RHEM", "EGRID_RHEM_Name"), MUSLE("MUSLE", "EMU_Name"), NONE(
			"None", "ENN_Name"), RHEM("RHEM", "ERHEM_Name"), UNSPECIFIED(
			"Unspecified", "EUN_Name");

	private String displayName;
	private String lookupKey;

	private ErosionMethod(String s, String s1) {
		displayName = s;
		lookupKey = s1;
	}

	@Override
	public String toString() {
		return displayName;
	}

	/**
	 * Matches the fixed names, not the looked-up ones. For example "musle" gives MUSLE, while an
	 * unknown or null string gives UNSPECIFIED.
	 */
	public static ErosionMethod fromString(String s) {
		ErosionMethod aerosionmethod[] = values();
		for (int i = 0; i < aerosionmethod.length; i++) {
			ErosionMethod erosionmethod = aerosionmethod[i];
			if (erosionmethod.toString().equalsIgnoreCase(s))
				return erosionmethod;
		}

		return UNSPECIFIED;
	}

	public static Vector getDisplayStrings() {
		Vector vector = new Vector(values().length);
		// Excludes NONE, UNSPECIFIED and RHEM. Only BUILD_UP_WASH_OFF, GRIDDED_RHEM and MUSLE are
		// listed and sorted by the name comparator.
		Object obj = EnumSet.complementOf(EnumSet.of(ErosionMethod.NONE,
				ErosionMethod.UNSPECIFIED, ErosionMethod.RHEM));
		String s;
		for (Iterator iterator = ((EnumSet) (obj)).iterator(); iterator
				.hasNext(); vector.add(s))
			s = ((ErosionMethod) iterator.next()).getDisplayString();

		obj = DataUtil.getNameComparator();
		Collections.sort(vector, ((Comparator) (obj)));
		// "None" always comes first, ahead of the sorted methods
		s = NONE.getDisplayString();
		vector.add(0, s);
		return vector;
	}

	@Override
	public String getDisplayString() {
		return Messages.lookup(lookupKey);
	}

	/**
	 * Compares against the message-lookup text, so the result follows the current messages; no
	 * match gives UNSPECIFIED.
	 */
	public static ErosionMethod fromDisplayString(String s) {
		ErosionMethod aerosionmethod[] = values();
		for (int i = 0; i < aerosionmethod.length; i++) {
			ErosionMethod erosionmethod = aerosionmethod[i];
			if (erosionmethod.getDisplayString().equalsIgnoreCase(s))
				return erosionmethod;
		}

		return UNSPECIFIED;
	}

	@Override
	public ComputationMethodCategory category() {
		return ComputationMethodCategory.EROSION;
	}
}
