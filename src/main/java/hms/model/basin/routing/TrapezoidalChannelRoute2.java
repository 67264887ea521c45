/*
 * Variant of the trapezoidal channel route that stores length, energy slope and Manning's n in the
 * inherited left, center and right slots, plus a side slope, while holding bottom width at zero
 * and reporting a triangular shape. Saved records flow in through readParameters and edits through
 * setParameterValue. Both end in the inherited setters, and a real change reaches applyParameter,
 * which sends a different owner broadcast for each parameter kind. getParameterSpec and
 * setParameterValue layer these four kinds over whatever the parent class returns.
 */
package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.util.PropertyRecord;

import java.util.ArrayList;
import java.util.List;

public class TrapezoidalChannelRoute2 extends TrapezoidalChannelRoute
{

	private static final ModelParameter LENGTH_PARAM = new ModelParameter(
		ChannelParameterType.LENGTH, new ParameterValue(0.1, 200000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));

	private static final ModelParameter ENERGY_SLOPE_PARAM = new ModelParameter(
		ChannelParameterType.ENERGY_SLOPE, new ParameterValue(0.00001, 0.8, 4, DimensionType.NON_DIMENSIONAL, "M/M",
			"FT/FT"));

	private static final ModelParameter MANNINGS_N_PARAM2 = new ModelParameter(
		ChannelParameterType.MANNINGS_N, new ParameterValue(0.0001, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));

	private static final ModelParameter SIDE_SLOPE_PARAM = new ModelParameter(
		ChannelParameterType.SIDE_SLOPE, new ParameterValue(0.0, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "xH:1V",
			"xH:1V"));

	private static List PARAM_LIST = new ArrayList();

	static
	{
		TrapezoidalChannelRoute2.PARAM_LIST.add(TrapezoidalChannelRoute2.LENGTH_PARAM);
		TrapezoidalChannelRoute2.PARAM_LIST.add(TrapezoidalChannelRoute2.ENERGY_SLOPE_PARAM);
		TrapezoidalChannelRoute2.PARAM_LIST.add(TrapezoidalChannelRoute2.SIDE_SLOPE_PARAM);
		TrapezoidalChannelRoute2.PARAM_LIST.add(TrapezoidalChannelRoute2.MANNINGS_N_PARAM2);
	}

	/**
	 * Java picks this constructor when the copy source's static type is TrapezoidalChannelRoute2;
	 * it relies on the parent constructor for the copy and only forces the bottom width back to
	 * zero.
	 */
	public TrapezoidalChannelRoute2(RouteBase owner, TrapezoidalChannelRoute2 copyMe)
	{
		super(owner, copyMe);
		getBottomWidthParam().assignFromDouble(new HecDouble(0.0, 1));
	}

	/**
	 * Parent construction runs first, then initParameters replaces all four slots with this
	 * class's templates, discarding whatever the parent built, before copyMe's left, center and
	 * right values are copied across position by position.
	 */
	public TrapezoidalChannelRoute2(RouteBase owner, ChannelRouteParams copyMe)
	{
		super(owner, copyMe);
		initParameters(owner.getBasin().getIndex());
		if (copyMe != null)
		{
			leftParam.setValue(copyMe.getLeftSpec());
			centerParam.setValue(copyMe.getCenterSpec());
			rightParam.setValue(copyMe.getRightSpecCopy());
		}
	}

	private void initParameters(int precision)
	{
		leftParam = new ModelParameter(TrapezoidalChannelRoute2.LENGTH_PARAM, precision);
		centerParam = new ModelParameter(TrapezoidalChannelRoute2.ENERGY_SLOPE_PARAM, precision);
		sideSlopeParameter = new ModelParameter(TrapezoidalChannelRoute2.SIDE_SLOPE_PARAM, precision);
		rightParam = new ModelParameter(TrapezoidalChannelRoute2.MANNINGS_N_PARAM2, precision);
		getBottomWidthParam().assignFromDouble(new HecDouble(0.0, 1));
	}

	public RoutingShape getRouteMethod()
	{
		return RoutingShape.TRIANGULAR;
	}

	/**
	 * The bottom width setters ignore their input and return 0, keeping the width at the zero set
	 * during construction.
	 */
	public synchronized int setBottomWidthFromString(String strBottomWidth)
	{
		return 0;
	}

	public synchronized int setBottomWidth(HecDouble bottomWidth)
	{
		return 0;
	}

