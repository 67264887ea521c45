package hms.model;

import hms.Messages;
import hms.util.StringUtil;

/**
* Implements the "Undefined" UndefinedParameter Class. This class designates a parameter that
* is undefined for its method. This is different from null - it's not necessarily that there is no
* parameter, but that no one knows what it is yet!
*/

public enum UndefinedParameter implements ParameterType {


	/**
	 * The single constant that stands for a parameter whose value is not known yet, which is
	 * distinct from a null parameter.
	 */
	UNDEFINED ("Undefined", "UndefinedKey");

    /**
	* Class constructor.
	*
	* @param internalName the internal name of the parameter
	* @param displayKey the Messages key for the display string
	*/
	UndefinedParameter(String internalName, String displayKey)
	{
		this.internalName = internalName;
	    this.displayKey = displayKey;
		// The blank-free form is computed once here and cached, so noBlanksName never recomputes
		// it.
		noBlanks = StringUtil.removeSpacesFromString(internalName);
	}

    /**
	* Get internal name for reading and writing.
	*/
	@Override
	public String internalName()
	{
		return internalName;
	}

    /**
	* noBlanksName.
	*/

	public String noBlanksName()
	{
		return noBlanks;
	}

	@Override
	public int getNaturalOrderIndex() {
		// Negative so it never matches a real position in a natural ordering; callers that sort or
		// index by it must allow for -1.
		return -1;
	}

    /**
	* Get the ComputationMethod that this parameter belongs to.
	*/
	@Override
	public ComputationMethod method()
	{
		// Always ties back to UndefinedMethod.UNDEFINED, whatever the context.
		return UndefinedMethod.UNDEFINED;
	}

    /**
	* Get string for display.
	*
	* @param brief Not used.
	*
	*/
	@Override
	public String getDisplayString(boolean brief)
	{
		return Messages.getMessage(displayKey);
	}

    /**
	* Internal name of the parameter.
	*/
	private String internalName;

    /**
	* Messages key for locale dependent display string.
	*/
	private String displayKey;

    /**
	* Internal name without blanks.
	*/
	private String noBlanks;
}
