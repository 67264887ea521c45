/*
 * Models a level dam-top overflow control on a reservoir element, built from three per-element
 * parameters: overflow coefficient, crest elevation and crest length. Values arrive as text or
 * numbers from setters, from loaded property records, or through applyDouble. validate checks
 * them, and update caches them in SI units. computeFlow and computeDischarge read only those
 * cached fields, so update must run after any change and before computing. bindTo pushes a changed
 * parameter to each registered LevelDamTopSubscriber, while visit, getResult and applyDouble match
 * parameters by type and element index.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleContainer;

import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LevelDamTopControl extends DamTop {

	/**
	 * Template for the coefficient, allowed from 0 to 100 with SI unit M^0.5/S and English unit
	 * FT^0.5/S; each control copies it with its own element index.
	 */
	private static final ModelParameter overflowCoefficientParam =
		new ModelParameter(LevelDamTopParameterType.OVERFLOW_COEFFICIENT,
		new ParameterValue(
			0.0,
			100.0,
			4,
			DimensionType.OTHER_DIMENSION,
			"M^0.5/S",
			"FT^0.5/S"));

	/**
	 * Template for the crest elevation, allowed from -100 to 10000 in metres or feet.
	 */
	private static final ModelParameter topElevationParam =
		new ModelParameter(LevelDamTopParameterType.TOP_ELEVATION,
		new ParameterValue(
			-100.0,
			10000.0,
			4,
			DimensionType.LENGTH_MEDIUM,
			"M",
			"FT"));

	/**
	 * Template for the crest length, allowed from 0 to 10000 in metres or feet.
	 */
	private static final ModelParameter topLengthParam =
		new ModelParameter(LevelDamTopParameterType.TOP_LENGTH,
		new ParameterValue(
			0.0,
			10000.0,
			4,
			DimensionType.LENGTH_MEDIUM,
			"M",
			"FT"));

	/**
	 * Holds the three templates that copyParameterByName searches.
	 */
	private static List parameters;

	private ModelParameter topLengthValue;
	private ModelParameter topElevationValue;
	/**
	 * These three SI values are filled only by update and stay 0.0 until it runs; the flow and
	 * discharge computations read nothing else.
	 */
	private double scaledLength;
	private double crestElevation;
	private double overflowCoefficient;

	static {
		parameters = new ArrayList();
		parameters.add(overflowCoefficientParam);
		parameters.add(topElevationParam);
		parameters.add(topLengthParam);
	}

	/**
	 * The coefficient is kept in the inherited parameterSet rather than in a field here, and
	 * setUnit(this) ties it to this control.
	 */
	public LevelDamTopControl(ReservoirElement resElement) {
		super(resElement);
		int index = resElement.getIndex();
		parameterSet = new ModelParameter(overflowCoefficientParam, index);
		parameterSet.setUnit(this);
		topLengthValue = new ModelParameter(topLengthParam, index);
		topElevationValue = new ModelParameter(topElevationParam, index);
	}

	/**
	 * Builds the length and elevation parameters from the other control's; the coefficient is not
	 * handled in this constructor.
	 */
	public LevelDamTopControl(LevelDamTopControl other, ReservoirElement resElement) {
		super(other, resElement);
		topLengthValue = new ModelParameter(other.getTopLengthValue());
		topElevationValue = new ModelParameter(other.getTopElevationValue());
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Keeps every parameter's index equal to the element index, because getResult and applyDouble
	 * act only when param.getIndex() matches getIndex().
	 */
	@Override
	public void setIndex(int newIndex) {
		super.setIndex(newIndex);
		getParameterSet().setIndex(newIndex);
		getTopLengthValue().setIndex(newIndex);
		getTopElevationValue().setIndex(newIndex);
	}

	/**
	 * These setters return the status from setStringValue or setDoubleValue and change only the
	 * parameter; the cached SI fields keep their old values until update.
	 */
	public synchronized int setTopLength(String text) {
		return setStringValue(getTopLengthValue(), text);
	}

	public synchronized int setTopLength(HecDouble val) {
		return setDoubleValue(getTopLengthValue(), val);
	}

	public synchronized int setTopElevation(String text) {
		return setStringValue(getTopElevationValue(), text);
	}

	public synchronized int setTopElevation(HecDouble val) {
		return setDoubleValue(getTopElevationValue(), val);
	}

	@Override
	public synchronized void setOrdinal(int ordinal) {
		super.setOrdinal(ordinal);
		getTopLengthValue().setIndex(ordinal);
		getTopElevationValue().setIndex(ordinal);
	}

	/**
	 * Wraps the stored value in a new ParameterValue rather than returning the stored object.
	 */
	public synchronized ParameterValue getTopLength() {
		return new ParameterValue(getTopLengthValue().getValue());
	}

	private ModelParameter getTopLengthValue() {
		return topLengthValue;
	}

	public synchronized ParameterValue getTopElevation() {
		return new ParameterValue(getTopElevationValue().getValue());
	}

	private ModelParameter getTopElevationValue() {
		return topElevationValue;
	}

	@Override
	public OutflowControlType getControlType() {
		return OutflowControlType.LEVEL_DAM_TOP;
	}

	@Override
	public int validate() {
		// The count starts with the superclass's errors, and each failed check below adds one.
		int error = 0;
		error += super.validate();
		// Every report shares these arguments: the element index and the basin name.
		Object[] messageArgs = new Object[] { Integer.toString(index), basin.getName()};
		ParameterValue topLen = getTopLengthValue().getValue();
		if (!topLen.isDefined()) {
			ErrorProcessor.notifyError(
				40840,
				messageArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++error;
		} else if (topLen.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				40841,
				messageArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++error;
		}
		ParameterValue topElev = getTopElevationValue().getValue();
		// The bound checks run only when the elevation is defined and its status is zero.
		if (!topElev.isDefined()) {
			ErrorProcessor.notifyError(
				40842,
				messageArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++error;
		} else if (topElev.checkStatus() != 0) {
			ErrorProcessor.notifyError(
				40843,
				messageArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++error;
		} else {
			try {
				// Bounds come from the reservoir's controlled-outflow route; with any other
				// routing the cast throws and the bound checks are skipped.
				ControlledOutflowRoute route = (ControlledOutflowRoute)((ReservoirElement)basin).getRouting();

				double min = route.getMinElevation(2);
				// -Float.MAX_VALUE is treated as "no bound", so that side goes unchecked; for
				// example, a crest at 95 m against a route minimum of 100 m reports 40845.
				if (min != -Float.MAX_VALUE) {
					if (topElev.getSiValue().value() < min) {
						ErrorProcessor.notifyError(
							40845,
							messageArgs,
							ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
						++error;
					}
				}
				double max = route.getMaxElevation(2);
				if (max != -Float.MAX_VALUE) {
					if (max < topElev.getSiValue().value()) {
						ErrorProcessor.notifyError(
							40844,
							messageArgs,
							ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
						++error;
					}
				}
			} catch (ClassCastException ignored) {
			}
		}
		return error;
	}

	@Override
	public void update() {
		super.update();
		// The SI values are cached here for computing, and the same parameters are also handed to
		// damTopSettings for computeDischarge's submergence factor.
		scaledLength = getTopLengthValue().getValue().getSiValue().value();
		crestElevation = getTopElevationValue().getValue().getSiValue().value();
		overflowCoefficient = getParameterSet().getValue().getSiValue().value();
		damTopSettings.setCoefficient(getParameterSet().getValue());
		damTopSettings.setCrestElevation(getTopElevationValue().getValue());
		damTopSettings.setCrestLength(getTopLengthValue().getValue());
	}

	@Override
	public void clearFlowAdjustment(boolean isRestart) {
		super.clearFlowAdjustment(isRestart);
	}

	@Override
	public double computeFlow(double elevation) {
		// A missing elevation is passed back unchanged as -Float.MAX_VALUE.
		if (elevation == -Float.MAX_VALUE) {
			return -Float.MAX_VALUE;
		}
		double flowAdj = 0.0;
		// Resetting to zero first makes any elevation at or below the crest return 0.
		setFlowAdjustment(flowAdj);
		double topElev = crestElevation;
		double delta = elevation - topElev;
		if (delta > 0.0) {
			double curLength = scaledLength;
			// weir equation: Q = C * L * H^1.5
			flowAdj = overflowCoefficient * curLength * Math.pow(delta, 1.5);
			setFlowAdjustment(flowAdj);
			doubleContainer flow = new doubleContainer();
			flow.value = flowAdj;
			// computeOutflow may rewrite flow.value, and the rewritten value is what gets stored
			// and returned.
			computeOutflow(elevation, flow);
			setFlowAdjustment(flow.value);
		}
		return getFlowAdjustment();
	}

	@Override
	public synchronized void copyFrom(OutflowControl otherControl) {
		// Any other control type is ignored without error.
		if (!(otherControl instanceof LevelDamTopControl)) {
			return;
		}
		super.copyFrom(otherControl);
		LevelDamTopControl otherDamTop = (LevelDamTopControl)otherControl;
		setTopElevation(new HecDouble(otherDamTop.getTopElevation().getValue()));
		setTopLength(new HecDouble(otherDamTop.getTopLength().getValue()));
	}

	@Override
	public synchronized void writeData(PrintWriter out) {
		super.writeData(out);
		getTopLengthValue().writeValue(out);
		getTopElevationValue().writeValue(out);
		// Closes the block written after the superclass data, length and elevation.
		out.println("     End Dam Top:");
	}

	@Override
	public void loadData(List records) {
		super.loadData(records);
		ParameterValue input = new ParameterValue();
		input.setPrecision(2);
		int ictr = 0;
		int sz = records.size();
		boolean keepGoing = true;
		while (keepGoing && ictr < sz) {
			PropertyRecord rec = (PropertyRecord)records.get(ictr++);
			if (!rec.used) {
				switch (LevelDamTopParameterType.fromNoBlanksString(rec.key)) {
					case OVERFLOW_COEFFICIENT:
						setDoubleValue(ModelParameter.parseNumber(rec.value));
						rec.used = true;
						break;
					case TOP_ELEVATION:
						setTopElevation(ModelParameter.parseNumber(rec.value));
						rec.used = true;
						break;
					case TOP_LENGTH:
						setTopLength(ModelParameter.parseNumber(rec.value));
						rec.used = true;
						break;
					default:
						break;
				}
				if (!rec.used) {
					if (rec.key.compareToIgnoreCase("endDamTop") == 0) {
						rec.used = true;
						keepGoing = false;
					} else if (rec.key.compareToIgnoreCase("end") == 0) {
						rec.used = true;
					}
				}
			}
		}
	}

	@Override
	protected double computeDischarge(double elevation) {
		// A missing elevation gives -1; otherwise the threshold is scaled by the submergence
		// factor from the upper bound, the cached crest and the elevation.
		if (elevation == -Float.MAX_VALUE) {
			return -1.0d;
		}
		double ratio = damTopSettings.submergenceFactor(getUpperBound(), crestElevation, elevation);
		return getThreshold() * ratio;
	}

	@Override
	public double getCrestElevation() {
		return crestElevation;
	}

	/**
	 * Copies the matching listeners while holding the listeners lock, so bindTo can notify them
	 * without holding it.
	 */
	private List childSubscribers() {
		List kids = new ArrayList();
		synchronized (listeners) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				Object obj = it.next();
				if (obj instanceof LevelDamTopSubscriber) {
					LevelDamTopSubscriber subscriber = (LevelDamTopSubscriber)obj;
					kids.add(subscriber);
				}
			}
		}
		return kids;
	}

	@Override
	protected void bindTo(ModelParameter param) {
		// onStructureChanged runs before any subscriber is told. Each subscriber gets the setter
		// matching the parameter's type, and a type outside LevelDamTopParameterType fails the
		// cast.
		onStructureChanged();
		List subscribers = childSubscribers();
		ParameterValue value = new ParameterValue(param.getValue());
		LevelDamTopParameterType type = (LevelDamTopParameterType)param.getType();

		Iterator iterator = subscribers.iterator();
		while (iterator.hasNext()) {
			LevelDamTopSubscriber station = (LevelDamTopSubscriber)iterator.next();
			switch (type) {
				case OVERFLOW_COEFFICIENT :
					station.setOverflowCoefficient(value);
					break;
				case TOP_ELEVATION :
					station.setTopElevation(value);
					break;
				case TOP_LENGTH :
					station.setTopLength(value);
					break;
			}
		}
	}

	@Override
	public List getChildren() {
		// Only the coefficient parameter is listed as a child.
		List kids = new ArrayList();

		kids.add(getParameterSet());
		return kids;
	}

	@Override
	public ParameterOwner visit(ModelParameter param) {
		LevelDamTopControl owner = null;
		// Claims every LevelDamTopParameterType parameter whatever its index, and returns null for
		// other types.
		if (param.getType() instanceof LevelDamTopParameterType) {
			owner = this;
		}
		return owner;
	}

	@Override
	public ParameterValue getResult(ModelParameter param) {
		ParameterValue result = new ParameterValue();
		if ((param.getType() instanceof LevelDamTopParameterType)) {
			LevelDamTopParameterType type = (LevelDamTopParameterType)param.getType();
			// A type or index mismatch returns the empty ParameterValue created above.
			if (param.getIndex() == getIndex()) {
				switch (type) {
					case OVERFLOW_COEFFICIENT :
						result = getOverflowCoefficient();
						break;
					case TOP_ELEVATION :
						result = getTopElevation();
						break;
					case TOP_LENGTH :
						result = getTopLength();
						break;
					default :
						throw new IllegalArgumentException("parameter type = " + type);
				}
			}
		}
		return result;
	}

	@Override
	public int applyDouble(ModelParameter param, HecDouble val) {
		// Despite its name, the counter becomes 1 when a value is applied and stays 0 on a type or
		// index mismatch; the setter's own status is discarded.
		int error = 0;
		if ((param.getType() instanceof LevelDamTopParameterType)) {
			LevelDamTopParameterType type = (LevelDamTopParameterType)param.getType();
			if (param.getIndex() == getIndex()) {
				switch (type) {
					case OVERFLOW_COEFFICIENT :
						setDoubleValue(val);
						++error;
						break;
					case TOP_ELEVATION :
						setTopElevation(val);
						++error;
						break;
					case TOP_LENGTH :
						setTopLength(val);
						++error;
						break;
					default :
						throw new IllegalArgumentException("parameter type = " + type);
				}
			}
		}
		return error;
	}

	public static Parameter2 copyParameterByName(final String name, final int ordinal) {
		for (Iterator iterator = parameters.iterator(); iterator.hasNext();) {
			Parameter2 parameter = (Parameter2)iterator.next();
			// Matches the internal name ignoring case and returns a copy carrying the ordinal; an
			// unknown name throws.
			if (parameter.getInternalName().equalsIgnoreCase(name)
				&& parameter instanceof ModelParameter) {
				return new ModelParameter((ModelParameter)parameter, ordinal);
			}
		}
		throw new IllegalArgumentException(name + " is not a valid LevelDamTop parameter");
	}

}
