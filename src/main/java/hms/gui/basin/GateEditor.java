package hms.gui.basin;

import hms.ParameterValue;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.ValueField;
import hms.model.basin.hydraulics.GateControl;
import hms.model.basin.hydraulics.GateControl2;
import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.hydraulics.SimpleGate;
import hms.model.basin.hydraulics.Spillway;
import hms.model.basin.hydraulics.TrunnionGate;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Editor of one spillway gate: the gate method and its control, the count, crest and width of a
 * sluice gate, and the trunnion, opening, flow and exponent fields of a radial gate. The model
 * listeners call the refresh methods, which queue the field updates on the event thread.
 */
public class GateEditor extends JPanel {
	protected boolean closed = false;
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
		super();
		this.gate = gate;
		Spillway spillway = gate.getStructure();
		spillwayListener = new ForwardingSpillwayListener(this, this, spillway);
		if (gate instanceof TrunnionGate) {
			gateListener = new ForwardingGateListener(this, this, (TrunnionGate) gate);
		} else if (gate instanceof SimpleGate) {
			simpleGateListener = new ForwardingSimpleGateListener(this, this, (SimpleGate) gate);
		}
		onControlChanged(this, gate.getControl());
		SwingUtilities.invokeLater(new SetElementLabelTextTask(this, spillway.getBasin2().getName()));
		SwingUtilities.invokeLater(new ApplyLossMethodSelectionTask(this, gate.getType()));
		refreshCrestLength();
		refreshCrestElevation();
		refreshGateWidth();
		refreshGateCount();
		if (gateListener != null) {
			refreshTrunnionHeight();
			refreshTrunnionExponent();
			refreshOpeningExponent();
			refreshHeadExponent();
		}
	}

	/** Takes the gate's new control: listens to it and shows its method and value. */
	static void onControlChanged(GateEditor target, GateControl control) {
		if (target.controlListener != null) {
			target.controlListener.release();
			target.controlListener = null;
		}
		target.control = control;
		if (control instanceof GateControl2) {
			target.controlListener = new ForwardingControlListener(target, target, (GateControl2) control);
		}
		if (control != null) {
			SwingUtilities.invokeLater(new ApplyControlMethodFixedTask(target, control.getType()));
			target.refreshParameter();
		}
	}

	/** The gate was cleared from the spillway: its fields can no longer be edited. */
	static void onGateChanged(GateEditor target, GateStructure gate) {
		if (gate.equals(target.gate)) {
			SwingUtilities.invokeLater(new ApplyMethodEnabledTask(target, false));
		}
	}

	public void release() {
		closed = true;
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
		SwingUtilities.invokeLater(new UpdateFixedOpeningTextTask(this, control.getControlValue().toString()));
	}

	void refreshCrestLength() {
		SwingUtilities.invokeLater(new UpdateCrestLengthTextTask(this, gate.getStructure().getCrestLength().toString()));
	}

	void refreshCrestElevation() {
		SwingUtilities.invokeLater(new UpdateCrestElevationTextTask(this, gate.getStructure().getCrestElevation2().toString()));
	}

	void refreshGateWidth() {
		if (!closed) {
			gateWidthField.setInitialText(gate.getGateWidth().toString());
		}
	}

	void refreshGateCount() {
		ParameterValue count = gate.getNumberGates();
		if (count.isDefined()) {
			SwingUtilities.invokeLater(new ApplySpinnerValueTask(this, Integer.valueOf((int) count.getValue().value())));
		}
	}

	void refreshTrunnion() {
		SwingUtilities.invokeLater(new UpdateTrunnionHeightTextTask(this, ((TrunnionGate) gate).getTrunnionHeight().toString()));
	}

	void refreshOpening() {
		refreshParameter();
	}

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
