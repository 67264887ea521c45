package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for a gate on a spillway.
 */
public abstract class GateStructure {
	/**
	 * Parent spillway. release sets it to null, and later calls that reach it (equals, validate,
	 * the flow and fire methods) then fail.
	 */
	protected Spillway structure;

	protected int gateIndex;

	protected ParameterValue numberGates;

	protected ParameterValue gateCoefficient;

	protected ParameterValue gateWidth;

	protected ParameterValue orificeCoefficient;

	protected ParameterValue submergenceRatio;

	protected ParameterValue submergenceExponent;

	protected ParameterValue ratioExponent;

	protected ParameterValue depthExponent;

	protected GateControl control;

	/**
	 * Crest elevation cached for the flow formulas. Only updateBaseElevation refreshes it, and
	 * validate calls that, so a crest change is not seen until then.
	 */
	private double baseElevation;

	protected List listeners;

	/**
	 * Creates a GateStructure instance.
	 *
	 * @param spillway
	 *            a parent spillway element
	 */
	public GateStructure(Spillway spillway) {
		structure = spillway;
		// Every parameter gets one slot per basin size, so setIndex can move all of them to any
		// slot in that range.
		int n = structure.getBasin2().getUnitSystem();
		numberGates = new ParameterValue(Constants.PARAM_NUMBER_GATES, n);
		gateCoefficient = new ParameterValue(Constants.PARAM_GATE_COEFFICIENT, n);
		gateWidth = new ParameterValue(Constants.PARAM_GATE_WIDTH, n);
		orificeCoefficient = new ParameterValue(Constants.PARAM_ORIFICE_COEFFICIENT, n);
		submergenceExponent = new ParameterValue(Constants.PARAM_SUBMERGENCE_EXPONENT, n);
		ratioExponent = new ParameterValue(Constants.PARAM_RATIO_EXPONENT, n);
		depthExponent = new ParameterValue(Constants.PARAM_DEPTH_EXPONENT, n);
		submergenceRatio = new ParameterValue(Constants.PARAM_SUBMERGENCE_RATIO, n);
		listeners = new ArrayList();
	}

	/**
	 * Creates a GateStructure instance by copying another instance.
	 *
	 * @param theGate
	 *            the instance to copy
	 * @param spillway
	 *            a new parent spillway element
	 */
	public GateStructure(GateStructure theGate, Spillway spillway) {
		// Listeners are not carried over, and gate index and base elevation start at their
		// defaults. The control is copied only for a type copyControl knows; otherwise it stays
		// null.
		structure = spillway;
		numberGates = new ParameterValue(theGate.numberGates);
		gateCoefficient = new ParameterValue(theGate.gateCoefficient);
		gateWidth = new ParameterValue(theGate.gateWidth);
		orificeCoefficient = new ParameterValue(theGate.orificeCoefficient);
		submergenceExponent = new ParameterValue(theGate.submergenceExponent);
		ratioExponent = new ParameterValue(theGate.ratioExponent);
		depthExponent = new ParameterValue(theGate.depthExponent);
		submergenceRatio = new ParameterValue(theGate.submergenceRatio);
		if (theGate.control != null) {
			control = this.copyControl(theGate.control);
		}
		listeners = new ArrayList();
	}

