package hms.model;

/**
 * ComputationMethod.
 *
 * All enumerations of hydrologic computation types implement this interface.
 */
public interface ComputationMethod
{

	/**
	 * Convert to string.
	 */
	@Override
	String toString();

	/**
	 * Get string for display.
	 *
	 */
	String getDisplayString();

   /**
	* Find the ComputationMethodCategory of this method.
	*/
	ComputationMethodCategory category();

}
