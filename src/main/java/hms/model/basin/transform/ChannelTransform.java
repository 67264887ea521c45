package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.KWShape;

/** class to hold the channel parameters and shapes for a
	kinematic wave unit hydrograph */

public class ChannelTransform
{
	private KinematicWaveTransform owner;
	private int index;
	ModelParameter lagParam;
	ModelParameter kParam;
	ModelParameter xParam;
	KWShape shape;
	ModelParameter firstParam;
	ModelParameter secondParam;
	ModelParameter thirdParam;
	ModelParameter fourthParam;
	final KinematicWaveTransform parent;

	/**
	 * index 1, 2 or 3 selects that channel's default parameters. Any other index leaves every
	 * parameter and the shape null. Precision comes from the parent basin.
	 */
	public ChannelTransform(KinematicWaveTransform parent, KinematicWaveTransform owner, int index)
	{
		this.parent = parent;
		this.owner = owner;
		this.index = index;
		int basinPrecision = parent.basin.getUnitSystem();
		// Each branch differs only in which set of channel defaults is copied. The shape always
		// starts as TRAPEZOID.
		if (index == 1)
		{
			this.lagParam = new ModelParameter(KinematicWaveTransform.channel1Lag, basinPrecision);
			this.kParam = new ModelParameter(KinematicWaveTransform.channel1K, basinPrecision);
			this.xParam = new ModelParameter(KinematicWaveTransform.channel1X, basinPrecision);
			this.shape = KWShape.TRAPEZOID;
			this.firstParam = new ModelParameter(KinematicWaveTransform.channel1First, basinPrecision);
			this.secondParam = new ModelParameter(KinematicWaveTransform.channel1Second, basinPrecision);
			this.thirdParam = new ModelParameter(KinematicWaveTransform.channel1Third, basinPrecision);
			this.fourthParam = new ModelParameter(KinematicWaveTransform.channel1Fourth, basinPrecision);
		}
		else if (index == 2)
		{
			this.lagParam = new ModelParameter(KinematicWaveTransform.channel2Lag, basinPrecision);
			this.kParam = new ModelParameter(KinematicWaveTransform.channel2K, basinPrecision);
			this.xParam = new ModelParameter(KinematicWaveTransform.channel2X, basinPrecision);
			this.shape = KWShape.TRAPEZOID;
			this.firstParam = new ModelParameter(KinematicWaveTransform.channel2First, basinPrecision);
			this.secondParam = new ModelParameter(KinematicWaveTransform.channel2Second, basinPrecision);
			this.thirdParam = new ModelParameter(KinematicWaveTransform.channel2Third, basinPrecision);
			this.fourthParam = new ModelParameter(KinematicWaveTransform.channel2Fourth, basinPrecision);
		}
		else if (index == 3)
		{
			this.lagParam = new ModelParameter(KinematicWaveTransform.channel3Lag, basinPrecision);
			this.kParam = new ModelParameter(KinematicWaveTransform.channel3K, basinPrecision);
			this.xParam = new ModelParameter(KinematicWaveTransform.channel3X, basinPrecision);
			this.shape = KWShape.TRAPEZOID;
			this.firstParam = new ModelParameter(KinematicWaveTransform.channel3First, basinPrecision);
			this.secondParam = new ModelParameter(KinematicWaveTransform.channel3Second, basinPrecision);
			this.thirdParam = new ModelParameter(KinematicWaveTransform.channel3Third, basinPrecision);
			this.fourthParam = new ModelParameter(KinematicWaveTransform.channel3Fourth, basinPrecision);
		}
	}

	public int getIndex()
	{
		return(this.index);
	}

	/** set the channel lag, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setLagByName(String newVal)
	{
		ModelParameter modelParam = this.getLagParam();
		// Setting goes through the parent so it handles both named references and numbers for this
		// parameter. The return value is whatever applyStringParam reports.
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the channel lag to a real-number value
	*/
	public int setLag(HecDouble newVal)
	{
		ModelParameter modelParam = this.getLagParam();
		// Real-number values are also applied through the parent, never written to the field
		// directly.
		return(this.parent.applyDoubleParam(modelParam, newVal));
	}
	
	public ParameterValue getLag()
	{
		// Returns a new ParameterValue built from the current value, not the parameter itself.
		return(new ParameterValue(this.getLagParam().getValue()));
	}

