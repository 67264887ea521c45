/*
 * Builds and saves the water quality tab of a reservoir editor. The tab holds three method
 * choices, each with a gage list and a value field; a choice of where initial concentrations come
 * from; nine concentration fields; and the bottom elevation. The constructor fills the choices and
 * lays out twenty-one label and control rows. It then queues tasks on the event thread that show
 * the reservoir's saved choices, so those selections appear only after construction returns.
 * applyChanges writes every control back into the reservoir's NsmWaterQualityModel. Method changes
 * re-run setGageFieldsEnabled, and release stops the gage listener.
 */
package hms.gui.basin;

import hms.Messages;
import hms.ParameterValue;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;
import hms.model.basin.waterquality.NsmWaterQualityModel;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Water quality tab of a reservoir: the air temperature, water temperature and wind methods, the
 * air and water temperature and wind gages or average values, and the source of the initial values
 * with the specified initial concentrations. The gage listener refreshes the gage lists
 * when temperature or wind gages are added, removed or renamed.
 */
public class WaterQualityTabEditor extends ElementPanel<ReservoirElement> {
	protected JLabel label = new JLabel();
	protected ChoiceBox airTempMethod = new ChoiceBox();
	protected ChoiceBox airTempGage = new ChoiceBox();
	protected ChoiceBox waterTempMethod = new ChoiceBox();
	protected ChoiceBox waterTempGage = new ChoiceBox();
	protected ChoiceBox windMethod = new ChoiceBox();
	protected ChoiceBox windGage = new ChoiceBox();
	protected ValueField windValue = new ValueField();
	protected ChoiceBox initialValues = new ChoiceBox();
	protected ValueField auxText = new ValueField();
	protected ValueField secondaryText = new ValueField();
	protected ValueField bottomElevation = new ValueField();
	/** the specified initial concentrations, in the order the basin file holds them */
	protected ValueField[] initialFields = new ValueField[9];

	/**
	 * Made in the constructor before the gage lists are first filled; release detaches it.
	 */
	private GageDataListener gageListener;

