package hms.gui.basin;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.ValueField;
import hms.model.ProgramSettings;
import hms.model.project.ControlSpec;
import hec.heclib.util.HecTime;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor of a control specification: the name and description, the start and end dates and
 * times, the compute interval, and the interval and time shift of the grids it writes. The project and settings listeners call the refresh methods,
 * which queue the field updates on the event thread; what the user types or picks is set on the
 * control.
 */
public class ControlPanel extends EditorPanel implements ActionListener, ChangeListener {
	/** The interval choices, in the order ComputeIntervalSelector and ReportIntervalSelector expect. */
	static final String[] INTERVAL_KEYS = { "Control_1min", "Control_2min", "Control_3min", "Control_4min", "Control_5min",
			"Control_6min", "Control_10min", "Control_15min", "Control_20min", "Control_30min", "Control_1hr", "Control_2hr",
			"Control_3hr", "Control_4hr", "Control_6hr", "Control_8hr", "Control_12hr", "Control_24hr" };
	static final int[] INTERVAL_MINUTES = { 1, 2, 3, 4, 5, 6, 10, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720, 1440 };

	protected ControlSpec control;
	protected ValueField textField = new ValueField();
	protected ChoiceBox itemCombo = new ChoiceBox();
	protected ChoiceBox startDateCombo = new ChoiceBox();
	protected ChoiceBox startTimeCombo = new ChoiceBox();
	protected ChoiceBox endDateCombo = new ChoiceBox();
	protected ChoiceBox endTimeCombo = new ChoiceBox();
	protected JLabel computeLabel = new JLabel(Messages.getString("Control_Interval_L"));
	protected ChoiceBox computeIntervalBox = new ChoiceBox();
	protected JLabel reportLabel = new JLabel();
	protected ChoiceBox reportIntervalBox = new ChoiceBox();
	protected SpinnerField valueSpinner = new SpinnerField();

	private ProjectEventListener projectListener;
	private ModelEventListener modelListener;

	public ControlPanel(ControlSpec control, ProgramSettings settings) {
		super();
		this.control = control;
		// An interval not yet set shows as the blank first item.
		computeIntervalBox.addItem("");
		for (String key : INTERVAL_KEYS) {
			computeIntervalBox.addItem(Messages.getString(key));
			reportIntervalBox.addItem(Messages.getString(key));
		}
		textField.setEditable(false);
		ChoiceBox[] typed = { itemCombo, startDateCombo, startTimeCombo, endDateCombo, endTimeCombo };
		for (ChoiceBox box : typed) {
			box.setEditable(true);
		}
		setLayout(new GridBagLayout());
		addRow(0, new JLabel(Messages.getString("Control_Name_L")), textField);
		addRow(1, new JLabel(Messages.getString("Control_Description_L")), itemCombo);
		addRow(2, new JLabel(Messages.getString("Control_StartDate_L")), startDateCombo);
		addRow(3, new JLabel(Messages.getString("Control_StartTime_L")), startTimeCombo);
		addRow(4, new JLabel(Messages.getString("Control_EndDate_L")), endDateCombo);
		addRow(5, new JLabel(Messages.getString("Control_EndTime_L")), endTimeCombo);
		addRow(6, computeLabel, computeIntervalBox);
		reportLabel.setText(Messages.getString("Control_GridWriteInterval_L"));
		addRow(7, reportLabel, reportIntervalBox);
		addRow(8, new JLabel(Messages.getString("Control_GridWriteTimeShift_L")), valueSpinner);
		projectListener = new ProjectEventListener(this, control, this);
		modelListener = new ModelEventListener(this, settings, this);
		setProjectName(control.name());
		setDescriptionText(control.description());
		refreshStartTime();
		refreshIntervals();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (ChoiceBox box : new ChoiceBox[] { itemCombo, startDateCombo, startTimeCombo, endDateCombo, endTimeCombo,
						computeIntervalBox, reportIntervalBox }) {
					box.addActionListener(ControlPanel.this);
				}
				valueSpinner.addChangeListener(ControlPanel.this);
			}
		});
	}

	private void addRow(int row, JLabel label, java.awt.Component field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(4, 6, 0, 6);
		c.anchor = GridBagConstraints.WEST;
		add(label, c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		if (row == 8) {
			c.weighty = 1.0;
			c.anchor = GridBagConstraints.NORTHWEST;
		}
		add(field, c);
	}

	/**
	 * Sets on the control what the user typed or picked in a box.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (closed) {
			return;
		}
		Object source = e.getSource();
		String text = textOf((ChoiceBox) source);
		// The updaters show the control's own values as the saved items; only a change of the
		// user's is set on the control.
		if (text.equals(String.valueOf(((ChoiceBox) source).getSavedItem()).trim())) {
			return;
		}
		if (source == itemCombo) {
			control.setDescription(text);
		} else if (source == startDateCombo || source == startTimeCombo) {
			HecTime start = new HecTime(textOf(startDateCombo), textOf(startTimeCombo));
			if (start.isDefined()) {
				control.setStartTime(start);
			}
		} else if (source == endDateCombo || source == endTimeCombo) {
			HecTime end = new HecTime(textOf(endDateCombo), textOf(endTimeCombo));
			if (end.isDefined()) {
				control.setEndTime(end);
			}
		} else if (source == computeIntervalBox && computeIntervalBox.getSelectedIndex() > 0) {
			control.setTimeInterval(INTERVAL_MINUTES[computeIntervalBox.getSelectedIndex() - 1]);
		} else if (source == reportIntervalBox) {
			control.setGridWriteInterval(INTERVAL_MINUTES[reportIntervalBox.getSelectedIndex()]);
		}
	}

	/**
	 * Sets on the control the grid-write time shift the user spun to.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if (!closed) {
			control.setGridWriteTimeShift(((Number) valueSpinner.getValue()).intValue());
		}
	}

	private static String textOf(ChoiceBox box) {
		return String.valueOf(box.getSelectedItem()).trim();
	}

	@Override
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

	/**
	 * Shows the start and end of the control; either one changing shows both again. Midnight shows
	 * as 00:00 of its day, so that the date and time read back as typed and a date or time typed
	 * next joins the day shown.
	 */
	void refreshStartTime() {
		HecTime start = shown(control.getStartTime());
		HecTime end = shown(control.getEndTime());
		SwingUtilities.invokeLater(new TextPairUpdater(this, start.date(), end.date()));
		SwingUtilities.invokeLater(new SecondTextPairUpdater(this, start.time(), end.time()));
	}

	private static HecTime shown(HecTime time) {
		HecTime copy = new HecTime(time);
		copy.showTimeAsBeginningOfDay(true);
		return copy;
	}

	void refreshEndTime() {
		refreshStartTime();
	}

	void refreshIntervals() {
		int minutes = control.getTimeInterval();
		SwingUtilities.invokeLater(new ComputeIntervalSelector(this, minutes));
		// The grid-write rows take the control's values when they run, so that a refresh queued
		// before a later change never sets the older value back on the control; an unset shift
		// (MIN_VALUE) is passed as null, which the updater ignores.
		SwingUtilities.invokeLater(() -> {
			new ReportIntervalSelector(this, control.getGridWriteInterval()).run();
			int shift = control.getGridWriteTimeShift();
			new SpinnerValueUpdater(this, shift == Integer.MIN_VALUE ? null : shift).run();
		});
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
