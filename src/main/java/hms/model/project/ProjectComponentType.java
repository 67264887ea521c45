package hms.model.project;

/**
 * What the cards of one HEC-1 component block describe beyond the element itself: reservoir
 * storage or outflow data, a diversion, or observed flow or stage.
 */
public enum ProjectComponentType {
	UNSPECIFIED,
	NONE,
	STORAGE,
	OUTFLOW,
	DIVERSION,
	OBSERVED_FLOW,
	OBSERVED_STAGE,
	NO_OBSERVATIONS
}