	/**
	 * Skips records already used; each key is matched against the ChannelParameterType no-blanks
	 * names, and the four known kinds are parsed with parseNumber, applied through their setters
	 * and marked used.
	 */
	public void readParameters(List props)
	{
		int numProps = props.size();
		for (int propIndex = 0; propIndex < numProps; ++propIndex)
		{
			PropertyRecord property = (PropertyRecord) props.get(propIndex);
			if (!property.used)
			{
				ChannelParameterType paramType = ChannelParameterType.fromNoBlanksString(property.key);
				switch (paramType)
				{
					case ENERGY_SLOPE:
						// Each recognised record is parsed with ModelParameter.fromString and
						// marked processed.
						setCenterValue(ModelParameter.parseNumber(property.value));
						property.used = true;
						break;
					case LENGTH:
						setLeftValue(ModelParameter.parseNumber(property.value));
						property.used = true;
						break;
					case MANNINGS_N:
						setRightValue(ModelParameter.parseNumber(property.value));
						property.used = true;
						break;
					case SIDE_SLOPE:
						setSideSlope(ModelParameter.parseNumber(property.value));
						property.used = true;
						break;
					default:
						break;
				}
				// A Width record is consumed without being applied, since bottom width stays at
				// zero.
				if (!property.used && property.key.equalsIgnoreCase("Width"))
				{
					property.used = true;
				}
			}
		}
	}

	/**
	 * Energy slope sends an insert broadcast, length an edit, Manning's n a swap and side slope a
	 * refresh; other types and non-channel parameters send nothing.
	 */
	protected void applyParameter(ModelParameter newParam)
	{
		if (newParam.getType() instanceof ChannelParameterType)
		{
			ChannelParameterType type = (ChannelParameterType) newParam.getType();
			switch (type)
			{
				case ENERGY_SLOPE:
					getOwner().broadcastDataInsert(newParam);
					break;
				case LENGTH:
					getOwner().broadcastDataEdit(newParam);
					break;
				case MANNINGS_N:
					getOwner().broadcastDataSwap(newParam);
					break;
				case SIDE_SLOPE:
					getOwner().broadcastDataRefresh(newParam);
					break;
				default:
					break;
			}
		}
	}

	public int setParameterValue(ModelParameter param, HecDouble value)
	{
		// The parent's count comes first; each of the four handled kinds then adds one whether or
		// not its setter changed anything, the two side Manning's kinds add nothing, and any other
		// channel type throws IllegalArgumentException.
		int changeCount = super.setParameterValue(param, value);
		if (param.getType() instanceof ChannelParameterType)
		{
			ChannelParameterType type = (ChannelParameterType) param.getType();
			switch (type)
			{
				case ENERGY_SLOPE:
					setCenterValue(value);
					++changeCount;
					break;
				case LENGTH:
					setLeftValue(value);
					++changeCount;
					break;
				case MANNINGS_N:
					setRightValue(value);
					++changeCount;
					break;
				case SIDE_SLOPE:
					setSideSlope(value);
					++changeCount;
					break;
				case LEFT_MANNINGS_N:
				case RIGHT_MANNINGS_N:
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return changeCount;
	}

	public ParameterValue getParameterSpec(ModelParameter param)
	{
		// For the four handled kinds the parent's result is replaced; the side Manning's kinds
		// keep it, and any other channel type throws.
		ParameterValue result = super.getParameterSpec(param);
		if (param.getType() instanceof ChannelParameterType)
		{
			ChannelParameterType type = (ChannelParameterType) param.getType();
			switch (type)
			{
				case ENERGY_SLOPE:
					result = getCenterSpec();
					break;
				case LENGTH:
					result = getLeftSpec();
					break;
				case MANNINGS_N:
					result = getRightSpec();
					break;
				case SIDE_SLOPE:
					result = getSideSlopeValue();
					break;
				case LEFT_MANNINGS_N:
				case RIGHT_MANNINGS_N:
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return result;
	}

	public List getLeafComponents()
	{
		List result = super.getLeafComponents();
		return result;
	}

	/**
	 * Side slope is appended after the parent's entries.
	 */
	public List getCenterAndRightComponents()
	{
		List result = super.getCenterAndRightComponents();
		result.add(getSideSlopeParam());
		return result;
	}

	public List getRightComponents()
	{
		List result = super.getRightComponents();
		return result;
	}
}
