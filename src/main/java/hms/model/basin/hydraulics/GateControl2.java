/*
 * Fixed-opening gate control that keeps the gate opening in one ParameterValue. readProperties,
 * copyFrom and the two setters change that value, and each real change goes through
 * notifyListeners, which fires the generic change and then calls onParameterChanged on every
 * GateControlListener2. validate reports a missing or invalid opening against the gate, its
 * structure and the basin name.
 */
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
 * The fixed opening type of gate control.
 */
public class GateControl2 extends GateControl {
	/**
	 * Gate opening
	 */
	protected ParameterValue parameter;

	public GateControl2(GateStructure gate) {
		super(gate);
		// The opening is typed as a gate opening and takes the gate's size as its second
		// constructor argument.
		parameter = new ParameterValue(Constants.GATE_OPENING_TYPE, gate.getSize());
	}

	public GateControl2(GateControl2 master, GateStructure gate) {
		super(master, gate);
		parameter = new ParameterValue(master.parameter);
	}

	@Override
	public GateControlType getType() {
		return GateControlType.FIXED_OPENING;
	}

	/**
	 * Validates this gate control.
	 * @return The number of errors encountered during validation.
	 */
	@Override
	public int validate() {
		int numErrors = 0;

		// The error arguments are the gate index, the owning structure's index and the basin name.
		Object[] args = new Object[3];
		args[0] = Integer.toString(gate.getIndex());
		args[1] = Integer.toString(gate.getStructure().getIndex());
		args[2] = gate.getStructure().getBasin2().getName();

		// Reports at most one error: 42950 when the opening is undefined, or 42951 when
		// checkStatus is nonzero.
		if (!parameter.isDefined()) {
			ErrorProcessor.notifyError(42950, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			numErrors++;
		} else if (parameter.checkStatus() != 0) {
			ErrorProcessor.notifyError(42951, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			numErrors++;
		}

		return numErrors;
	}

	@Override
	public ParameterValue getControlValue() {
		return parameter;
	}

	@Override
	public void setIndex(int index) {
		// The index is passed to the parameter's setSystem; the control keeps no index field of
		// its own.
		parameter.setSystem(index);
	}

	@Override
	public void copyFrom(GateControl master) {
		// A master of any other type is ignored. The value goes through setDoubleValue, so
		// listeners hear about it only when the value differs.
		if (master instanceof GateControl2) {
			GateControl2 master2 = (GateControl2) master;
			setDoubleValue(master2.getControlValue().getValue());
		}
	}

	@Override
	public void readProperties(List items) {
		PropertyRecord property;
		boolean done = false;
		ParameterValue pv = new ParameterValue();
		int len;

		pv.setParseMode(2);
		len = items.size();
		// One mode-2 parser is reused for every GateOpening record. The loop ends at the first
		// unused EndGateControl, so records after it are left for other readers.
		for (int p = 0; !done && p < len; ++p) {
			property = (PropertyRecord) items.get(p);
			if (property.used)
				continue;
			if (property.key.compareToIgnoreCase("GateOpening") == 0) {
				pv.parseValue(property.value);
				setDoubleValue(pv.getValue());
				property.used = true;
			} else if (property.key.compareToIgnoreCase("EndGateControl") == 0) {
				done = true;
				property.used = true;
			}
		}
	}

	@Override
	public void print(PrintWriter str) {
		str.println("     Gate Control: " + getType().toString());
		str.println("     Gate Opening: " + parameter.format(2));
		str.println("     End Gate Control:");
	}

	public int setStringValue(String def) {
		// Text equal to the current string, ignoring case, returns 0 without parsing or notifying.
		// Otherwise listeners are notified even when parsing reports errors.
		if (parameter.toString().compareToIgnoreCase(def) == 0) {
			return 0;
		}

		int numErrors = parameter.parseValue(def);
		notifyListeners();
		return numErrors;
	}

	public int setDoubleValue(HecDouble val2) {
		// An equal value returns 0 with no notification; any other value is stored and then
		// announced.
		if (parameter.getValue().equals(val2)) {
			return 0;
		}

		int numErrors = parameter.setHecValue(val2);
		notifyListeners();
		return numErrors;
	}

	private void notifyListeners() {
		GateControlListener2 listener2;
		fireChanged();

		List list;
		// The listener list is copied under its lock, and the callbacks run on the copy outside
		// the lock.
		synchronized (listeners) {
			list = new ArrayList(listeners);
		}

		// All listeners receive the same ParameterValue built here from the current opening.
		ParameterValue pv = new ParameterValue(parameter);

		for (Iterator i = list.iterator(); i.hasNext();) {
			try {
				// Listeners that are not GateControlListener2 fail the cast and are skipped.
				listener2 = (GateControlListener2) i.next();
				listener2.onParameterChanged(pv);
			} catch (ClassCastException ex) {
				// Ignore
			}
		}
	}
}
