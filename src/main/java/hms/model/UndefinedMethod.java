package hms.model;

import hms.Messages;

/**
* Implements the "Undefined" ComputationMethod enumeration. This method is used only if a ComputationMethodCategory is selected,
* but not a particular method type within the category. For example, if category is set to CHANNEL_LOSS_GAIN, but the method is not
* set to one of the subtypes (initial loss constant, etc.). This method should have no parameters.
*/

public enum UndefinedMethod implements ComputationMethod {

	/**
	 * The only constant; category() maps it to ComputationMethodCategory.UNDEFINED and it has no
	 * parameters.
	 */
	UNDEFINED ("Undefined", "UndefinedMethodKey");

    /**
	* Class constructor.
	*
	* @param name the name of the method.
	* @param key the Messages key for the display string.
	*/
	UndefinedMethod(String name, String key)
	{
	      displayName = name;
	      displayKey = key;
	}

    /**
	* Get string for display.
	*
	*/
	@Override
	public String getDisplayString()
	{
		// The text is looked up through Messages on every call, so it follows the current locale;
		// toString keeps the fixed name for writing.
		return Messages.getMessage(displayKey);
	}

    /**
	* Convert to string.
	*/
	@Override
	public String toString()
	{
		return displayName;
	}

    /**
	* Find the ComputationMethodCategory.
	*/
	@Override
	public ComputationMethodCategory category()
	{
		return ComputationMethodCategory.UNDEFINED;
	}

    /**
	* Displayable name of the method.
	*/
	private String displayName;

    /**
	* Messages key for locale dependent display string.
	*/
	private String displayKey;
}
