/*
 * Enumerates the two deposition limit choices, NONE and FALL_VELOCITY, with no further state.
 */
package hms.model.basin.sediment;

public enum DepositionLimitMethod {
	NONE, FALL_VELOCITY;
}
