package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ModelParameter;

/** class to hold the parameters for description of a kinematic wave
	plane shape */

public class PlaneParameters
{
	private int index;
	ModelParameter firstParam;
	ModelParameter secondParam;
	ModelParameter thirdParam;
	ModelParameter fourthParam;
	ModelParameter fifthParam;
	final KinematicWaveTransform parent;

	/**
	 * Only planes 1 and 2 exist. Any other index throws before any precision is applied.
	 */
	public PlaneParameters(KinematicWaveTransform parent, KinematicWaveTransform owner, int index)
	{
		this.parent = parent;
		this.index = index;
		if (index == 1)
		{
			// Defaults are copied without precision and given the basin precision below, after the
			// index has been checked.
			this.firstParam = new ModelParameter(KinematicWaveTransform.plane1First);
			this.secondParam = new ModelParameter(KinematicWaveTransform.plane1Second);
			this.thirdParam = new ModelParameter(KinematicWaveTransform.plane1Third);
			this.fourthParam = new ModelParameter(KinematicWaveTransform.plane1Fourth);
			this.fifthParam = new ModelParameter(KinematicWaveTransform.plane1Fifth);
		}
		else if (index == 2)
		{
			this.firstParam = new ModelParameter(KinematicWaveTransform.plane2First);
			this.secondParam = new ModelParameter(KinematicWaveTransform.plane2Second);
			this.thirdParam = new ModelParameter(KinematicWaveTransform.plane2Third);
			this.fourthParam = new ModelParameter(KinematicWaveTransform.plane2Fourth);
			this.fifthParam = new ModelParameter(KinematicWaveTransform.plane2Fifth);
		}
		else
		{
			throw new IllegalArgumentException("Invalid plane number: " + index);
		}
		// All five parameters get the basin unit system.
		int precision = parent.basin.getUnitSystem();
		this.firstParam.setUnitSystem(precision);
		this.secondParam.setUnitSystem(precision);
		this.thirdParam.setUnitSystem(precision);
		this.fourthParam.setUnitSystem(precision);
		this.fifthParam.setUnitSystem(precision);
	}

	/** set the plane 1st parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setFirstByName(String newVal)
	{
		ModelParameter modelParam = this.getFirstParam();
		// Setting goes through the parent so named references and real numbers are both handled
		// there. The parent's return value is passed back.
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the plane 1st parameter to a real-number value
	*/
	public int setFirst(HecDouble newVal)
	{
		ModelParameter modelParam = this.getFirstParam();
		// Real-number values are applied through the parent rather than assigned here.
		return(this.parent.applyDoubleParam(modelParam, newVal));
	}
	
	public ParameterValue getFirst()
	{
		// Returns a new ParameterValue built from the current value, not the parameter itself.
		return(new ParameterValue(this.getFirstParam().getValue()));
	}

	/**
	 * Package-private accessor to the live parameter used by the setters.
	 */
	final synchronized ModelParameter getFirstParam()
	{
		return(this.firstParam);
	}

	/** set the plane 2nd parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setSecondByName(String newVal)
	{
		ModelParameter modelParam = this.getSecondParam();
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the plane 2nd parameter to a real-number value
	*/
	public int setSecond(HecDouble newVal)
	{
		ModelParameter modelParam = this.getSecondParam();
		return(this.parent.applyDoubleParam(modelParam, newVal));
	}
	
	public ParameterValue getSecond()
	{
		return(new ParameterValue(this.getSecondParam().getValue()));
	}

	final ModelParameter getSecondParam()
	{
		return(this.secondParam);
	}

	/** set the plane 3rd parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setThirdByName(String newVal)
	{
		ModelParameter modelParam = this.getThirdParam();
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the plane 3rd parameter to a real-number value
	*/
	public int setThird(HecDouble newVal)
	{
		ModelParameter modelParam = this.getThirdParam();
		return(this.parent.applyDoubleParam(modelParam, newVal));
	}
	
	public ParameterValue getThird()
	{
		return(new ParameterValue(this.getThirdParam().getValue()));
	}

	final synchronized ModelParameter getThirdParam()
	{
		return(this.thirdParam);
	}

	/** set the plane 4th parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setFourthByName(String newVal)
	{
		ModelParameter modelParam = this.getFourthParam();
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the plane 4th parameter to a real-number value
	*/
	public int setFourth(HecDouble newVal)
	{
		ModelParameter modelParam = this.getFourthParam();
		return(this.parent.applyDoubleParam(modelParam, newVal));
	}
	
	public ParameterValue getFourth()
	{
		return(new ParameterValue(this.getFourthParam().getValue()));
	}

	final synchronized ModelParameter getFourthParam()
	{
		return(this.fourthParam);
	}

	/** set the plane 5th parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setFifthByName(String newVal)
	{
		ModelParameter modelParam = this.getFifthParam();
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the plane 5th parameter to a real-number value
	*/
	public int setFifth(HecDouble newVal)
	{
		ModelParameter modelParam = this.getFifthParam();
		return(this.parent.applyDoubleParam(modelParam, newVal));
	}
	
	public ParameterValue getFifth()
	{
		return(new ParameterValue(this.getFifthParam().getValue()));
	}

	final synchronized ModelParameter getFifthParam()
	{
		return(this.fifthParam);
	}

	public ParameterValue getLength()
	{
		return getFirst();
	}

	public ParameterValue getSlope()
	{
		return getSecond();
	}

	public ParameterValue getRoughness()
	{
		return getThird();
	}

	/** Percent of the subbasin area the plane covers. */
	public ParameterValue getPercentArea()
	{
		return getFourth();
	}

	public ParameterValue getArea()
	{
		return getFourth();
	}

	public ParameterValue getAreaPercent()
	{
		return getFourth();
	}

	/** Number of distance steps the plane is routed with. */
	public ParameterValue getSubreaches()
	{
		return getFifth();
	}
}
