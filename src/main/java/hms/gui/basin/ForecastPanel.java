/*
 * Shows a forecast and lets the user pick its basin and meteorologic models. Three listeners, on
 * the forecast, its project and the program settings, call back into the panel to keep the fields
 * in step. Field text and combo selections are set through ShapeEditorBase.run tasks built from
 * the TemperatureGagePanel and LateralWeirPanel helpers. The time-window callbacks all end in
 * refreshTimes, and the settings callbacks in updateState, which bases the enabled state on the
 * project's save permission.
 */
package hms.gui.basin;

import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.ValueField;
import hms.model.ModelObserver;
import hms.model.ProgramSettings;
import hms.model.Project;
import hms.model.basin.BasinComponent;
import hms.model.forecast.Forecast;
import hms.model.project.TimeWindow;

import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

/**
 * Editor panel of a forecast: its name and file, the basin and meteorologic model choices and the
 * time window. The forecast, project and settings listeners call the update methods; an update
 * passed false is applied on the event thread.
 */
public class ForecastPanel extends ElementPanel<BasinComponent> {
	protected Forecast forecast;
	protected Project project;
	protected ValueField nameField = new ValueField();
	protected ValueField fileField = new ValueField();
	protected ChoiceBox basinCombo = new ChoiceBox();
	protected ChoiceBox metCombo = new ChoiceBox();
	protected ValueField startField = new ValueField();
	protected ValueField endField = new ValueField();
	protected ValueField intervalField = new ValueField();
	protected JLabel statusLabel = new JLabel();

	private ForecastListener forecastListener;
	private ProjectListener projectListener;
	private ModelListener settingsListener;

	/**
	 * The combo lists are filled before updateState runs, because a combo is enabled only when it
	 * holds items.
	 */
	public ForecastPanel(Forecast forecast, Project project, ProgramSettings settings) {
		super();
		this.forecast = forecast;
		this.project = project;
		forecastListener = new ForecastListener(this, forecast, this);
		projectListener = new ProjectListener(this, project, this);
		settingsListener = new ModelListener(this, settings, this);
		refreshHeader();
		updateBasinList();
		updateMetList();
		refreshTimes();
		updateState(false);
	}

	@Override
	public void detach() {
		// The project listener is released through dispose and the other two through detach.
		closed = true;
		forecastListener.detach();
		projectListener.dispose();
		settingsListener.detach();
	}

	void refreshHeader() {
		updateName(forecast.getName());
		updateFile(forecast.getForecastFilePath());
	}

	public void updateName(String name) {
		ShapeEditorBase.run(new TemperatureGagePanel.FieldTask(nameField, name), false);
	}

	void updateFile(String file) {
		ShapeEditorBase.run(new TemperatureGagePanel.FieldTask(fileField, file), false);
	}

	/**
	 * This sets the label at once rather than through a task.
	 */
	void updateSaveState(String name) {
		statusLabel.setText(name);
	}

	void updateBasinList() {
		fill(basinCombo, project.getBasinNameList());
		// The combo was refilled from scratch, so the forecast's basin name is selected again
		// right after.
		updateBasinSelection(false);
	}

	void updateBasinSelection(boolean now) {
		ShapeEditorBase.run(new LateralWeirPanel.SelectTask(basinCombo, forecast.getBasinName()), now);
	}

	void updateMetList() {
		fill(metCombo, project.getMetNameList());
		updateMetSelection(false);
	}

	void updateMetSelection(boolean now) {
		ShapeEditorBase.run(new LateralWeirPanel.SelectTask(metCombo, forecast.getMetName()), now);
	}

	/** The control sets the time window, so its fields are shown again. */
	void updateControlSelection(boolean now) {
		refreshTimes();
	}

	/** Shows the start, end and interval of the forecast's time window. */
	void refreshTimes() {
		// Start, end and interval each get their own task. The interval is shown as a plain
		// integer, so an interval of 60 becomes the text "60".
		TimeWindow window = forecast.getTimeWindow();
		ShapeEditorBase.run(new TemperatureGagePanel.FieldTask(startField, window.getStartTime().dateAndTime()), false);
		ShapeEditorBase.run(new TemperatureGagePanel.FieldTask(endField, window.getEndTime().dateAndTime()), false);
		ShapeEditorBase.run(new TemperatureGagePanel.FieldTask(intervalField, Integer.toString(window.getInterval())), false);
	}

	void updateStartTime() {
		refreshTimes();
	}

	void updateEndTime() {
		refreshTimes();
	}

	void updateTimeStep() {
		refreshTimes();
	}

	void updateInterval() {
		refreshTimes();
	}

	void refreshIntervals() {
		refreshTimes();
	}

	void updateEnabledIntervals(boolean now) {
		refreshTimes();
	}

	void updateDisabledIntervals(boolean now) {
		refreshTimes();
	}

	/** A change of these settings refreshes the enabled state of the fields. */
	void updateAutoUpdate(boolean now) {
		updateState(now);
	}

	void updateAutoSave(boolean now) {
		updateState(now);
	}

	void updateDataSource(boolean now) {
		updateState(now);
	}

	void refreshDataSets() {
		updateState(false);
	}

	void updateEnabledState() {
		updateState(false);
	}

	/** Enables the fields when the project may be saved. */
	void updateState(boolean now) {
		// A combo is enabled only when saving is permitted and it has at least one item. For a
		// project with no basin models, the basin choice stays off even when saving is allowed.
		boolean enabled = project.savePermitted();
		nameField.setEnabled(enabled);
		basinCombo.setEnabled(enabled && basinCombo.getModel().getSize() > 0);
		metCombo.setEnabled(enabled && metCombo.getModel().getSize() > 0);
		startField.setEnabled(enabled);
		endField.setEnabled(enabled);
		intervalField.setEnabled(enabled);
	}

	private static void fill(ChoiceBox combo, List names) {
		// Old items are removed first, so a name dropped from the project disappears. The new
		// items keep the list's order.
		combo.removeAllItems();
		for (Iterator i = names.iterator(); i.hasNext();) {
			combo.addItem(i.next());
		}
	}
}
