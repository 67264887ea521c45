/*
 * Builds a four-row form for one orifice and fills each field from the matching orifice getter.
 * Typed input takes effect only in isEditorValid, which passes each field's text to the orifice
 * setter and checks the combined result. Once release has run, isEditorValid stops writing and
 * reports valid.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.widgets.ValueField;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.Orifice;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Editor of an orifice outlet of an outflow structures reservoir: its center elevation, area,
 * discharge coefficient and number of barrels, set on the orifice when the tab is left.
 */
public class OutletEditor extends ElementPanel<ReservoirElement> {
	protected Orifice orifice;
	protected ValueField centerElevationField = new ValueField();
	protected ValueField areaField = new ValueField();
	protected ValueField coefficientField = new ValueField();
	protected ValueField barrelsField = new ValueField();

	public OutletEditor(Orifice orifice) {
		super();
		this.orifice = orifice;
		setLayout(new GridBagLayout());
		int row = 0;
		addRow(row++, "ROR_CenterElevation_L", centerElevationField);
		addRow(row++, "ROR_Area_L", areaField);
		addRow(row++, "ROR_Coefficient_L", coefficientField);
		addRow(row++, "ROR_NumberBarrels_L", barrelsField);
		// An empty label in row 4 with vertical weight 1.0 takes the spare height, so the four
		// rows stay at the top.
		add(new JLabel(), new GridBagConstraints(0, row, 2, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		centerElevationField.setInitialText(orifice.getCenterElev().toString());
		areaField.setInitialText(orifice.getCrossSectionArea().toString());
		coefficientField.setInitialText(orifice.getDischargeCoefficient().toString());
		barrelsField.setInitialText(orifice.getNumberBarrels().toString());
	}

	/**
	 * The label goes in column 0 with no weight. The field goes in column 1 with horizontal weight
	 * 1.0 and stretches to fill the width. Both get 4 pixels above and 6 at each side.
	 */
	private void addRow(int row, String key, java.awt.Component field) {
		add(new JLabel(Messages.getString(key)), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 6, 0, 6), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 6, 0, 6), 0, 0));
	}

	/** Sets the values typed on the orifice. */
	@Override
	public boolean isEditorValid() {
		if (released) {
			return true;
		}
		// All four setters run even when one fails, and their int results are added. The form is
		// valid only when the total is 0; for example, 0 + 1 + 0 + 0 = 1 gives false.
		int errors = orifice.setCenterElev(centerElevationField.getText());
		errors += orifice.setCrossSectionArea(areaField.getText());
		errors += orifice.setDischargeCoefficient(coefficientField.getText());
		errors += orifice.setNumberBarrels(barrelsField.getText());
		return errors == 0;
	}

	@Override
	public void release() {
		released = true;
	}
}
