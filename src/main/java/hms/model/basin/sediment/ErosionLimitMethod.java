/*
 * Enumerates the two erosion limit choices, NONE and CHARACTERISTIC_LENGTH, with no further state.
 */
package hms.model.basin.sediment;

public enum ErosionLimitMethod {
	NONE, CHARACTERISTIC_LENGTH;
}
