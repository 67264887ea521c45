package hms.model.basin;

/**
 * SourceFlowMethod is an enumeration of possible computation
 * options for Source elements.
 */
public enum SourceFlowMethod
{
	/**
	 * These constants carry no labels, so their names and declaration order are their only
	 * identity.
	 */
	CONSTANT_FLOW,
	GAGE_FLOW,
	ZERO_FLOW,
	UNSPECIFIED;
}
