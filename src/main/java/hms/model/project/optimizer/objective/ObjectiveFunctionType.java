package hms.model.project.optimizer.objective;

import hms.Messages;

/**
 * Enum containing the different types of objective functions you can choose
 * from when performing an optimization run.
 * 
 */
public enum ObjectiveFunctionType {
	/**
	 * The first value is the label returned by toString and matched by fromString; the second is
	 * the key passed to Messages for display.
	 */
	FIRST_LAG_AUTOCORRELATION("First Lag Autocorrelation", ""),
	HETEROSCEDASTIC_MAX_LIKELIHOOD("Heteroscedastic Max Likelihood", ""),
	MAX_ABSOLUTE_RESIDUAL("Max Absolute Residual", ""),
	MEAN_ABSOLUTE_RESIDUAL("Mean Absolute Residual", ""),
	MEAN_SQUARED_RESIDUAL("Mean Squared Residual", ""),
	NASH_SUTCLIFFE("Nash Sutcliffe", ""),
	PEAK_WEIGHTED_RMS_ERROR("Peak-Weighted RMS Error", ""),
	PERCENT_ERROR_PEAK_FLOW("Percent Error in Peak Flow", ""),
	PERCENT_ERROR_VOLUME("Percent Error in Volume", ""),
	RMS_ERROR("RMS Error", ""),
	RMS_LOGS("Sum of Squared Logs", ""),
	SUM_ABSOLUTE_RESIDUALS("Sum of Absolute Residuals", ""),
	SUM_SQUARED_RESIDUALS("Sum of Squared Residuals", ""),
	TIME_WEIGHTED_OBJECTIVE_FUNCTION("Time-Weighted RMS Error", ""),
	VARIANCE_ABSOLUTE_RESIDUAL("Variance Absolute Residual", ""),
	/**
	 * Fallback returned by both lookups when no value matches.
	 */
	UNSPECIFIED_OBJECTIVE_FUNCTION("Unspecified", "");

	private String label;
	private String messageKey;

	ObjectiveFunctionType(String label, String messageKey) {
		this.label = label;
		this.messageKey = messageKey;
	}

	/**
	 * Looks up the display string for this objective function in the HMS Messages.
	 * 
	 * @return String containing the display string for this objective function.
	 */
	public String getDisplayString() {
		// Every message key is empty, so all types ask Messages for the same key.
		return Messages.getString(messageKey);
	}

	/**
	 * Static factory method to return an objective function type from the display string
	 * (e.g., via a GUI control).
	 *
	 * @param label  String label you wish to retrieve the objective function by.
	 * @return ObjectiveFunctionType matching the requested string label.
	 */
	public static ObjectiveFunctionType fromDisplayString(String label) {
		// Case-insensitive match; because the display strings come from the same key, the first
		// constant that matches is returned.
		ObjectiveFunctionType[] functionTypeArray = ObjectiveFunctionType.values();
		for (int i = 0; i < functionTypeArray.length; i++) {
			if (functionTypeArray[i].getDisplayString().equalsIgnoreCase(label))
				return functionTypeArray[i];
		}
		return UNSPECIFIED_OBJECTIVE_FUNCTION;
	}
	
	@Override
	public String toString() {
		return label;
	}
	
	/**
	 * Case-insensitive match on the label, such as "nash sutcliffe"; unknown or null input gives
	 * UNSPECIFIED_OBJECTIVE_FUNCTION.
	 */
	public static ObjectiveFunctionType fromString(String label) {
		ObjectiveFunctionType[] functionTypeArray = ObjectiveFunctionType.values();
		for (int i = 0; i < functionTypeArray.length; i++) {
			if (functionTypeArray[i].toString().equalsIgnoreCase(label))
				return functionTypeArray[i];
		}
		return UNSPECIFIED_OBJECTIVE_FUNCTION;
	}
}
