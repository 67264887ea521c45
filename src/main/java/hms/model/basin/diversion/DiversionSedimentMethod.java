/*
 * Enumerates the four sediment methods a diversion may be assigned.
 */
package hms.model.basin.diversion;

public enum DiversionSedimentMethod
{
	EFFICIENCY,
	SPECIFIED_LOAD,
	ZERO,
	UNSPECIFIED;
}
