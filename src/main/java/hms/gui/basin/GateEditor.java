/*
 * Edits a single gate of a reservoir spillway. Listeners on the spillway, on a trunnion or simple
 * gate and on the gate's control call back into the refresh methods and the static handlers below.
 * Most refreshes queue one task per field with SwingUtilities.invokeLater, but the gate width and
 * orifice coefficient are set directly. isEditorValid writes the fields back and sums the errors.
 * release marks the panel closed and drops each listener it made.
 */
package hms.gui.basin;

import hms.Messages;
import hms.ParameterValue;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.ValueField;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.GateControl;
import hms.model.basin.hydraulics.GateControl2;
import hms.model.basin.hydraulics.GateControlType;
import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.hydraulics.GateType;
import hms.model.basin.hydraulics.SimpleGate;
import hms.model.basin.hydraulics.Spillway;
import hms.model.basin.hydraulics.TrunnionGate;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Editor of one spillway gate: the gate method and its control, the count, crest and width of a
 * sluice gate, and the trunnion, opening, flow and exponent fields of a radial gate. The model
 * listeners call the refresh methods, which queue the field updates on the event thread. The
 * values typed are set on the gate, its control and its spillway when the tab is left.
 */
public class GateEditor extends ElementPanel<ReservoirElement> {
	/**
	 * The gate is fixed for the panel's life. The control follows the gate's current control and
	 * can be null.
	 */
	protected GateStructure gate;
	protected GateControl control;
	protected JLabel elementLabel = new JLabel();
	protected ChoiceBox methodCombo = new ChoiceBox();
	protected ChoiceBox controlCombo = new ChoiceBox();
	protected SpinnerField spinner = new SpinnerField();
	protected ValueField crestLengthField = new ValueField();
	protected ValueField crestElevationField = new ValueField();
	protected ValueField gateWidthField = new ValueField();
	protected ValueField trunnionField = new ValueField();
	protected ValueField openingField = new ValueField();
	protected ValueField maxOpeningField = new ValueField();
	protected ValueField flowField = new ValueField();
	protected ValueField trunnionHeightField = new ValueField();
	protected ValueField trunnionExponentField = new ValueField();
	protected ValueField openingExponentField = new ValueField();
	protected ValueField headExponentField = new ValueField();
	protected ValueField fixedOpeningField = new ValueField();

	private ForwardingSpillwayListener spillwayListener;
	private ForwardingGateListener gateListener;
	private ForwardingSimpleGateListener simpleGateListener;
	private ForwardingControlListener controlListener;

