package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.ValueField;
import hms.model.ProgramSettings;
import hms.model.project.ControlSpec;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Editor of a control specification: the name and description, the start and end dates and
 * times, and the compute and report intervals. The project and settings listeners call the
 * refresh methods, which queue the field updates on the event thread.
 */
public class ControlPanel extends EditorPanel {
	protected ControlSpec control;
	protected ValueField textField = new ValueField();
	protected ChoiceBox itemCombo = new ChoiceBox();
	protected ChoiceBox startDateCombo = new ChoiceBox();
	protected ChoiceBox startTimeCombo = new ChoiceBox();
	protected ChoiceBox endDateCombo = new ChoiceBox();
	protected ChoiceBox endTimeCombo = new ChoiceBox();
	protected JLabel computeLabel = new JLabel();
	protected ChoiceBox computeIntervalBox = new ChoiceBox();
	protected JLabel reportLabel = new JLabel();
	protected ChoiceBox reportIntervalBox = new ChoiceBox();
	protected SpinnerField valueSpinner = new SpinnerField();

	private ProjectEventListener projectListener;
	private ModelEventListener modelListener;

	public ControlPanel(ControlSpec control, ProgramSettings settings) {
		super();
		this.control = control;
		projectListener = new ProjectEventListener(this, control, this);
		modelListener = new ModelEventListener(this, settings, this);
		setProjectName(control.name());
		setDescriptionText(control.description());
		refreshStartTime();
		refreshIntervals();
	}

	public void release() {
		closed = true;
		projectListener.detach();
		modelListener.detach();
	}

	void setProjectName(String name) {
		SwingUtilities.invokeLater(new TextUpdater(this, name));
	}

	void setDescriptionText(String description) {
		SwingUtilities.invokeLater(new ItemUpdater(this, description));
	}

	/** Shows the start and end of the control; either one changing shows both again. */
	void refreshStartTime() {
		SwingUtilities.invokeLater(new TextPairUpdater(this, control.getStartTime().date(), control.getEndTime().date()));
		SwingUtilities.invokeLater(new SecondTextPairUpdater(this, control.getStartTime().time(), control.getEndTime().time()));
	}

	void refreshEndTime() {
		refreshStartTime();
	}

	void refreshIntervals() {
		int minutes = control.getTimeInterval();
		SwingUtilities.invokeLater(new ComputeIntervalSelector(this, minutes));
		SwingUtilities.invokeLater(new ReportIntervalSelector(this, minutes));
	}

	void refreshComputeState() {
		refreshIntervals();
	}

	void setControlsEnabled(boolean enabled) {
		startDateCombo.setEnabled(enabled);
		startTimeCombo.setEnabled(enabled);
		endDateCombo.setEnabled(enabled);
		endTimeCombo.setEnabled(enabled);
		computeIntervalBox.setEnabled(enabled);
	}

	void setDependentEnabled(boolean enabled) {
		reportIntervalBox.setEnabled(enabled);
		valueSpinner.setEnabled(enabled);
	}
}