	/**
	 * Clear references and frees members in preparation for destruction
	 */
	public void release() {
		// Loop over a copy because each listener's release calls removeListener, which changes
		// this list. The lock is reentrant, so that nested call does not block.
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				Iterator li = (new ArrayList(listeners)).iterator();
				while (li.hasNext()) {
					((GateListenerBase) li.next()).release();
				}
				listeners.clear();
			}
		}
		if (control != null) {
			control.dispose();
		}
		structure = null;
	}

	/**
	 * Compares this GateStructure instance to the argument.
	 *
	 * @param o
	 *            the object which this instance will be compared for equality
	 *
	 * @return true if the eveluated object is equal to this instance;
	 *         otherwise, false if it is not equal or otherwise cannot be
	 *         evaluated.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		boolean retval;
		try {
			retval = false;
			// Equal means same parent spillway, same type and same index. Any non-GateStructure
			// argument gives false.
			GateStructure gsObj = (GateStructure) o;
			if (structure.equals(gsObj.structure)
					&& getType().equals(gsObj.getType())
					&& gateIndex == gsObj.gateIndex) {
				retval = true;
			}
		} catch (ClassCastException cce) {
			retval = false;
		}
		return retval;
	}

	/**
	 * Returns the type of gate represented by this instance.
	 *
	 * @return gate type
	 */
	public GateType getType() {
		return GateType.UNSPECIFIED;
	}

	/**
	 * Adds a listener to this instance.
	 *
	 * @param listener
	 *            a listener to be added
	 */
	public void addListener(GateListenerBase listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * Removes a listener from this instance if previously added.
	 *
	 * @param listener
	 *            a listener to be removed
	 */
	public void removeListener(GateListenerBase listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Copies the data from the other gate structure object to this object's
	 * data fields.
	 *
	 * @param gate
	 *            a gate structure object to be copied.
	 */
	public void copyFrom(GateStructure gate) {
		if (gate != null) {
			// Only these four values and the control are copied; the exponents and the submergence
			// ratio keep their current values. Each setter fires an event only when the value
			// differs.
			setGateCoefficient(gate.getGateCoefficient().getValue());
			setOrificeCoefficient(gate.getOrificeCoefficient().getValue());
			setGateWidth(gate.getGateWidth().getValue());
			setNumberGates(gate.getNumberGates().getValue());
			if (gate.getControl() != null) {
				// setControl keeps the existing control when the type matches, so values are
				// copied into it rather than into a fresh instance.
				this.setControl(gate.getControl().getType());
				control.copyFrom(gate.getControl());
			} else {
				// With no source control, this gate's own control is disposed and none is created.
				setControl(GateControlType.UNSPECIFIED);
			}
		}
	}

	/**
	 * Sets the position (index) of this gate element with respect to the parent
	 * Spillway object.
	 *
	 * @param index
	 *            a zero-based index
	 */
	public void setIndex(int index) {
		// Keeps every parameter and the control on the same slot.
		gateCoefficient.setSystem(index);
		gateWidth.setSystem(index);
		depthExponent.setSystem(index);
		numberGates.setSystem(index);
		ratioExponent.setSystem(index);
		orificeCoefficient.setSystem(index);
		submergenceExponent.setSystem(index);
		submergenceRatio.setSystem(index);
		if (control != null) {
			control.setIndex(index);
		}
	}

	/**
	 * Returns the spillway structure object that contains this gate element.
	 *
	 * @return spillway structure
	 */
	public Spillway getStructure() {
		return structure;
	}

	public int getSize() {
		return structure.getBasin2().getUnitSystem();
	}

	/**
	 * Prints the data in this instance to the specified writer.
	 *
	 * @param out
	 *            the writer to which the data will be printed
	 */
	public void print(PrintWriter out) {
		out.println("     Spillway Gate: " + getType().toString());
		if (control != null) {
			control.print(out);
		}
		out.println("     Gate Coefficient: " + gateCoefficient.format(2));
		out.println("     Orifice Coefficient: "
				+ orificeCoefficient.format(2));
		out.println("     Gate Width: " + gateWidth.format(2));
		out.println("     Number Gates: " + numberGates.format(2));
		writeDetails(out);
	}

	/**
	 * Reads instance data from the specified set of property objects, parsing
	 * for instance field values that follow the standard property layout.
	 *
	 * @param properties
	 *            a list of properties from which this instance's child elements
	 *            may be read.
	 */
	public void readProperties(List properties) {
		PropertyRecord prop;
		// One scratch value is reused; each parsed HecDouble is passed to its setter before the
		// next parse.
		ParameterValue pv = new ParameterValue();
		pv.setParseMode(2);
		for (int i = 0, size = properties.size(); i < size; i++) {
			prop = (PropertyRecord) properties.get(i);
			// Records already used are skipped, including those the control consumed below.
			// Unknown keys stay unused for other readers.
			if (!prop.used) {
				if (prop.key.equalsIgnoreCase("GateControl")) {
					prop.used = true;
					this.setControl(GateControlType.fromLabel(prop.value));
					if (control != null) {
						// The control gets the whole list, and any records it marks used are
						// skipped by this loop.
						control.readProperties(properties);
					}
				}
				else if (prop.key
						.equalsIgnoreCase("GateCoefficient")) {
					prop.used = true;
					pv.parseValue(prop.value);
					setGateCoefficient(pv.getValue());
				} else if (prop
						.key.equalsIgnoreCase("OrificeCoefficient")) {
					prop.used = true;
					pv.parseValue(prop.value);
					setOrificeCoefficient(pv.getValue());
				} else if (prop
						.key.equalsIgnoreCase("GateWidth")) {
					prop.used = true;
					pv.parseValue(prop.value);
					setGateWidth(pv.getValue());
				} else if (prop
						.key.equalsIgnoreCase("NumberGates")) {
					prop.used = true;
					pv.parseValue(prop.value);
					setNumberGates(pv.getValue());
				} else if (prop.key.equalsIgnoreCase("EndGate")) {
					prop.used = true;
					return;
				}
			}
		}
	}

	/**
	 * Asking for the current type returns the existing control and fires nothing. Otherwise the
	 * old control is disposed. Only FIXED_OPENING creates a new one, so any other type leaves
	 * control null with no event.
	 */
	public GateControl setControl(GateControlType type) {
		if (control != null) {
			if (control.getType().equals(type)) {
				return control;
			} else {
				control.dispose();
				control = null;
			}
		}
		if (type.equals(GateControlType.FIXED_OPENING)) {
			control = new GateControl2(this);
		}
		if (control != null) {
			fireControlChanged();
		}
		return control;
	}

	/**
	 * Returns a copy of the given control bound to this gate, or null if the
	 * control type cannot be copied.
	 *
	 * @param control
	 *            the control instance to copy.
	 *
	 * @return a new instance of the control's type.
	 */
	private GateControl copyControl(GateControl control) {
		// Any type other than FIXED_OPENING gives null.
		GateControl2 clonGC = null;
		if (control.getType().equals(GateControlType.FIXED_OPENING)) {
			clonGC = new GateControl2((GateControl2) control, this);
		}
		return clonGC;
	}

	/**
	 * Returns the control associated with this gate structure instance. The
	 * type of control that may be assigned varies depending on the gate
	 * structure type.
	 *
	 * @return gate control
	 */
	public GateControl getControl() {
		return control;
	}

	/**
	 * Returns the zero-base index of this gate with respect to the parent
	 * structure.
	 *
	 * @return gate index
	 */
	public int getIndex() {
		return gateIndex;
	}

	/**
	 * Runs validation checks on this data element.
	 *
	 * @return the number of problems detected in the data; 0 = valid
	 */
	public int validate() {
		int errCount = 0;
		// Refreshes the cached crest before anything relies on it.
		updateBaseElevation();
		Object objArray[] = new Object[3];

		// Message arguments are the gate index, the spillway index and the basin name.
		objArray[0] = Integer.toString(this.getIndex());
		objArray[1] = Integer.toString(this.getStructure().getIndex());
		objArray[2] = this.getStructure().getBasin2().getName();
		// Each parameter reports either undefined or invalid, never both, so each adds at most one
		// error.
		if (!gateCoefficient.isDefined()) {
			ErrorProcessor.notifyError(42900, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		} else if (gateCoefficient.checkStatus() != 0) {
			ErrorProcessor.notifyError(42901, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		}
		if (!gateWidth.isDefined()) {
			ErrorProcessor.notifyError(42902, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		} else if (gateWidth.checkStatus() != 0) {
			ErrorProcessor.notifyError(42903, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		}
		if (!orificeCoefficient.isDefined()) {
			ErrorProcessor.notifyError(42904, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		} else if (orificeCoefficient.checkStatus() != 0) {
			ErrorProcessor.notifyError(42905, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		}
		if (!numberGates.isDefined()) {
			ErrorProcessor.notifyError(42906, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		} else if (numberGates.checkStatus() != 0) {
			ErrorProcessor.notifyError(42907, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		}
		// A missing control counts as one error; otherwise the control's own count is added.
		if (control == null) {
			ErrorProcessor.notifyError(42908, objArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		} else {
			errCount += control.validate();
		}
		return errCount;
	}

	public void updateBaseElevation() {
		baseElevation = structure.getCrestElevationValue().getSiValue().value();
	}

	/**
	 * Tailwater is put 1 below the crest, so computeDischarge always takes the free-flow branch:
	 * tiRatio 0 and head measured from the crest.
	 */
	public double computeFlow(double headwaterElevation) {
		return computeDischarge(headwaterElevation, baseElevation - 1.0);
	}

	private double computeDischarge(double headwaterElev, double tailwaterElev) {
		double flow = 0;
		double tiRatio = 0, submergenceFactor = 1.0;
		double headDiff;
		double headwaterFlow = 0;
		// Submerged case: head is headwater minus tailwater, the factor is sqrt(3) ≈ 1.732, and
		// tiRatio is tailwater depth over headwater depth above the crest. Example: crest 100,
		// headwater 110, tailwater 107 gives head 3 and tiRatio 0.7. Headwater at or below the
		// crest forces tiRatio 1.
		if (tailwaterElev > baseElevation) {
			headDiff = headwaterElev - tailwaterElev;
			submergenceFactor = Math.pow(3., .5);
			if (headwaterElev > baseElevation) {
				tiRatio = (tailwaterElev - baseElevation) / (headwaterElev - baseElevation);
			} else {
				tiRatio = 1.;
			}
		} else {
			headDiff = headwaterElev - baseElevation;
		}
		// No positive head, or no positive opening, gives 0. Past this test the control must be
		// non-null.
		if (headDiff > 0) {
			double gateOpening = control.getControlValue().getSiValue().value();
			if (gateOpening > 0) {
				// hoRatio is head over opening. At 1 or below, the submerged and orifice terms
				// stay 0.
				double hoRatio = headDiff / gateOpening;
				double submergedFlow = 0;
				if (hoRatio > 1) {
					// Below 0.8 the submerged formula applies, above 0.67 the orifice formula, and
					// in between the two are blended linearly. Example: tiRatio 0.735 lies
					// halfway, so the result is their mean.
					if (tiRatio < .8) {
						submergedFlow = computeSubmergedFlow(submergenceFactor, headDiff,
								gateOpening);
					}
					if (tiRatio > .67) {
						double orificeFlow = computeOrificeFlow(headDiff,
								gateOpening);
						if (tiRatio < .8) {
							submergedFlow = interpolate(tiRatio, .67, .8,
									submergedFlow, orificeFlow);
						} else {
							submergedFlow = orificeFlow;
						}
					}
				}
				double flowSum = 0;
				// At 1.25 and above only gate flow counts. Between 1 and 1.25 it blends with the
				// spillway share; e.g. 1.125 gives the mean.
				if (hoRatio < 1.25) {
					// interpolate the calculated spillway and weir
					// discharge for the above and below specified
					// conditions.
					double Cfactor = getGateWidth().getValue().value()
							/ structure.getCrestLength().getValue().value();
					// tiRatio is positive only when tailwater is above the crest. Then
					// spillwayFlow is used with tailwater; otherwise weirFlow with headwater.
					if (tiRatio > 0) {
						headwaterFlow = Cfactor
								* structure.spillwayFlow(tailwaterElev);
					} else {
						headwaterFlow = Cfactor * structure.weirFlow(headwaterElev);
					}
					if (hoRatio > 1) {
						flowSum = interpolate(hoRatio, 1, 1.25, headwaterFlow,
								submergedFlow);
					} else {
						flowSum = headwaterFlow;
					}
				} else {
					// only the gate flow is used
					flowSum = submergedFlow;
				}
				// multiply the total flow by the number of gates
				flow = flowSum * numberGates.getValue2();
			}
		}
		return flow;
	}

	private double computeSubmergedFlow(double submergenceFactor, double headDiff,
			double gateOpening) {
		double flow = 0;
		if (headDiff > 0) {
			// Power law with user exponents on the submergence ratio, the opening and the head.
			// Gives 0 unless head is positive.
			flow = submergenceFactor * 4.42869d * gateCoefficient.getValue().value()
					* gateWidth.getSiValue().value()
					* Math.pow(submergenceRatio.getValue().value(),
							submergenceExponent.getValue2())
					* Math.pow(gateOpening, ratioExponent.getValue2())
					* Math.pow(headDiff, depthExponent.getValue2());
		}
		return flow;
	}

	private double computeOrificeFlow(double headDiff, double gateOpening) {
		double flow = 0;
		if (headDiff > 0) {
			// Flow grows with the square root of head: four times the head doubles the flow.
			flow = orificeCoefficient.getValue().value() * gateWidth.getSiValue().value()
					* gateOpening * 4.42869d * Math.pow(headDiff, .5);
		}
		return flow;
	}

	public double computeFlowBetween(double headwaterElevation,
			double tailwaterElevation) {
		return computeDischarge(headwaterElevation, tailwaterElevation);
	}

	private double interpolate(double value, double p1, double p2,
			double v1, double v2) {
		// Linear: p1 gives v1 and p2 gives v2. Values outside p1..p2 extrapolate.
		return v1 + (value - p1) / (p2 - p1) * (v2 - v1);
	}

	/**
	 * Sets the value of Gate Coefficient for this gate structure.
	 *
	 * @param newVal
	 *            new value
	 *
	 * @return status code indicating the result of the set operation.
	 */
	public int setGateCoefficient(String newVal) {
		// Text matching ignores case. An unchanged value returns 0 with no event; otherwise the
		// event fires even if parsing returns a nonzero status.
		if (gateCoefficient.toString().compareToIgnoreCase(newVal) == 0) {
			return 0;
		}
		int result = gateCoefficient.parseValue(newVal);
		fireGateCoefficientChanged();
		return result;
	}

	/**
	 * Sets the value of Gate Coefficient for this gate structure.
	 *
	 * @param newVal
	 *            new value
	 *
	 * @return status code indicating the result of the set operation.
	 */
	public int setGateCoefficient(HecDouble newVal) {
		// An equal value returns 0 without firing an event.
		if (gateCoefficient.getValue().equals(newVal)) {
			return 0;
		}
		int result = gateCoefficient.setHecValue(newVal);
		fireGateCoefficientChanged();
		return result;
	}

	/**
	 * Returns the current value of Gate Coefficient for this gate structure.
	 *
	 * @return current value
	 */
	public ParameterValue getGateCoefficient() {
		return gateCoefficient;
	}

	/**
	 * Sets the gate width value for this gate structure. This property contains
	 * the width of each gate.
	 *
	 * @param newVal
	 *            new value
	 *
	 * @return status code indicating the result of the set operation.
	 */
	public int setGateWidth(String newVal) {
		// Same rule as setGateCoefficient(String).
		if (gateWidth.toString().compareToIgnoreCase(newVal) == 0) {
			return 0;
		}
		int result = gateWidth.parseValue(newVal);
		fireGateWidthChanged();
		return result;
	}

	/**
	 * Sets the gate width value for this gate structure. This property contains
	 * the width of each gate.
	 *
	 * @param newVal
	 *            new value
	 *
	 * @return status code indicating the result of the set operation.
	 */
	public int setGateWidth(HecDouble newVal) {
		if (gateWidth.getValue().equals(newVal)) {
			return 0;
		}
		int result = gateWidth.setHecValue(newVal);
		fireGateWidthChanged();
		return result;
	}

	/**
	 * Returns the gate width value for this gate structure. This property
	 * contains the width of each gate.
	 *
	 * @return current value
	 */
	public ParameterValue getGateWidth() {
		return gateWidth;
	}

	/**
	 * Sets the number of gates at this spillway location.
	 *
	 * @param newVal
	 *            new value
	 *
	 * @return status code indicating the result of the set operation.
	 */
	public int setNumberGates(String newVal) {
		// Same rule as setGateCoefficient(String).
		if (numberGates.toString().compareToIgnoreCase(newVal) == 0) {
			return 0;
		}
		int result = numberGates.parseValue(newVal);
		fireNumberGatesChanged();
		return result;
	}

	/**
	 * Sets the number of gates at this spillway location.
	 *
	 * @param newVal
	 *            new value
	 *
	 * @return status code indicating the result of the set operation.
	 */
	public int setNumberGates(HecDouble newVal) {
		if (numberGates.getValue().equals(newVal)) {
			return 0;
		}
		int result = numberGates.setHecValue(newVal);
		fireNumberGatesChanged();
		return result;
	}

	/**
	 * Returns the number of gates at this spillway location.
	 *
	 * @return current value
	 */
	public ParameterValue getNumberGates() {
		return numberGates;
	}

	/**
	 * Sets the orifice coefficient.
	 *
	 * @param newVal
	 *            new value
	 *
	 * @return status code indicating the result of the set operation.
	 */
	public int setOrificeCoefficient(String newVal) {
		// Same rule as setGateCoefficient(String).
		if (orificeCoefficient.toString().compareToIgnoreCase(newVal) == 0) {
			return 0;
		}
		int result = orificeCoefficient.parseValue(newVal);
		fireOrificeCoefficientChanged();
		return result;
	}

	/**
	 * Sets the orifice coefficient.
	 *
	 * @param newVal
	 *            new value
	 *
	 * @return status code indicating the result of the set operation.
	 */
	public int setOrificeCoefficient(HecDouble newVal) {
		if (orificeCoefficient.getValue().equals(newVal)) {
			return 0;
		}
		int result = orificeCoefficient.setHecValue(newVal);
		fireOrificeCoefficientChanged();
		return result;
	}

	/**
	 * Returns the orifice coefficient.
	 *
	 * @return current value
	 */
	public ParameterValue getOrificeCoefficient() {
		return orificeCoefficient;
	}

	/**
	 * Notifies the parent spillway and the listeners to this gate element of
	 * a change.
	 */
	protected void fireBeforeChange() {
		// The parent spillway is told first, then the gate's listeners.
		structure.fireGateChanged(this);
		List localListeners;
		synchronized (listeners) {
			// Snapshot under the lock and notify outside it, so callbacks can add or remove
			// listeners without a ConcurrentModificationException.
			localListeners = new ArrayList(listeners);
		}
		Iterator li = localListeners.iterator();
		while (li.hasNext()) {
			((GateListenerBase) li.next()).onBeforeChange();
		}
	}

	/**
	 * Notifies listeners to this gate element that it has been modified.
	 */
	protected void fireAfterChange() {
		// Runs the before-change notice first, so each listener gets onBeforeChange and then
		// onAfterChange.
		fireBeforeChange();
		List localListeners;
		synchronized (listeners) {
			localListeners = new ArrayList(listeners);
		}
		Iterator li = localListeners.iterator();
		while (li.hasNext()) {
			((GateListenerBase) li.next()).onAfterChange();
		}
	}

	/**
	 * Notifies listeners that a new control object was assigned to this gate.
	 */
	protected void fireControlChanged() {
		fireBeforeChange();
		List localListeners;
		synchronized (listeners) {
			localListeners = new ArrayList(listeners);
		}
		Iterator li = localListeners.iterator();
		while (li.hasNext()) {
			((GateListenerBase) li.next()).onControlSet(control);
		}
	}

	/**
	 * Notifies listeners that the gate coefficient has changed.
	 */
	protected void fireGateCoefficientChanged() {
		fireBeforeChange();
		List localListeners;
		synchronized (listeners) {
			localListeners = new ArrayList(listeners);
		}
		// Listeners receive a new ParameterValue built from the field, not the field itself.
		ParameterValue pv = new ParameterValue(gateCoefficient);
		Iterator li = localListeners.iterator();
		while (li.hasNext()) {
			((GateListenerBase) li.next()).onGateCoefficientChanged(pv);
		}
	}

	/**
	 * Notifies listeners that the gate width has changed.
	 */
	protected void fireGateWidthChanged() {
		fireBeforeChange();
		List localListeners;
		synchronized (listeners) {
			localListeners = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(gateWidth);
		Iterator li = localListeners.iterator();
		while (li.hasNext()) {
			((GateListenerBase) li.next()).onGateWidthChanged(pv);
		}
	}

	/**
	 * Notifies listeners that the crest length or crest elevation of the spillway has changed.
	 */
	protected void fireCrestChanged(ParameterValue crest, boolean length) {
		List localListeners;
		synchronized (listeners) {
			localListeners = new ArrayList(listeners);
		}
		Iterator li = localListeners.iterator();
		while (li.hasNext()) {
			GateListenerBase listener = (GateListenerBase) li.next();
			if (length) listener.onCrestLengthChanged(crest);
			else listener.onCrestElevationChanged(crest);
		}
	}

	/**
	 * Notifies listeners that the orifice coefficient has changed.
	 */
	protected void fireOrificeCoefficientChanged() {
		fireBeforeChange();
		List localListeners;
		synchronized (listeners) {
			localListeners = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(orificeCoefficient);
		Iterator li = localListeners.iterator();
		while (li.hasNext()) {
			((GateListenerBase) li.next()).onOrificeCoefficientChanged(pv);
		}
	}

	/**
	 * Notifies listeners that the number of gates has changed.
	 */
	protected void fireNumberGatesChanged() {
		fireBeforeChange();
		List localListeners;
		synchronized (listeners) {
			localListeners = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(numberGates);
		Iterator li = localListeners.iterator();
		while (li.hasNext()) {
			((GateListenerBase) li.next()).onNumberGatesChanged(pv);
		}
	}

	/** Overridden by the methods that use it; does nothing here. */
	public void writeDetails(PrintWriter writer) {
	}
}
