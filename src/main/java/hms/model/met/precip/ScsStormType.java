/*
 * Typed constants for SCS storm distribution types, numbered 0 to 4 from a shared counter in the
 * static block. Equality and hash code use only that number. toString gives each type's label, and
 * fromString maps a label back case-insensitively.
 */
package hms.model.met.precip;

public class ScsStormType {

	public static final ScsStormType UNKNOWN;
	public static final ScsStormType TYPE_I;
	public static final ScsStormType TYPE_IA;
	public static final ScsStormType TYPE_II;
	public static final ScsStormType TYPE_III;

	private static int counter = 0;
	private int ordinal;
	static {
		UNKNOWN = new ScsStormType(counter++);
		TYPE_I = new ScsStormType(counter++);
		TYPE_IA = new ScsStormType(counter++);
		TYPE_II = new ScsStormType(counter++);
		TYPE_III = new ScsStormType(counter++);
	}

	public ScsStormType(int ordinal) {
		this.ordinal = ordinal;
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		try {
			ScsStormType castObject = (ScsStormType) object;
			if (ordinal != castObject.ordinal) {
				return false;
			}

			return true;
		} catch (ClassCastException cce) {}

		// For an object that is not a ScsStormType, this falls back to Object identity.
		return super.equals(object);
	}

	public int hashCode() {
		return ordinal;
	}

	public String toString() {
		String toString = null;

		if (TYPE_I.equals(this)) {
			toString = new String("Type I");
		} else if (TYPE_IA.equals(this)) {
			toString = new String("Type Ia");
		} else if (TYPE_II.equals(this)) {
			toString = new String("Type II");
		} else if (TYPE_III.equals(this)) {
			toString = new String("Type III");
		} else {
			// Covers UNKNOWN and any number outside 1 to 4.
			toString = new String("Unknown");
		}

		return toString;
	}
	
	/**
	 * The value must not be null. Matching is against toString case-insensitively, so "type ia"
	 * returns TYPE_IA, and "Unknown" or any other text returns UNKNOWN.
	 */
	public static ScsStormType fromString(String value) {
		if(value.compareToIgnoreCase(TYPE_I.toString()) == 0) {
			return TYPE_I;
		}
		else if(value.compareToIgnoreCase(TYPE_IA.toString()) == 0) {
			return TYPE_IA;
		}
		else if(value.compareToIgnoreCase(TYPE_II.toString()) == 0) {
			return TYPE_II;
		}
		else if(value.compareToIgnoreCase(TYPE_III.toString()) == 0) {
			return TYPE_III;
		}
		else {
			return UNKNOWN;
		}
	}
}
