package hms.model.basin;

/**
 * SourceSedimentMethod is an enumeration of possible sediment forcing for
 * Source components.
 */
public enum SourceSedimentMethod
{
	/**
	 * These constants carry no labels, so their names and declaration order are their only
	 * identity.
	 */
	ANNUAL_LOAD,
	GAGE_SEDIMENT,
	ZERO,
	UNSPECIFIED;
}