	public GateEditor(GateStructure gate) {
		// The panel edits the spillway's basin element and is given no basin model.
		super(gate.getStructure().getBasin2(), null);
		this.gate = gate;
		Spillway spillway = gate.getStructure();
		// Radial is the first item and sluice the second; isEditorValid compares the selection
		// with the radial text to choose the type.
		methodCombo.addItem(Messages.getMessage("RXS_GateMethod_Radial"));
		methodCombo.addItem(Messages.getMessage("RXS_GateMethod_Sluice"));
		controlCombo.addItem(Messages.getMessage("RXS_ControlMethod_Fixed"));
		// The gate count is kept between 1 and 100.
		spinner.setRange(1, 100);
		setLayout(new GridBagLayout());
		int row = 0;
		addRow(row++, "RXS_Element_L", elementLabel);
		addRow(row++, "RXS_GateMethod_L", methodCombo);
		addRow(row++, "RXS_ControlMethod_L", controlCombo);
		addRow(row++, "RXS_FixedOpening_L", fixedOpeningField);
		addRow(row++, "RXS_NumberGates_L", spinner);
		addRow(row++, "RXS_GateWidth_L", gateWidthField);
		addRow(row++, "RXS_GateCoefficient_L", flowField);
		addRow(row++, "RXS_OrificeCoefficient_L", openingField);
		addRow(row++, "RXS_CrestLength_L", crestLengthField);
		addRow(row++, "RXS_CrestElevation_L", crestElevationField);
		// The four trunnion rows are added only for a trunnion gate, so the filler row below lands
		// at row 10, or at row 14 for a trunnion gate.
		if (gate instanceof TrunnionGate) {
			addRow(row++, "RXS_TrunnionHeight_L", trunnionHeightField);
			addRow(row++, "RXS_TrunnionExponent_L", trunnionExponentField);
			addRow(row++, "RXS_OpeningExponent_L", openingExponentField);
			addRow(row++, "RXS_HeadExponent_L", headExponentField);
		}
		// An empty label spanning both columns with vertical weight 1.0 takes up the spare height,
		// which keeps the rows at the top.
		add(new JLabel(), new GridBagConstraints(0, row, 2, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		spillwayListener = new ForwardingSpillwayListener(this, this, spillway);
		// At most one gate listener is made. gateListener stays null for any gate that is not a
		// trunnion gate, which also stops the trunnion refreshes below from running.
		if (gate instanceof TrunnionGate) {
			gateListener = new ForwardingGateListener(this, this, (TrunnionGate) gate);
		} else if (gate instanceof SimpleGate) {
			simpleGateListener = new ForwardingSimpleGateListener(this, this, (SimpleGate) gate);
		}
		// The current control takes the same path as a later change, so it is listened to and
		// shown.
		onControlChanged(this, gate.getControl());
		SwingUtilities.invokeLater(new SetElementLabelTextTask(this, spillway.getBasin2().getName()));
		SwingUtilities.invokeLater(new ApplyLossMethodSelectionTask(this, gate.getType()));
		refreshCrestLength();
		refreshCrestElevation();
		refreshGateWidth();
		refreshGateCount();
		refreshFlow();
		refreshOpening();
		if (gateListener != null) {
			refreshTrunnionHeight();
			refreshTrunnionExponent();
			refreshOpeningExponent();
			refreshHeadExponent();
		}
	}

	/** Takes the gate's new control: listens to it and shows its method and value. */
	static void onControlChanged(GateEditor target, GateControl control) {
		// The old control's listener is released before the control is replaced, so the panel
		// never listens to two controls.
		if (target.controlListener != null) {
			target.controlListener.release();
			target.controlListener = null;
		}
		target.control = control;
		// Only a GateControl2 gets a listener; any other control is still stored and shown.
		if (control instanceof GateControl2) {
			target.controlListener = new ForwardingControlListener(target, target, (GateControl2) control);
		}
		// refreshParameter reads the control, so it runs only when one is present. A null control
		// leaves the fixed opening field untouched.
		if (control != null) {
			SwingUtilities.invokeLater(new ApplyControlMethodFixedTask(target, control.getType()));
			target.refreshParameter();
		}
	}

	/** The gate was cleared from the spillway: its fields can no longer be edited. */
	static void onGateChanged(GateEditor target, GateStructure gate) {
		// Events about other gates of the same spillway are ignored.
		if (gate.equals(target.gate)) {
			SwingUtilities.invokeLater(new ApplyMethodEnabledTask(target, false));
		}
	}

	private void addRow(int row, String key, java.awt.Component field) {
		add(new JLabel(Messages.getString(key)), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 6, 0, 6), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 6, 0, 6), 0, 0));
	}

	/**
	 * Sets the values typed on the gate: a method chosen anew replaces the gate in its spillway
	 * (its node then opens the new gate), else the control and the gate's, the trunnion's and the
	 * spillway's values follow the fields. The model's listeners show back what was set.
	 */
	@Override
	public boolean isEditorValid() {
		// A closed panel, or a gate no longer in a spillway, writes nothing and counts as valid.
		if (closed || gate.getStructure() == null) {
			return true;
		}
		Spillway spillway = gate.getStructure();
		// Any selection other than the radial text maps to SLUICE.
		GateType type = Messages.getMessage("RXS_GateMethod_Radial").equals(methodCombo.getSelectedItem()) ? GateType.RADIAL
				: GateType.SLUICE;
		if (!type.equals(gate.getType())) {
			// Spillway gate indices run from 1 to gateCount. Each slot holding this very gate
			// object is given a new gate of the chosen type, and no other field is written on this
			// pass.
			for (int i = 1; i <= spillway.gateCount(); i++) {
				if (spillway.getGate(i) == gate) {
					spillway.setGate(type, i);
				}
			}
			return true;
		}
		int errors = 0;
		// With no control yet, a fixed opening control is created so the opening value has
		// somewhere to go.
		if (control == null) {
			control = gate.setControl(GateControlType.FIXED_OPENING);
		}
		// Each setter's result is added to errors, and the edit is valid only when the total is 0.
		// For example, one bad width plus one bad crest length makes 2.
		errors += ((GateControl2) control).setStringValue(fixedOpeningField.getText());
		// The count is written only when the spinner was changed, so an untouched spinner leaves
		// the gate's stored count alone.
		if (spinner.isModified()) {
			errors += gate.setNumberGates(spinner.getValue().toString());
		}
		errors += gate.setGateWidth(gateWidthField.getText());
		errors += gate.setGateCoefficient(flowField.getText());
		errors += gate.setOrificeCoefficient(openingField.getText());
		errors += spillway.setCrestLength(crestLengthField.getText());
		errors += spillway.setCrestElevation(crestElevationField.getText());
		// The trunnion values are written only for a trunnion gate, matching the rows added in the
		// constructor.
		if (gate instanceof TrunnionGate) {
			TrunnionGate trunnion = (TrunnionGate) gate;
			errors += trunnion.setTrunnionHeight(trunnionHeightField.getText());
			errors += trunnion.setTrunnionExponent(trunnionExponentField.getText());
			errors += trunnion.setOpeningExponent(openingExponentField.getText());
			errors += trunnion.setHeadExponent(headExponentField.getText());
		}
		return errors == 0;
	}

	@Override
	public void release() {
		closed = true;
		// The spillway listener always exists, but the others are made only for some gate and
		// control kinds, so each is checked for null.
		spillwayListener.detach();
		if (gateListener != null) {
			gateListener.release();
		}
		if (simpleGateListener != null) {
			simpleGateListener.release();
		}
		if (controlListener != null) {
			controlListener.release();
		}
	}

	void refreshParameter() {
		// This reads the control's value, so a control must be present.
		SwingUtilities.invokeLater(new UpdateFixedOpeningTextTask(this, control.getControlValue().toString()));
	}

	void refreshCrestLength() {
		SwingUtilities.invokeLater(new UpdateCrestLengthTextTask(this, gate.getStructure().getCrestLength().toString()));
	}

	void refreshCrestElevation() {
		SwingUtilities.invokeLater(new UpdateCrestElevationTextTask(this, gate.getStructure().getCrestElevationValue().toString()));
	}

	void refreshGateWidth() {
		// Unlike most refreshes, this sets the saved text at once instead of queuing a task, and
		// it skips a closed panel.
		if (!closed) {
			gateWidthField.setInitialText(gate.getGateWidth().toString());
		}
	}

	void refreshGateCount() {
		ParameterValue count = gate.getNumberGates();
		// An undefined count leaves the spinner alone. A defined count is cut to an int, so 3.0
		// gives 3.
		if (count.isDefined()) {
			SwingUtilities.invokeLater(new ApplySpinnerValueTask(this, Integer.valueOf((int) count.getValue().value())));
		}
	}

	void refreshTrunnion() {
		// The cast to TrunnionGate means this fits only a panel for a trunnion gate.
		SwingUtilities.invokeLater(new UpdateTrunnionHeightTextTask(this, ((TrunnionGate) gate).getTrunnionHeight().toString()));
	}

	void refreshOpening() {
		if (!closed) {
			openingField.setInitialText(gate.getOrificeCoefficient().toString());
		}
	}

	/**
	 * The maximum opening is shown by showing the control value again.
	 */
	void refreshMaxOpening() {
		refreshParameter();
	}

	void refreshFlow() {
		SwingUtilities.invokeLater(new UpdateFlowTextTask(this, gate.getGateCoefficient().toString()));
	}

	void refreshTrunnionHeight() {
		SwingUtilities.invokeLater(new UpdateTrunnionHeightTextTask(this, ((TrunnionGate) gate).getTrunnionHeight().toString()));
	}

	void refreshTrunnionExponent() {
		SwingUtilities.invokeLater(new UpdateTrunnionExponentTextTask(this, ((TrunnionGate) gate).getTrunnionExponent().toString()));
	}

	void refreshOpeningExponent() {
		SwingUtilities.invokeLater(new UpdateOpeningExponentTextTask(this, ((TrunnionGate) gate).getOpeningExponent().toString()));
	}

	void refreshHeadExponent() {
		SwingUtilities.invokeLater(new UpdateHeadExponentTextTask(this, ((TrunnionGate) gate).getHeadExponent().toString()));
	}
}