	public WaterQualityTabEditor(ReservoirElement reservoir, BasinModel model, DssProject project) {
		super(reservoir, model);
		airTempMethod.addItem(Messages.getString("RNSM_AirTempMethod_Avg"));
		airTempMethod.addItem(Messages.getString("RNSM_AirTempMethod_Spec"));
		waterTempMethod.addItem(Messages.getString("RNSM_WaterTempMethod_Avg"));
		waterTempMethod.addItem(Messages.getString("RNSM_WaterTempMethod_Spec"));
		windMethod.addItem(Messages.getString("RNSM_WindMethod_Avg"));
		windMethod.addItem(Messages.getString("RNSM_WindMethod_Spec"));
		initialValues.addItem(Messages.getString("RNSM_InitialValues_Upstream"));
		initialValues.addItem(Messages.getString("RNSM_InitialValues_Specified"));
		gageListener = new GageDataListener(this, this, project);
		// The air and water refresh methods only queue a task, while the wind list is filled right
		// away, so on return only the wind list has been filled.
		refreshAirTempGage();
		refreshWaterTempGage();
		fillWindGage();
		NsmWaterQualityModel quality = (NsmWaterQualityModel) reservoir.getWaterQualityModel();
		// labels and controls are parallel arrays: entry i of each forms row i, so both must keep
		// twelve entries in the same order.
		String[] labels = { "RNSM_Reservoir_L", "RNSM_AirTempMethod_L", "RNSM_GageAirTemp_L", "RNSM_AvgAirTemp_L",
				"RNSM_WaterTempMethod_L", "RNSM_GageWaterTemp_L", "RNSM_WaterTemp_L", "RNSM_WindMethod_L", "RNSM_GageWind_L",
				"RNSM_Wind_L", "RNSM_InitialValues_L", "RNSM_BottomElevation_L" };
		java.awt.Component[] controls = { label, airTempMethod, airTempGage, auxText, waterTempMethod, waterTempGage,
				secondaryText, windMethod, windGage, windValue, initialValues, bottomElevation };
		ParameterValue[] initial = initialValues(quality);
		// keys, the values from initialValues and initialFields share one index, and applyChanges
		// reads the fields by these same indices, from 0 for nitrite to 8 for dissolved oxygen.
		String[] keys = { "Nitrite", "Nitrate", "Ammonia", "OrganicNitrogen", "InorganicPhos", "OrganicPhos",
				"CarbonBOD", "Chlorophyll", "DissolvedOxy" };
		// One row per label plus one per concentration, 12 + 9 = 21 rows, with labels in column 0
		// and controls in column 1; only column 1 takes spare width.
		TableLayout layout = new TableLayout(labels.length + keys.length, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
		layout.setColWeight(1, 1.0);
		layout.setMargins(12, 4, 4, 4);
		setLayout(layout);
		for (int i = 0; i < labels.length; i++) {
			add(new JLabel(Messages.getString(labels[i])));
			add(controls[i]);
		}
		for (int i = 0; i < keys.length; i++) {
			initialFields[i] = new ValueField();
			initialFields[i].setInitialText(text(initial[i]));
			// The row label joins the concentration's message text with the units of the
			// reservoir's saved value in brackets.
			add(new JLabel(Messages.getString("QCC_" + keys[i] + "_L") + " (" + initial[i].getUnits() + ")"));
			add(initialFields[i]);
		}
		windValue.setInitialText(text(quality.getWindSpeedValue()));
		// Every change of a method or of the initial-value source re-runs setGageFieldsEnabled
		// with true, so the dependent fields follow the new choice.
		java.awt.event.ActionListener enable = e -> setGageFieldsEnabled(true);
		for (ChoiceBox box : new ChoiceBox[] { airTempMethod, waterTempMethod, windMethod, initialValues }) {
			box.addActionListener(enable);
		}
		// These selections are queued instead of set now; they run after the constructor returns,
		// in this order: label, air settings, water settings, wind method, then the initial-value
		// source.
		SwingUtilities.invokeLater(new SetLabelTextTask4(this, reservoir.getName()));
		SwingUtilities.invokeLater(new SetAirTempMethodTask(this, quality.isUseAirTemperatureGage()));
		SwingUtilities.invokeLater(new SetAirTempGageTask(this, quality.getAirTemperatureGageName()));
		SwingUtilities.invokeLater(new SetAuxTextTask(this, text(quality.getAverageAirTemperature())));
		SwingUtilities.invokeLater(new SetWaterTempMethodTask(this, quality.isUseWaterTemperatureGage()));
		SwingUtilities.invokeLater(new SetWaterTempGageTask(this, quality.getWaterTemperatureGageName()));
		SwingUtilities.invokeLater(new SetSecondaryTextTask(this, text(quality.getWaterTemperatureValue())));
		SwingUtilities.invokeLater(new SetWindMethodTask(this, quality.isUseWindSpeedGage()));
		SwingUtilities.invokeLater(new SetInitialValuesTask(this, quality.isUseInflowConcentration()));
		// the compute needs the pool's bottom elevation (NsmWaterQualityModel.validate)
		bottomElevation.setInitialText(text(quality.getBottomElevationValue()));
	}

	/** @return the reservoir's initial concentrations in the order of the rows */
	private static ParameterValue[] initialValues(NsmWaterQualityModel quality) {
		return new ParameterValue[] { quality.getNitriteValue(), quality.getNitrateValue(), quality.getAmmoniaValue(),
				quality.getOrganicNitrogenValue(), quality.getInorganicPhosphorusValue(), quality.getOrganicPhosphorusValue(),
				quality.getCarbonBodValue(), quality.getChlorophyllAValue(), quality.getDissolvedOxygenValue() };
	}

	/**
	 * An undefined value shows as an empty field instead of its toString text.
	 */
	private static String text(ParameterValue value) {
		return value.isDefined() ? value.toString() : "";
	}

	/**
	 * Stores the methods, gages, average values, the initial values' source and the bottom
	 * elevation in the reservoir's quality.
	 */
	@Override
	public boolean applyChanges() {
		// Each setter returns an error count that is summed, and no setter is skipped after an
		// error, so valid entries are stored even when the method returns false.
		NsmWaterQualityModel quality = (NsmWaterQualityModel) element.getWaterQualityModel();
		// A method is stored as true only when its specified item is selected; the average item
		// gives false.
		int errors = quality.setUseAirTemperatureGage(Messages.getString("RNSM_AirTempMethod_Spec").equals(airTempMethod.getSelectedItem()));
		// Gage names and average values are stored whatever method is chosen, so both survive a
		// switch of method.
		errors += quality.setAirTemperatureGageName(gage(airTempGage, "RNSM_GageAirTemp_None"));
		errors += quality.setAverageAirTemperature(auxText.getText());
		errors += quality.setUseWaterTemperatureGage(Messages.getString("RNSM_WaterTempMethod_Spec").equals(waterTempMethod.getSelectedItem()));
		errors += quality.setWaterTemperatureGageName(gage(waterTempGage, "RNSM_GageWaterTemp_None"));
		errors += quality.setWaterTemperatureValue(secondaryText.getText());
		errors += quality.setUseWindSpeedGage(Messages.getString("RNSM_WindMethod_Spec").equals(windMethod.getSelectedItem()));
		errors += quality.setWindSpeedGageName(gage(windGage, "RNSM_GageWind_None"));
		errors += quality.setWindSpeedValue(windValue.getText());
		errors += quality.setNitriteValue(initialFields[0].getText());
		errors += quality.setNitrateValue(initialFields[1].getText());
		errors += quality.setAmmoniaValue(initialFields[2].getText());
		errors += quality.setOrganicNitrogenValue(initialFields[3].getText());
		errors += quality.setInorganicPhosphorusValue(initialFields[4].getText());
		errors += quality.setOrganicPhosphorusValue(initialFields[5].getText());
		errors += quality.setCarbonBodValue(initialFields[6].getText());
		errors += quality.setChlorophyllAValue(initialFields[7].getText());
		errors += quality.setDissolvedOxygenValue(initialFields[8].getText());
		errors += quality.setBottomElevationValue(bottomElevation.getText());
		// Upstream means the initial concentrations come from inflow; this store takes no part in
		// the error count.
		quality.setUseInflowConcentration(Messages.getString("RNSM_InitialValues_Upstream").equals(initialValues.getSelectedItem()));
		return errors == 0;
	}

	/**
	 * No selection and the none entry are both stored as an empty gage name; any other item is
	 * stored as its text.
	 */
	private static String gage(ChoiceBox box, String noneKey) {
		Object item = box.getSelectedItem();
		return item == null || item.equals(Messages.getString(noneKey)) ? "" : (String) item;
	}

	public void release() {
		// The wind refresh queued by refreshWindGage checks this flag and then does nothing.
		closed = true;
		gageListener.detach();
	}

	void refreshAirTempGage() {
		SwingUtilities.invokeLater(new RefreshAirTempGageTask(this));
	}

	void refreshWaterTempGage() {
		SwingUtilities.invokeLater(new RefreshWaterTempGageTask(this));
	}

	/** Wind gages changed: the wind gage list is filled again, with the fields the method enables. */
	void refreshWindGage() {
		// Queued on the event thread; the check skips the refill once the panel is released.
		SwingUtilities.invokeLater(() -> {
			if (!closed) {
				fillWindGage();
				setGageFieldsEnabled(true);
			}
		});
	}

	/** Fills the wind gage list with the wind speed gages, keeping the selected one. */
	private void fillWindGage() {
		Object current = windGage.getSelectedItem();
		NsmWaterQualityModel quality = (NsmWaterQualityModel) element.getWaterQualityModel();
		// On the first fill nothing is selected yet, so the reservoir's saved wind gage name is
		// the one to keep.
		if (current == null && quality.getWindSpeedGageName().length() > 0) {
			current = quality.getWindSpeedGageName();
		}
		Vector<String> names = new Vector<String>();
		for (Object gage : DataManager.getTimeSeriesGageManager().getGages(TimeSeriesGageType.WINDSPEED)) {
			names.add(((TimeSeriesGage) gage).getGageName());
		}
		// Sorting comes before the none entry is inserted, so the none entry always stays first:
		// gages C, A, B give None, A, B, C.
		Collections.sort(names, DataUtil.getNameComparator());
		names.add(0, Messages.getString("RNSM_GageWind_None"));
		windGage.setModel(new DefaultComboBoxModel(names));
		// A kept name that is no longer a wind gage falls back to the none entry; a saved B with B
		// deleted selects None.
		windGage.setSelectedItem(current != null && names.contains(current) ? current : names.get(0));
		windGage.setSavedItem(windGage.getSelectedItem());
	}

	/** Enables the method choices; a gage choice only where its method is the specified one. */
	void setFieldsEnabled(boolean enabled) {
		airTempMethod.setEnabled(enabled);
		waterTempMethod.setEnabled(enabled);
		windMethod.setEnabled(enabled);
		initialValues.setEnabled(enabled);
		// The gage and concentration fields also depend on their method choice, so enabling the
		// panel can still leave some of them off.
		setGageFieldsEnabled(enabled);
	}

	void setGageFieldsEnabled(boolean enabled) {
		// A gage box is editable only when the panel is enabled and its method is the specified
		// one; with the average air method the air gage box is off.
		airTempGage.setEnabled(enabled
				&& Messages.getString("RNSM_AirTempMethod_Spec").equals(airTempMethod.getSelectedItem()));
		waterTempGage.setEnabled(enabled
				&& Messages.getString("RNSM_WaterTempMethod_Spec").equals(waterTempMethod.getSelectedItem()));
		windGage.setEnabled(enabled && Messages.getString("RNSM_WindMethod_Spec").equals(windMethod.getSelectedItem()));
		// All nine concentration fields share one rule: they are editable only with the Specified
		// source. The value fields and bottom elevation are never changed here.
		for (ValueField field : initialFields) {
			field.setEnabled(enabled && Messages.getString("RNSM_InitialValues_Specified").equals(initialValues.getSelectedItem()));
		}
	}
}
