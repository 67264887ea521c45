/*
 * Abstract base for a channel's routing parameters: it holds three ModelParameter slots (left,
 * center, right) for a RouteBase owner, and subclasses supply the channel geometry through the
 * compute methods. Edits enter through the string or HecDouble setters, which pass through
 * setParamString or setParamValue and call the subclass's applyParameter only when the value
 * really changed. validate checks all three slots and reports problems through ErrorProcessor. It
 * also caches the center and right numbers that getCenterManningsValue and getRightManningsValue
 * return, so those getters hold 0 until validate has accepted that slot.
 */
package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.RouteMethod;
import hms.model.data.DataCollection;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChannelRouteParams implements ParameterOwner
{

	private static final ModelParameter LEFT_MANNINGS_N_PARAM = new ModelParameter(
		ChannelParameterType.LEFT_MANNINGS_N, new ParameterValue(0.0001, 1.0, 4, DimensionType.NON_DIMENSIONAL, "",
			""));

	private static final ModelParameter MANNINGS_N_PARAM = new ModelParameter(
		ChannelParameterType.MANNINGS_N, new ParameterValue(0.0001, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));

	private static final ModelParameter RIGHT_MANNINGS_N_PARAM = new ModelParameter(
		ChannelParameterType.RIGHT_MANNINGS_N, new ParameterValue(0.0001, 1.0, 4, DimensionType.NON_DIMENSIONAL, "",
			""));

	/**
	 * Holds the three shared templates in left, center, right order; findParameterByName searches
	 * only these, so a parameter added by a subclass is not found here.
	 */
	private static List PARAMETER_LIST = new ArrayList(3);

	static
	{
		ChannelRouteParams.PARAMETER_LIST.add(ChannelRouteParams.LEFT_MANNINGS_N_PARAM);
		ChannelRouteParams.PARAMETER_LIST.add(ChannelRouteParams.MANNINGS_N_PARAM);
		ChannelRouteParams.PARAMETER_LIST.add(ChannelRouteParams.RIGHT_MANNINGS_N_PARAM);
	}

	private RouteBase owner;
	protected ModelParameter leftParam;
	protected ModelParameter centerParam;
	protected ModelParameter rightParam;
	protected int activeCount;
	protected double accumulatedValue;
	private double centerManningsValue;
	private double rightManningsValue;

	/**
	 * When copyMe is null the three slots stay null, so a subclass must assign leftParam,
	 * centerParam and rightParam before any getter, validate or setter is used; otherwise each
	 * slot is a new ModelParameter built from copyMe's slot.
	 */
	public ChannelRouteParams(RouteBase owner, ChannelRouteParams copyMe)
	{
		super();

		this.owner = owner;

		int precision = owner.getBasin().getIndex();
		if(copyMe != null)
		{
			leftParam = new ModelParameter(copyMe.getLeftParam(), precision);
			centerParam = new ModelParameter(copyMe.getCenterParam(), precision);
			rightParam = new ModelParameter(copyMe.getRightParam(), precision);
		}
		activeCount = 0;
		accumulatedValue = 0.;
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void initialize()
	{
		/* The default behavior is to have no action */
	}

	/**
	 * @return Returns the owner. this is the RouteBase that uses this object
	 */
	public RouteBase getOwner()
	{
		return owner;
	}

	public boolean isSpecial()
	{
		return false;
	}

	/**
	 * @return true if the active count is greater than zero
	 */
	public boolean isActive()
	{
		// Zero or a negative count gives false; nothing in this class raises activeCount, which
		// starts at 0 and is cleared by resetCount.
		boolean result = false;
		if(activeCount > 0)
		{
			result = true;
		}
		return result;
	}/*
		 * end of isActive()
		 */

	/**
	 * initialize the count value
	 */
	public void resetCount()
	{
		activeCount = 0;
	}

	/**
	 * reset the accumulated value
	 */
	public void resetAccumulated()
	{
		accumulatedValue = 0.0;
	}

	/**
	 * @return the accumulated value
	 */
	public double getAccumulated()
	{
		return accumulatedValue;
	}

	/**
	 * Checks left, center and right in turn; for each, an undefined value and a failed checkStatus
	 * are separate errors that add one to the returned count, so the result ranges from 0 to 3.
	 * Every message carries the basin name as its only argument.
	 */
	public int validate()
	{
		int errorCount = 0;
		Object msgParameters[] = new Object[1];

		msgParameters[0] = owner.getBasin().getName();

		ParameterValue paramValue = getLeftParam().getValue();

		if(!paramValue.isDefined())
		{
			ErrorProcessor.notifyError(41048, msgParameters, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		else if(paramValue.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(41049, msgParameters, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}

		paramValue = getCenterParam().getValue();

		if(!paramValue.isDefined())
		{
			ErrorProcessor.notifyError(41050, msgParameters, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		else if(paramValue.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(41051, msgParameters, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		else
		{
			// A defined, valid center value below 0.0004 only raises a warning and does not add to
			// the error count; the value is still cached below.
			if(paramValue.isLessThanNumber(0.0004))
			{
				ErrorProcessor.notifyError(41052, msgParameters, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			// Cached only on this branch, so a failing center value leaves the previously cached
			// number in place.
			centerManningsValue = new HecDouble(paramValue.getValue()).value();
		}

		paramValue = getRightParam().getValue();

		if(!paramValue.isDefined())
		{
			ErrorProcessor.notifyError(41056, msgParameters, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		else if(paramValue.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(41057, msgParameters, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		else

		{
			// The right value is cached the same way; the left value is checked but never cached.
			rightManningsValue = new HecDouble(paramValue.getValue()).value();
		}
		return errorCount;
	}

	/**
	 * Private accessors keep slot reads behind the object's lock; the public synchronized methods
	 * already hold it, so the nested calls re-enter it.
	 */
	private synchronized ModelParameter getLeftParam()
	{
		return leftParam;
	}

	private synchronized ModelParameter getCenterParam()
	{
		return centerParam;
	}

	private synchronized ModelParameter getRightParam()
	{
		return rightParam;
	}

	/**
	 * Each call builds a new ParameterValue from the slot's current value rather than returning
	 * the slot's own value object.
	 */
	public synchronized ParameterValue getLeftSpec()
	{
		return new ParameterValue(getLeftParam().getValue());
	}

	public synchronized ParameterValue getCenterSpec()
	{
		return new ParameterValue(getCenterParam().getValue());
	}

	public synchronized ParameterValue getRightSpec()
	{
		return new ParameterValue(getRightParam().getValue());
	}

	protected synchronized void applyRouteMethod(RouteMethod theMethod)
	{
		((ChannelParameterType) leftParam.getType()).setRouteMethod(theMethod);
		((ChannelParameterType) centerParam.getType()).setRouteMethod(theMethod);
		((ChannelParameterType) rightParam.getType()).setRouteMethod(theMethod);
	}

	/**
	 * Returns the number cached by the last successful center check in validate, or 0 before one
	 * has run.
	 */
	protected double getCenterManningsValue()
	{
		return centerManningsValue;
	}

	protected double getRightManningsValue()
	{
		return rightManningsValue;
	}

	public ParameterValue getRightSpecCopy()
	{
		return getRightSpec();
	}

	/**
	 * String setters return -3 when the text is not a number; HecDouble setters return the
	 * assignFromDouble result, or 0 when nothing changed.
	 */
	public synchronized int setLeftValue(String strLeftValue)
	{
		return setParamString(getLeftParam(), strLeftValue);
	}

	public synchronized int setLeftValue(HecDouble leftValue)
	{
		return setParamValue(getLeftParam(), leftValue);
	}

	public synchronized int setCenterValue(String strCenterValue)
	{
		return setParamString(getCenterParam(), strCenterValue);
	}

	public synchronized int setCenterValue(HecDouble centerValue)
	{
		return setParamValue(getCenterParam(), centerValue);
	}

	public synchronized int setRightValue(String strRightValue)
	{
		return setParamString(getRightParam(), strRightValue);
	}

	public synchronized int setRightValue(HecDouble rightValue)
	{
		return setParamValue(getRightParam(), rightValue);
	}

	public synchronized void allocate(int precision)
	{
		getLeftParam().setUnitSystem(precision);
		getCenterParam().setUnitSystem(precision);
		getRightParam().setUnitSystem(precision);
	}

	/**
	 * Goes through the HecDouble setters, so only values that differ in number or precision from
	 * the current ones reach applyParameter.
	 */
	public synchronized void copyFrom(ChannelRouteParams other)
	{
		// The left, center and right values are copied.
		setLeftValue(other.getLeftSpec().getValue());
		setCenterValue(other.getCenterSpec().getValue());
		setRightValue(other.getRightSpec().getValue());
	}

	public synchronized void writeDetails(PrintWriter outputBuffer)
	{
		outputBuffer.println("     Channel: " + getRouteMethod());
		getLeftParam().writeValue(outputBuffer);
		getCenterParam().writeValue(outputBuffer);
		getRightParam().writeValue(outputBuffer);
	}

	public abstract void readParameters(List props);

	protected void markOwnerDirty()
	{
		if(owner != null)
		{
			owner.markDirty();
		}
	}

	/**
	 * The default paired-data hooks return 0 without storing the given data.
	 */
	public int setNamedPairedData(String newData, String dataName, PairedDataType pdType)
	{
		return 0;
	}

	public int setPairedData(String newData, PairedDataType pdType)
	{
		return 0;
	}

	public void setDataRecord(DataCollection dataRecord)
	{
		/* The default behavior is to ignore this message */
	}

	public abstract RoutingShape getRouteMethod();

	public abstract double computeArea(double depth);

	public abstract double computeCelerity(double depth);

	public abstract double computeTopWidth(double depth);

	public abstract double computeVelocity(double depth);

	public abstract double computeWettedPerimeter(double depth);

	public abstract double computeDepth(double flow);

	/**
	 * A value equal to the current one in both number and precision returns 0 at once and skips
	 * applyParameter, so no owner broadcast happens; otherwise the assignFromDouble result is
	 * returned after applyParameter runs.
	 */
	protected int setParamValue(ModelParameter parameter, HecDouble value)
	{
		HecDouble currentValue = parameter.getValue().getValue();
		if(currentValue.precision() == value.precision() && currentValue.equals(value))
		{
			return 0; // no change
		}
		int result = 0;
		result = parameter.assignFromDouble(value);
		applyParameter(parameter);
		return result;
	}

	/**
	 * When setFromString returns false the method returns 0 without calling applyParameter; a
	 * NumberFormatException gives -3 and also leaves applyParameter uncalled.
	 */
	protected int setParamString(ModelParameter parameter, String newValue)
	{
		try
		{
			if(parameter.setFromString(newValue) != true)
			{
				return 0;
			}
		}
		catch(NumberFormatException theError)
		{
			return -3;
		}
		applyParameter(parameter);
		return 0;
	}

	protected abstract void applyParameter(ModelParameter theParameter);

	public abstract int setParameterValue(ModelParameter parameter, HecDouble newValue);

	public abstract ParameterValue getParameterSpec(ModelParameter parameter);

	/**
	 * Claims any parameter whose type is a ChannelParameterType and returns null for every other
	 * type.
	 */
	public ParameterOwner visit(ModelParameter parameter)
	{
		ParameterOwner result = null;
		if(parameter.getType() instanceof ChannelParameterType)
		{
			result = this;
		}
		return result;
	}

	/**
	 * The leaf and right lists hold only the right slot; the center-and-right list puts the center
	 * slot before it. Each call returns a fresh list.
	 */
	public List getLeafComponents()
	{
		List result = new ArrayList();
		result.add(getRightParam());
		return result;
	}

	public List getCenterAndRightComponents()
	{
		List result = new ArrayList();
		result.add(getCenterParam());
		result.add(getRightParam());
		return result;
	}

	public List getRightComponents()
	{
		List result = new ArrayList();
		result.add(getRightParam());
		return result;
	}

	/**
	 * Matches the internal name, ignoring case, against the three templates in list order and
	 * throws IllegalArgumentException when none matches, so it never returns null.
	 */
	public static Parameter2 findParameterByName(String name)
	{
		Iterator itr = ChannelRouteParams.PARAMETER_LIST.iterator();
		Parameter2 param;
		while(itr.hasNext())
		{
			param = (Parameter2) itr.next();
			if(param.getInternalName().equalsIgnoreCase(name))
				{
				return param;
				}
		}
		throw new IllegalArgumentException(name + " is not a valid Channel parameter");
	}
}
