/*
 * Ties a calibration variable to a basin computation point looked up by name. setName attaches an
 * ElementRelay to that element, so matching parameter changes update the default value.
 * parseFields reads fields up to EndCalibrationVariable and then syncs from the element's current
 * parameters. Values are read from the element's computed flow and written back with setFlowFor.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.data.DataUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class ElementVariable extends CalibrationVariable {
	private ElementRelay relay;

	public ElementVariable(CalibrationParameters parameters) {
		super(parameters);
	}

	@Override
	public void dispose() {
		super.dispose();

		if (relay != null) {
			relay.detach();
			relay = null;
		}
	}

	@Override
	public CalibrationVariableType getVariableType() {
		return CalibrationVariableType.ELEMENT;
	}

	protected void updateIfMatch(ModelParameter modelParameter) {
		// The parameter must match both the type and the index, so a parameter of the same type at
		// another index is ignored.
		if (getCalibrationVariable().getType().equals(modelParameter.getType())
				&& getCalibrationVariable().getIndex() == modelParameter.getIndex()) {
			setDefaultValue(modelParameter.getValue());
		}
	}

	@Override
	public int valueIndex(HecDouble item) {
		CalibrationParameters parameters = getBasin();
		ParameterValue data = getDefaultValue();
		// The item is stored in the default value and then read back through its string form. The
		// HecDouble passed on is therefore the formatted value, not the raw item.
		data.setHecValue(item);
		HecDouble result = new HecDouble(data.toString());
		int i = 0;
		return parameters.findComputationPoint(getName()).setFlowFor(getCalibrationVariable(), result);
	}

	@Override
	public ParameterValue getParameterValue() {
		// Works on a copy and replaces it with the element's computed flow only when the copy is
		// defined. The result is then copied back, so the default value follows the element.
		ParameterValue parameter = new ParameterValue(getDefaultValue());
		if (parameter.isDefined()) {
			parameter.setHecValue(getBasin().findComputationPoint(getName())
					.computeFlowFor(getCalibrationVariable()).getValue());
		}
		getDefaultValue().copyFrom(parameter);
		return parameter;
	}

	@Override
	public void setName(String s) {
		super.setName(s);
		// The old relay is dropped before the lookup. An empty name, or one with no matching
		// element, therefore leaves no relay at all.
		if (relay != null) {
			relay.detach();
			relay = null;
		}
		if (getName() != null && getName().length() > 0) {
			BasinComponent component = getBasin().findComputationPoint(getName());
			if (component != null) {
				relay = new ElementRelay(this, this, component);
			}
		}
	}

	@Override
	public void setMethodNames(String oldName, String newName) {
		// The variable is renamed only when its name matches oldName under the data name
		// comparator. setName then re-attaches the relay to the renamed element.
		if (DataUtil.getNameComparator().equals(getName(), oldName)) {
			setName(newName);
		}
	}

	@Override
	public void printDetails(PrintWriter stream) {
		super.printDetails(stream);
		stream.println("     Element Name: " + getName());
		stream.println("     End Calibration Variable:");
	}

	@Override
	public void parseFields(List list) {
		super.parseFields(list);
		Iterator propertyrecord = list.iterator();
		while (propertyrecord.hasNext()) {
			PropertyRecord item = (PropertyRecord) propertyrecord.next();
			if (!item.used) {
				if (item.key.equalsIgnoreCase("ElementName")) {
					item.used = true;
					setName(item.value);
				} else if (item.key.equalsIgnoreCase("EndCalibrationVariable")) {
					item.used = true;
					break;
				}
			}
		}
		// The value comes from the element's own parameter, as when the parameter is chosen.
		BasinComponent component = getBasin().findComputationPoint(getName());
		if (component != null) {
			for (Iterator it = component.getOtherItems().iterator(); it.hasNext(); ) {
				updateIfMatch((ModelParameter) it.next());
			}
		}
	}
}