	/**
	 * Package-private and synchronized on this channel. It hands out the live parameter that the
	 * setters pass to the parent.
	 */
	final synchronized ModelParameter getLagParam()
	{
		return(this.lagParam);
	}

	/** set the channel K, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setKByName(String newVal)
	{
		ModelParameter modelParam = this.getKParam();
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the channel K to a real-number value
	*/
	public int setK(HecDouble newVal)
	{
		ModelParameter modelParam = this.getKParam();
		return(this.parent.applyDoubleParam(modelParam, newVal));
	}

	public ParameterValue getK()
	{
		return(new ParameterValue(this.getKParam().getValue()));
	}

	final synchronized ModelParameter getKParam()
	{
		return(this.kParam);
	}

	/** set the channel X, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setXByName(String newVal)
	{
		ModelParameter modelParam = this.getXParam();
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the channel X to a real-number value
	*/
	public int setX(HecDouble newVal)
	{
		ModelParameter modelParam = this.getXParam();
		return(this.parent.applyDoubleParam(modelParam, newVal));
	}
	
	public ParameterValue getX()
	{
		return(new ParameterValue(this.getXParam().getValue()));
	}

	final synchronized ModelParameter getXParam()
	{
		return(this.xParam);
	}

	/** set the first channel parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setFirstByName(String newVal)
	{
		ModelParameter modelParam = this.getFirstParam();
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the first channel parameter to a real-number value
	*/
	public int setFirst(HecDouble newVal)
	{
		ModelParameter modelParam = this.getFirstParam();
		return(this.parent.applyDoubleParam(modelParam, newVal));
	}
	
	public ParameterValue getFirst()
	{
		return(new ParameterValue(this.getFirstParam().getValue()));
	}

	final synchronized ModelParameter getFirstParam()
	{
		return(this.firstParam);
	}

	/** set the second channel parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setSecondByName(String newVal)
	{
		ModelParameter modelParam = this.getSecondParam();
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the second channel parameter to a real-number value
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

	final synchronized ModelParameter getSecondParam()
	{
		return(this.secondParam);
	}

	/** set the third channel parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setThirdByName(String newVal)
	{
		ModelParameter modelParam = this.getThirdParam();
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the third channel parameter to a real-number value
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

	/** set the fourth channel parameter, by specifying a special named reference
		(DSS or paired data) or a real number
	*/
	public int setFourthByName(String newVal)
	{
		ModelParameter modelParam = this.getFourthParam();
		return(this.parent.applyStringParam(modelParam, newVal));
	}
	
	/** set the fourth channel parameter to a real-number value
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

	/** set the channel shape */
	public void setShape(KWShape value)
	{
		// An unchanged shape returns early without notification.
		if (this.shape.equals(value)) return;
		this.shape = value;
		// Shape changes are reported to owner with this channel's index, while parameter changes
		// go through parent.
		this.owner.notifyChannelChanged(this.index);
	}

	/** get the channel shape */
	public KWShape getShape()
	{
		return(this.shape);
	}

	public ParameterValue getLength()
	{
		return getLag();
	}

	public ParameterValue getSlope()
	{
		return getK();
	}

	public ParameterValue getManning()
	{
		return getX();
	}

	public ParameterValue getRoughness()
	{
		return getX();
	}

	/** Area drained by one channel of this level. */
	public ParameterValue getArea()
	{
		return getFirst();
	}

	/** Number of distance steps the channel is routed with. */
	public ParameterValue getSubreaches()
	{
		return getSecond();
	}

	public ParameterValue getWidth()
	{
		return getThird();
	}

	/** Bottom width, or the diameter of a circular channel. */
	public ParameterValue getDiameterOrWidth()
	{
		return getThird();
	}

	public ParameterValue getSideSlope()
	{
		return getFourth();
	}

	public int setLength(String value)
	{
		return setLagByName(value);
	}

	public int setSlope(String value)
	{
		return setKByName(value);
	}

	public int setManning(String value)
	{
		return setXByName(value);
	}

	public int setWidth(String value)
	{
		return setThirdByName(value);
	}

	public int setWidthByName(String value)
	{
		return setThirdByName(value);
	}

	public int setSideSlope(String value)
	{
		return setFourthByName(value);
	}

	public int setSideSlopeByName(String value)
	{
		return setFourthByName(value);
	}
}
