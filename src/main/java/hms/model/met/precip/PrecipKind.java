/*
 * Typed constants for how precipitation values are recorded: unspecified, incremental or
 * cumulative. The static block numbers them 0, 1 and 2 from a shared counter. Equality and hash
 * code use only that number, so new PrecipKind(1) equals INCREMENTAL and prints as incremental.
 */
package hms.model.met.precip;

public class PrecipKind {

	public static final PrecipKind UNSPECIFIED;
	public static final PrecipKind INCREMENTAL;
	public static final PrecipKind CUMULATIVE;

	private static int counter = 0;
	private int ordinal;

	static {
		UNSPECIFIED = new PrecipKind(counter++);
		INCREMENTAL = new PrecipKind(counter++);
		CUMULATIVE = new PrecipKind(counter++);
	}

	public PrecipKind(int ordinal) {
		this.ordinal = ordinal;
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		try {
			PrecipKind castObject = (PrecipKind) object;
			if (ordinal != castObject.ordinal) {
				return false;
			}

			return true;
		} catch (ClassCastException cce) {}

		// For an object that is not a PrecipKind, this falls back to Object identity, which is
		// false for distinct objects.
		return super.equals(object);
	}

	public int hashCode() {
		return ordinal;
	}

	public String toString() {
		String toString = null;

		if (CUMULATIVE.equals(this)) {
			toString = new String("Cumulative Precipitation");
		} else if (INCREMENTAL.equals(this)) {
			toString = new String("Incremental Precipitation");
		} else {
			// Any number other than 1 or 2 prints as unspecified.
			toString = new String("Unspecified Precipitation");
		}

		return toString;
	}
}
