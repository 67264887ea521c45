package hms.gui.basin;

import hec.heclib.util.HecTime;
import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.basin.BasinComponent;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;

import java.awt.Component;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Editor panel of the forecast editor: name, description, location and elevation fields, the
 * basin, meteorologic and time zone choices (x, y and z combos) and the header slider. Its queued
 * tasks fill the fields and skip their work once the panel is closed.
 */
public class GageEditorPanel extends ElementPanel<BasinComponent> {
	protected Forecast forecast;
	protected Project project;

	protected JLabel titleLabel = new JLabel();
	protected ValueField nameField = new ValueField();
	protected JButton nameButton = new JButton();
	protected ValueField descriptionField = new ValueField();
	protected JButton descriptionButton = new JButton();
	protected ValueField latitudeField = new ValueField();
	protected ValueField latitudeUnits = new ValueField();
	protected ValueField longitudeField = new ValueField();
	protected ValueField longitudeUnits = new ValueField();
	protected ValueField elevationField = new ValueField();
	protected ValueField elevationUnits = new ValueField();
	protected JButton referenceButton = new JButton();
	protected ChoiceBox typeCombo = new ChoiceBox();
	protected ChoiceBox firstCombo = new ChoiceBox();
	protected JButton firstButton = new JButton();
	protected ChoiceBox secondCombo = new ChoiceBox();
	protected JButton secondButton = new JButton();
	protected ChoiceBox xCombo = new ChoiceBox();
	protected ChoiceBox yCombo = new ChoiceBox();
	protected ChoiceBox zCombo = new ChoiceBox();
	protected JButton headerButton = new JButton();
	protected SpinnerField slider = new SpinnerField();
	protected ValueField startDateField = new ValueField();
	protected ValueField startTimeField = new ValueField();
	protected ValueField forecastDateField = new ValueField();
	protected ValueField forecastTimeField = new ValueField();
	protected ValueField endDateField = new ValueField();
	protected ValueField endTimeField = new ValueField();
	protected ValueField intervalField = new ValueField();

	public GageEditorPanel(Forecast forecast, Project project) {
		super();
		this.forecast = forecast;
		this.project = project;
		createComponents();
		SwingUtilities.invokeLater(new SetTextLabel(this, forecast.getName()));
		SwingUtilities.invokeLater(new SetNameText(this, forecast.getName()));
		SwingUtilities.invokeLater(new SetDescriptionText(this, forecast.getDescription()));
		SwingUtilities.invokeLater(new XComboRefresher(this));
		SwingUtilities.invokeLater(new YComboRefresher(this));
		SwingUtilities.invokeLater(new ZComboRefresher(this));
		SwingUtilities.invokeLater(new ZComboSelect(this, forecast.getTimeZone().getID()));
	}

	/**
	 * Lays out the forecast's name, description, basin and meteorologic models, time zone and
	 * time window, one labelled row each, and shows the forecast's values in them.
	 */
	@Override
	public void createComponents() {
		super.createComponents();
		nameField.setEditable(false);
		populateXCombo();
		populateYCombo();
		setLayout(new TableLayout(13, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0));
		Component[] rows = { titleLabel, new JLabel(), label("Control_Name_L"), nameField,
				label("Control_Description_L"), descriptionField, label("Forecast_Basin_L"), xCombo,
				label("Forecast_Met_L"), yCombo, label("Forecast_TimeZone_L"), zCombo,
				label("Control_StartDate_L"), startDateField, label("Control_StartTime_L"), startTimeField,
				label("Forecast_ForecastDate_L"), forecastDateField, label("Forecast_ForecastTime_L"),
				forecastTimeField, label("Control_EndDate_L"), endDateField, label("Control_EndTime_L"),
				endTimeField, label("Control_Interval_L"), intervalField };
		for (int i = 0; i < rows.length; i++) {
			add(rows[i]);
		}
		refresh();
	}

	private static JLabel label(String key) {
		return new JLabel(Messages.getString(key));
	}

	/** Shows the forecast's values as the saved state of the fields. */
	@Override
	public void refresh() {
		descriptionField.setInitialText(forecast.getDescription() == null ? "" : forecast.getDescription());
		xCombo.setInitialSelection(forecast.getBasinModelName());
		yCombo.setInitialSelection(forecast.getMetModelName());
		startDateField.setInitialText(date(forecast.getStartTime()));
		startTimeField.setInitialText(time(forecast.getStartTime()));
		forecastDateField.setInitialText(date(forecast.getForecastTime()));
		forecastTimeField.setInitialText(time(forecast.getForecastTime()));
		endDateField.setInitialText(date(forecast.getEndTime()));
		endTimeField.setInitialText(time(forecast.getEndTime()));
		intervalField.setInitialText(Integer.toString(forecast.getTimeInterval()));
	}

	private static String date(HecTime t) {
		return t != null && t.isDefined() ? DataUtil.formatDate(t) : "";
	}

	private static String time(HecTime t) {
		return t != null && t.isDefined() ? DataUtil.getTime(t, false) : "";
	}

	/** Writes the fields into the forecast; an interval that is not a whole number fails the save. */
	@Override
	public boolean applyChanges() {
		forecast.setDescription(descriptionField.getText());
		forecast.setBasinModelName((String) xCombo.getSelectedItem());
		forecast.setMetModelName((String) yCombo.getSelectedItem());
		forecast.setTimeZone(TimeZone.getTimeZone((String) zCombo.getSelectedItem()));
		forecast.setStartDate(startDateField.getText());
		forecast.setStartTimeOfDay(startTimeField.getText());
		forecast.setForecastDate(forecastDateField.getText());
		forecast.setForecastTimeOfDay(forecastTimeField.getText());
		forecast.setEndDate(endDateField.getText());
		forecast.setEndTimeOfDay(endTimeField.getText());
		try {
			forecast.setTimeInterval(Integer.parseInt(intervalField.getText().trim()));
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean hasChanges(ChangeFlags flags) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			if (c instanceof ValueField && ((ValueField) c).isModified() || c instanceof ChoiceBox && ((ChoiceBox) c).isModified()) {
				return true;
			}
		}
		return false;
	}

	/** Fills the x combo with the basin models of the project. */
	void populateXCombo() {
		fill(xCombo, project.getBasinNameList());
	}

	/** Fills the y combo with the meteorologic models of the project. */
	void populateYCombo() {
		fill(yCombo, project.getMetNameList());
	}

	/** Fills the z combo with the time zones a forecast's time window may take. */
	void populateZCombo() {
		fill(zCombo, java.util.Arrays.asList(java.util.TimeZone.getAvailableIDs()));
	}

	private static void fill(ChoiceBox combo, java.util.List names) {
		combo.removeAllItems();
		for (Iterator i = names.iterator(); i.hasNext();) {
			combo.addItem(i.next());
		}
	}

	@Override
	public void detach() {
		closed = true;
	}
}
