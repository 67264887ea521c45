/*
 * Edits a lateral weir diverter in a two-column grid of three value fields and two stage-flow
 * table choices. The constructor fills both combos, lays out the rows and then queues refreshes
 * that copy the diverter's current values into the widgets. isModified asks each widget whether it
 * differs from its saved value, and applyChanges pushes all five values back. dispose marks the
 * panel closed and detaches the listener.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.LateralWeirDiverter;
import hms.model.data.DataManager;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Lateral weir tab of a diversion: the weir coefficient, elevation and length and the diverter
 * and tailwater rating tables. The diverter listener shows each value the model changes; the
 * values typed are set on the diverter when the focus leaves them.
 */
public class LateralWeirPanel extends ElementPanel<Diversion> {
	protected ValueField coefficientField = new ValueField();
	protected ValueField elevationField = new ValueField();
	protected ValueField lengthField = new ValueField();
	protected ChoiceBox diverterTableCombo = new ChoiceBox();
	protected ChoiceBox tailwaterTableCombo = new ChoiceBox();

	private LateralWeirDiverter diverter;
	private DiversionListener diverterListener;

	public LateralWeirPanel(Diversion diversion, BasinModel model) {
		super(diversion, model);
		// The diversion's diverter must be a LateralWeirDiverter, or this cast throws
		// ClassCastException.
		diverter = (LateralWeirDiverter) diversion.getDiverter();
		diverterListener = new DiversionListener(this, this, diverter);
		// Both combos get the same list: an empty first entry, then every stage-flow table name in
		// the order findPairedDatas returns them. For example, tables T1 and T2 give ["", "T1",
		// "T2"].
		for (ChoiceBox combo : new ChoiceBox[] { diverterTableCombo, tailwaterTableCombo }) {
			combo.addItem("");
			for (Iterator it = DataManager.findPairedDatas(PairedDataType.STAGE_FLOW_TABLE).iterator(); it.hasNext();) {
				combo.addItem(((PairedData) it.next()).getName());
			}
		}
		buildComponents();
		setLayout(new GridBagLayout());
		addRow(0, headerLeft, headerCenter);
		addRow(1, new JLabel(Messages.getString("DLW_Coefficient_L")), coefficientField);
		addRow(2, new JLabel(Messages.getString("DLW_Elevation_L")), elevationField);
		addRow(3, new JLabel(Messages.getString("DLW_Length_L")), lengthField);
		addRow(4, new JLabel(Messages.getString("DLW_DiverterTable_L")), diverterTableCombo);
		addRow(5, new JLabel(Messages.getString("DLW_TailwaterTable_L")), tailwaterTableCombo);
		// This empty label spans both columns with weighty 1.0 and takes the spare height, so the
		// rows stay packed at the top.
		add(new JLabel(), new GridBagConstraints(0, 6, 2, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Refreshes run only after the widgets are in place, because each one writes into a field
		// or combo.
		refreshCoefficient();
		refreshElevation();
		refreshLength();
		refreshDiverterTable(false);
		refreshTailwaterTable(false);
	}

	@Override
	public void dispose() {
		// Only the model listener is detached; the widgets keep whatever they last showed.
		closed = true;
		diverterListener.detach();
	}

	private void addRow(int row, Component label, Component field) {
		add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 6, 0, 6), 0, 0));
		// The field column has weightx 1.0 and the label column 0.0, so only the fields widen with
		// the panel.
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 6, 0, 6), 0, 0));
	}

	@Override
	public boolean isModified(ChangeFlags flags) {
		// Any single changed widget is enough, and the flags argument is not consulted.
		return coefficientField.isModified() || elevationField.isModified() || lengthField.isModified()
				|| diverterTableCombo.isModified() || tailwaterTableCombo.isModified();
	}

	/** Sets the values typed and the tables chosen on the diverter. */
	@Override
	public boolean applyChanges() {
		// Each setter returns an error count and all five are always called, so a bad value in one
		// field does not stop the others being set. For example, one rejected coefficient with the
		// rest accepted gives errors == 1, and the method returns false.
		int errors = diverter.setWeirCoefficient(coefficientField.getText());
		errors += diverter.setWeirElevation(elevationField.getText());
		errors += diverter.setWeirLength(lengthField.getText());
		// Choosing the empty first entry passes an empty table name.
		errors += diverter.setDiverterTableName(String.valueOf(diverterTableCombo.getSelectedItem()));
		errors += diverter.setTailwaterTableName(String.valueOf(tailwaterTableCombo.getSelectedItem()));
		return errors == 0;
	}

	void refreshCoefficient() {
		// The diverter's value is read now as text, and the field is set later on the event
		// thread.
		SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(coefficientField, diverter.getWeirCoefficient().toString()));
	}

	void refreshElevation() {
		SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(elevationField, diverter.getWeirElevation().toString()));
	}

	void refreshLength() {
		SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(lengthField, diverter.getWeirLength().toString()));
	}

	void refreshDiverterTable(boolean now) {
		// The table name is read from the diverter when the task is built, not when it runs.
		ShapeEditorBase.run(new SelectTask(diverterTableCombo, diverter.getDiverterTableName()), now);
	}

	void refreshTailwaterTable(boolean now) {
		ShapeEditorBase.run(new SelectTask(tailwaterTableCombo, diverter.getTailwaterTableName()), now);
	}

	/** Selects a table name and keeps it as the saved choice. */
	static class SelectTask implements Runnable {
		private final ChoiceBox combo;
		private final String name;

		SelectTask(ChoiceBox combo, String name) {
			this.combo = combo;
			this.name = name;
		}

		public void run() {
			// The same name also becomes the saved item, so a value that came from the diverter is
			// the baseline rather than an edit.
			combo.setSelectedItem(name);
			combo.setSavedItem(name);
		}
	}
}
