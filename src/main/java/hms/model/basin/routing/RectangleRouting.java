/*
 * Specialises the trapezoidal channel route for a rectangular section. Side slope is pinned to
 * zero, and four parameters map onto the inherited slots: length to left, energy slope to center,
 * Mannings n to right, and width to bottom width. Static templates define each parameter's range
 * and unit labels, and each instance builds its own parameters from them, sized by the time step
 * count. Reading properties, setting values, looking up specs and broadcasting changes all switch
 * on ChannelParameterType to pick the matching slot.
 */
package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.util.PropertyRecord;

import java.util.ArrayList;
import java.util.List;

public class RectangleRouting extends TrapezoidalChannelRoute {

	private static final ModelParameter lengthParameter;
	private static final ModelParameter energySlopeParameter;
	private static final ModelParameter widthParameter;
	private static final ModelParameter manningsParameter;

	/**
	 * Shared by all instances and holds the four templates in the order length, energy slope,
	 * width, Mannings n.
	 */
	private static List parameterList = new ArrayList();

	static {
		// Template ranges are length 0.1 to 200000, energy slope 1e-5 to 0.8, width 0 to 10000 and
		// Mannings n 0.0001 to 1, with metric and English unit labels.
		lengthParameter = new ModelParameter(ChannelParameterType.LENGTH,
				new ParameterValue(0.10000000000000001D, 200000D, 4,
						DimensionType.LENGTH_MEDIUM, "M", "FT"));
		energySlopeParameter = new ModelParameter(
				ChannelParameterType.ENERGY_SLOPE, new ParameterValue(
						1.0000000000000001E-005D, 0.80000000000000004D, 4,
						DimensionType.NON_DIMENSIONAL, "M/M", "FT/FT"));
		widthParameter = new ModelParameter(ChannelParameterType.WIDTH,
				new ParameterValue(0.0D, 10000D, 4,
						DimensionType.LENGTH_MEDIUM, "M", "FT"));
		manningsParameter = new ModelParameter(
				ChannelParameterType.MANNINGS_N, new ParameterValue(0.0001D,
						1.0D, 4, DimensionType.NON_DIMENSIONAL, "", ""));

		parameterList.add(lengthParameter);
		parameterList.add(energySlopeParameter);
		parameterList.add(widthParameter);
		parameterList.add(manningsParameter);
	}

	public RectangleRouting(RouteBase parentRoute, RectangleRouting from) {
		super(parentRoute, from);
		// The copy constructor resets side slope to zero after the superclass copy, so the copy
		// stays rectangular.
		getSideSlopeParam().assignFromDouble(new HecDouble(0.0D, 1));
	}

	public RectangleRouting(RouteBase parentRoute,
			ChannelRouteParams anHecRoute) {
		super(parentRoute, anHecRoute);
		// The slots must exist before the assignments below fill them; with a null source they
		// keep the values they were created with.
		initParameters(parentRoute.getTimeStepCount());

		if (anHecRoute != null) {
			leftParam.assignFromDouble(anHecRoute.getLeftSpec().getValue());
			centerParam.assignFromDouble(anHecRoute.getCenterSpec().getValue());
			rightParam.assignFromDouble(anHecRoute.getRightSpecCopy().getValue());

		}
	}

	private void initParameters(int timeStepCount) {
		leftParam = new ModelParameter(lengthParameter, timeStepCount);
		centerParam = new ModelParameter(energySlopeParameter,
				timeStepCount);
		bottomWidthParameter = new ModelParameter(widthParameter, timeStepCount);
		rightParam = new ModelParameter(manningsParameter, timeStepCount);

		getSideSlopeParam().assignFromDouble(new HecDouble(0.0D, 1));
	}

	@Override
	public RoutingShape getRouteMethod() {
		return RoutingShape.RECTANGULAR;
	}

		public synchronized int findParamIndex(String key) {
		return 0;

	}

	@Override
	public synchronized int setSideSlope(HecDouble newVal) {
		return 0;
	}

