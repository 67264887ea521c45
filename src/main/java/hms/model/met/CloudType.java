package hms.model.met;

/**
 * The <code>CloudType</code> class encodes the basic cloud types.
 * For a given cloud type, the <code>radiationGroup()</code> method
 * returns the radiation group number, used to index into attenuation tables.
 *   
 */

public enum CloudType {
	/**
	 * Types are paired two per radiation group, numbered 1 through 5. Tables indexed by group need
	 * a matching base (0 or 1).
	 */
	THIN_CIRRUS(1),
	THIN_CIRROSTRATUS(1),
	THICK_CIRRUS(2),
	THICK_CIRROSTRATUS(2),
	ALTOSTRATUS(3),
	ALTOCUMULUS(3),
	STRATUS(4),
	STRATOCUMULUS(4),
	CUMULUS(5),
	CUMULONIMBUS(5);
	
	int group;
	
	CloudType( int group ) {
		this.group = group;
	}
	
	public  int		radiationGroup() {
		return group;
	}

}
