/*
 * Builds a form that edits one head-discharge pump and writes the typed values back to it. The
 * constructor fills the two choice lists, lays out ten label-and-field rows, and loads the pump's
 * values. Some values go straight into their fields. Others are queued on the event dispatch
 * thread so they apply after construction. When the tab is left, isEditorValid copies every field
 * to the pump and sums the error counts the setters return. Once release has set the flag,
 * isEditorValid writes nothing.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.HeadDischargePump;
import hms.model.data.DataManager;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Editor of a head-discharge pump: the flow direction, the head-discharge table choice and the
 * pump's elevations, times, count and head loss. The queued tasks skip their work once the editor
 * is released; the values typed are set on the pump when the tab is left.
 */
public class PumpEditor extends ElementPanel<ReservoirElement> {
	protected HeadDischargePump pump;
	/** The chosen table; null while none is chosen. */
	protected Object selection;
	protected ChoiceBox directionBox = new ChoiceBox();
	protected ChoiceBox listBox = new ChoiceBox();
	protected JButton listButton = new JButton();
	protected JButton browseButton = new JButton();
	/** Intake elevation. */
	protected ValueField primaryField = new ValueField();
	/** Discharge elevation. */
	protected ValueField secondaryField = new ValueField();
	/** Switch-on elevation. */
	protected ValueField rangeField = new ValueField();
	/** Switch-off elevation. */
	protected ValueField typeField = new ValueField();
	/** Minimum run time. */
	protected ValueField descriptionField = new ValueField();
	/** Minimum rest time. */
	protected ValueField unitsField = new ValueField();
	/** Number of pumps. */
	protected ValueField valueField = new ValueField();
	/** Equipment head loss. */
	protected ValueField noteField = new ValueField();

	public PumpEditor(HeadDischargePump pump) {
		super();
		this.pump = pump;
		directionBox.addItem(Messages.getString("RHD_DirectionMain"));
		directionBox.addItem(Messages.getString("RHD_DirectionAuxillary"));
		listBox.addItem("");
		// A blank item goes first so that a pump with no table can show an empty choice. The
		// stage-flow table names follow in the order the data manager returns them.
		for (Iterator it = DataManager.findPairedDatas(PairedDataType.STAGE_FLOW_TABLE).iterator(); it.hasNext();) {
			listBox.addItem(((PairedData) it.next()).getName());
		}
		// An empty table name leaves selection null, and any non-empty name is kept as the
		// selection.
		selection = pump.getTableName().length() > 0 ? pump.getTableName() : null;
		// Selected and saved item are set to the same name so the box starts with no pending
		// change. An empty name picks the blank first item.
		listBox.setSelectedItem(pump.getTableName());
		listBox.setSavedItem(pump.getTableName());
		setLayout(new GridBagLayout());
		// After the ten addRow calls row is 10. The filler label goes into that row with weighty
		// 1.0, so it takes the spare height and keeps the rows packed at the top.
		int row = 0;
		addRow(row++, "RHD_Direction_L", directionBox);
		addRow(row++, "RHD_NumberPumps_L", valueField);
		addRow(row++, "RHD_IntakeElevation_L", primaryField);
		addRow(row++, "RHD_DischargeElevation_L", secondaryField);
		addRow(row++, "RHD_SwitchOnElevation_L", rangeField);
		addRow(row++, "RHD_SwitchOffElevation_L", typeField);
		addRow(row++, "RHD_MinimumRunTime_L", descriptionField);
		addRow(row++, "RHD_MinimumRestTime_L", unitsField);
		addRow(row++, "RHD_Table_L", listBox);
		addRow(row++, "RHD_HeadLoss_L", noteField);
		add(new JLabel(), new GridBagConstraints(0, row, 2, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Queued tasks run after the constructor returns, in the order queued. The flag is true
		// for a non-diversion pump, which matches index 0 being the main direction in
		// isEditorValid.
		SwingUtilities.invokeLater(new DirectionSelectTask(this, !pump.isDiversion()));
		SwingUtilities.invokeLater(new TextUpdateTask(this, pump.getIntakeElevation().toString()));
		SwingUtilities.invokeLater(new SecondTextUpdateTask(this, pump.getDischargeElevation().toString()));
		rangeField.setInitialText(pump.getSwitchOnElevation().toString());
		typeField.setInitialText(pump.getSwitchOffElevation().toString());
		descriptionField.setInitialText(pump.getMinimumRunTime().toString());
		unitsField.setInitialText(pump.getMinimumRestTime().toString());
		valueField.setInitialText(pump.getNumberOfPumps().toString());
		noteField.setInitialText(pump.getHeadLoss().toString());
		SwingUtilities.invokeLater(new ControlsEnabledTask(this, true));
	}

	/**
	 * The label sits in column 0 with no weight. The field sits in column 1 with weightx 1.0 and
	 * horizontal fill, so only the fields widen with the panel.
	 */
	private void addRow(int row, String key, java.awt.Component field) {
		add(new JLabel(Messages.getString(key)), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 6, 0, 6), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 6, 0, 6), 0, 0));
	}

	/** Sets the values typed on the pump. */
	@Override
	public boolean isEditorValid() {
		// After release the pump is left untouched and the tab may still close.
		if (released) {
			return true;
		}
		// Index 1, the auxiliary direction, marks the pump as a diversion.
		pump.setDiversion(directionBox.getSelectedIndex() == 1);
		// Choosing the blank item stores an empty table name.
		pump.setTableName(String.valueOf(listBox.getSelectedItem()));
		// Every setter runs even after an earlier one reports errors, so each field is applied
		// before the total is checked. For example, counts of 0, 1 and 0 give 1, and the editor
		// reports invalid.
		int errors = pump.setIntakeElevation(primaryField.getText());
		errors += pump.setDischargeElevation(secondaryField.getText());
		errors += pump.setSwitchOnElevation(rangeField.getText());
		errors += pump.setSwitchOffElevation(typeField.getText());
		errors += pump.setMinimumRunTime(descriptionField.getText());
		errors += pump.setMinimumRestTime(unitsField.getText());
		errors += pump.setNumberOfPumps(valueField.getText());
		errors += pump.setStringValue(noteField.getText());
		return errors == 0;
	}

	@Override
	public void release() {
		released = true;
	}
}
