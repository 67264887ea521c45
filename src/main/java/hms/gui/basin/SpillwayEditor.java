/*
 * Builds a grid of label and field rows from the spillway's current values, then listens to the
 * gate spinner. Spinner changes edit the spillway at once, while the text fields are parsed into
 * it only when isEditorValid is called. The spillway and the closed flag are shared by all
 * methods; once release sets closed, later spinner events and validation leave the spillway
 * untouched.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.ValueField;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.BroadCrestedSpillway;
import hms.model.basin.hydraulics.GateType;
import hms.model.basin.hydraulics.Spillway;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor of one spillway of an outflow structures reservoir: its crest length and elevation and
 * the weir coefficient of a broad-crested spillway, set when the tab is left, and the number of
 * its gates. A count spun up appends sluice gates, spun down removes the last gates, as the
 * reservoir's tab does with its structure counts; each gate's values are typed in its own tab
 * (GateEditor).
 */
public class SpillwayEditor extends ElementPanel<ReservoirElement> implements ChangeListener {
	protected Spillway spillway;
	public final SpinnerField gateCountSpinner = new SpinnerField();
	protected ValueField coefficientField = new ValueField();
	protected ValueField crestLengthField = new ValueField();
	protected ValueField crestElevationField = new ValueField();

	public SpillwayEditor(Spillway spillway) {
		super(spillway.getBasin2(), null);
		this.spillway = spillway;
		setLayout(new GridBagLayout());
		// The count may range from 0 to 20; the spinner shows the current gate count and also
		// keeps it as its initial value.
		gateCountSpinner.setRange(0, 20);
		gateCountSpinner.setValue(Integer.valueOf(spillway.gateCount()));
		gateCountSpinner.setInitialValue(spillway.gateCount());
		add(new JLabel(Messages.getString("ElementReservoir_Gate_Count_L")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 6, 0, 6), 0, 0));
		add(gateCountSpinner, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 6, 0, 6), 0, 0));
		crestLengthField.setInitialText(spillway.getCrestLength().toString());
		crestElevationField.setInitialText(spillway.getCrestElevationValue().toString());
		addRow(2, "RXS_CrestLength_L", crestLengthField);
		addRow(3, "RXS_CrestElevation_L", crestElevationField);
		// Only a broad-crested spillway gets a coefficient row; for other spillways row 1 stays
		// empty.
		if (spillway instanceof BroadCrestedSpillway) {
			coefficientField.setInitialText(((BroadCrestedSpillway) spillway).getCoefficientValue().toString());
			add(new JLabel(Messages.getString("RBS_Coefficient_L")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 6, 0, 6), 0, 0));
			add(coefficientField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(4, 6, 0, 6), 0, 0));
		}
		// An empty label in row 4 with vertical weight 1.0 takes the extra height, keeping the
		// rows at the top.
		add(new JLabel(), new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The listener is added last so that setting the spinner's starting value above does not
		// add or remove gates.
		gateCountSpinner.addChangeListener(this);
	}

	private void addRow(int row, String key, java.awt.Component field) {
		add(new JLabel(Messages.getString(key)), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 6, 0, 6), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 6, 0, 6), 0, 0));
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (closed) {
			return;
		}
		// Each loop relies on setGate and removeGate changing gateCount. For example, going from 2
		// to 4 calls setGate with 3 then 4; going from 4 to 2 removes gate 4 then gate 3, each
		// time the last one.
		int value = ((Integer) gateCountSpinner.getValue()).intValue();
		while (spillway.gateCount() < value) {
			spillway.setGate(GateType.SLUICE, spillway.gateCount() + 1);
		}
		while (spillway.gateCount() > value) {
			spillway.removeGate(spillway.gateCount());
		}
	}

	@Override
	public boolean isEditorValid() {
		if (closed) {
			return true;
		}
		// Every setter runs even after one fails, so each field is tried, and the returned error
		// counts are summed; only a total of zero is valid.
		int errors = spillway.setCrestLength(crestLengthField.getText());
		errors += spillway.setCrestElevation(crestElevationField.getText());
		if (spillway instanceof BroadCrestedSpillway) {
			errors += ((BroadCrestedSpillway) spillway).setCoefficient(coefficientField.getText());
		}
		return errors == 0;
	}

	@Override
	public void release() {
		closed = true;
		gateCountSpinner.removeChangeListener(this);
	}
}
