/*
 * Enumerates the twelve months with a 1-based number, an English name used by toString and
 * fromString, and Messages keys for localized long and short labels.
 */
package hms.model.data;

import hms.Messages;

public enum Month {
	
	JAN(1, "January", "Month_January", "Month_Jan"),
	FEB(2, "February", "Month_February", "Month_Feb"),
	MAR(3, "March", "Month_March", "Month_Mar"),
	APR(4, "April", "Month_April", "Month_Apr"),
	MAY(5, "May", "Month_May", "Month_May"),
	JUN(6, "June", "Month_June", "Month_Jun"),
	JUL(7, "July", "Month_July", "Month_Jul"),
	AUG(8, "August", "Month_August", "Month_Aug"),
	SEP(9, "September", "Month_September", "Month_Sep"),
	OCT(10, "October", "Month_October", "Month_Oct"),
	NOV(11, "November", "Month_November", "Month_Nov"),
	DEC(12, "December", "Month_December", "Month_Dec"),
	;

	private int monthNumber;
	private String monthName, longKey, shortKey;

	private Month(int month, String monthName, String longKey, String shortKey) {
		this.monthNumber = month;
		this.monthName = monthName;
		this.longKey = longKey;
		this.shortKey = shortKey;
	}
	
	public String toString() {
		return monthName;
	}
	
	public String longDisplayString() {
	    return Messages.getString(longKey);
	}
	
	public String shortDisplayString() {
	    return Messages.getString(shortKey);
	}
		
	public int number() {
		return monthNumber;
	}

	/**
	 * Zero-based position for arrays: JAN gives 0 and DEC gives 11.
	 */
	public int index() {
		return monthNumber - 1;
	}
	
	/**
	 * Linear scan of the twelve constants; a number such as 0 or 13 throws
	 * IllegalArgumentException rather than returning null.
	 */
	static public Month fromNumber(int number) {
		for (Month month : values()) {
			if (month.number() == number)
				return month;
		}
		throw new IllegalArgumentException("month number = " + number);
	}

	/**
	 * Matches the full English name ignoring case, so "march" finds MAR, but "Mar" or a localized
	 * label throws IllegalArgumentException; a null name matches nothing and also throws.
	 */
	static public Month fromString(String name) {
		for (Month month : values()) {
			if (month.toString().equalsIgnoreCase(name))
				return month;
		}
		throw new IllegalArgumentException("month name = " + name);
	}
	
}