	@Override
	public void readParameters(List wptmPropertiesRecords) {
		int size = wptmPropertiesRecords.size();
		for (int i = 0; i < size; i++) {
			PropertyRecord record = (PropertyRecord) wptmPropertiesRecords
					.get(i);
			if (record.used)
				continue;
			ChannelParameterType currentParameter = ChannelParameterType
					.fromNoBlanksString(record.key);

			switch (currentParameter) {
			case ENERGY_SLOPE:
				setCenterValue(ModelParameter.parseNumber(record.value));
				record.used = true;
				break;

			case LENGTH:
				setLeftValue(ModelParameter.parseNumber(record.value));
				record.used = true;
				break;

			case MANNINGS_N:
				setRightValue(ModelParameter.parseNumber(record.value));
				record.used = true;
				break;

			case WIDTH:
				setBottomWidth(ModelParameter.parseNumber(record.value));
				record.used = true;
				break;

			}
			// A "SideSlope" record is marked used without its value being read, because side slope
			// stays zero for this shape.
			if ((record.used) || (!record.key.equalsIgnoreCase("SideSlope")))
				continue;
			record.used = true;
		}
	}

	@Override
	protected void applyParameter(ModelParameter parameter) {
		// Each of the four rectangular types triggers a different owner broadcast (insert, edit,
		// swap or clear); other channel types and non-channel types broadcast nothing.
		if ((parameter.getType() instanceof ChannelParameterType) == false)
			return;
		ChannelParameterType routingParameter = (ChannelParameterType) parameter
				.getType();
		switch (routingParameter) {
		case ENERGY_SLOPE:
			getOwner().broadcastDataInsert(parameter);
			break;

		case LENGTH:
			getOwner().broadcastDataEdit(parameter);
			break;

		case MANNINGS_N:
			getOwner().broadcastDataSwap(parameter);
			break;

		case WIDTH:
			getOwner().broadcastDataClear(parameter);
			break;

		}
	}

	@Override
	public int setParameterValue(ModelParameter parameter, HecDouble value) {
		// The count from the superclass is taken first and is raised by one when this class also
		// stores the value in its own slot. Left and right Mannings n pass through unchanged. Any
		// other channel type, such as DIAMETER or SIDE_SLOPE, throws IllegalArgumentException.
		int count = super.setParameterValue(parameter, value);
		if ((parameter.getType() instanceof ChannelParameterType) == false)
			return count;
		ChannelParameterType routingParameter = (ChannelParameterType) parameter
				.getType();
		switch (routingParameter) {
		case ENERGY_SLOPE:
			setCenterValue(value);
			count++;
			break;

		case LENGTH:
			setLeftValue(value);
			count++;
			break;

		case MANNINGS_N:
			setRightValue(value);
			count++;
			break;

		case WIDTH:
			setBottomWidth(value);
			count++;
			break;

		case LEFT_MANNINGS_N:
			break;
		case RIGHT_MANNINGS_N:
			break;
		default:
			throw new IllegalArgumentException("parameter type = "
					+ routingParameter);
		}
		return count;
	}

	@Override
	public ParameterValue getParameterSpec(ModelParameter parameterValue) {
		// Starts from the superclass spec and replaces it for the four rectangular types. Left and
		// right Mannings n keep the superclass result, and other channel types throw
		// IllegalArgumentException.
		ParameterValue outputParameter = super
				.getParameterSpec(parameterValue);
		if ((parameterValue.getType() instanceof ChannelParameterType) == false)
			return outputParameter;
		ChannelParameterType routingParameter = (ChannelParameterType) parameterValue
				.getType();
		switch (routingParameter) {
		case ENERGY_SLOPE:
			outputParameter = getCenterSpec();
			break;

		case LENGTH:
			outputParameter = getLeftSpec();
			break;

		case MANNINGS_N:
			outputParameter = getRightSpec();
			break;

		case WIDTH:
			outputParameter = getBottomWidthValue();
			break;

		case LEFT_MANNINGS_N:
			break;
		case RIGHT_MANNINGS_N:
			break;
		default:
			throw new IllegalArgumentException("parameter type = "
					+ routingParameter);
		}
		return outputParameter;
	}

	@Override
	public List getLeafComponents() {
		return super.getLeafComponents();
	}

	@Override
	public List getCenterAndRightComponents() {
		List receiver = super.getCenterAndRightComponents();
		// Appends bottom width to the list the superclass returns, so the center-and-right
		// components include it.
		receiver.add(getBottomWidthParam());

		return receiver;
	}

	@Override
	public List getRightComponents() {
		return super.getRightComponents();
	}

}
