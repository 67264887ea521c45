package hms.model.basin.transform;

import hms.ParameterValue;

/**
	Observer for objects that need notification of changes to
	a ClarkMethod object.

	@see ClarkMethod
	@see ClarkParameterType
	@see TransformMethod
*/
public class ClarkObserver extends TransformHandle
{
	/**
		Construct a new ClarkObserver.
		@param modelElement ClarkMethod to be observed
	*/
	public ClarkObserver(ClarkMethod modelElement)
	{
		// The callbacks below are empty, so subclasses override only the events they need.
		// ClarkMethod delivers events only to handles castable to this type.
		super(modelElement);
	}

	/**
		Inform that Tc has been modified.
		@param newVal new value of Tc
	*/
	public void onTcChanged(ParameterValue newVal)
	{
	}

	/**
		Inform that R has been modified.
		@param newVal new value of R
	*/
	public void onRChanged(ParameterValue newVal)
	{
	}

	public void onTimeAreaChanged(ClarkTimeAreaEnum t)
	{
	}

	public void onCurveChanged(String curveName)
	{
	}
}
