/*
 * Builds the water-quality tab of a reach as a grid of three-cell rows and writes the edited
 * values back to the reach. The constructor fills the fixed choice lists. If the reach's quality
 * is NSM, it also loads the concentrations, temperature, wind and dispersion values, some directly
 * and some through queued tasks. Each of the four choice boxes queues a ReachLayoutTask when its
 * selection changes. applyChanges reverses the loading, sums the error counts of the setters and
 * reports success only at zero. For a non-NSM quality the fields stay empty and applyChanges
 * writes nothing.
 */
package hms.gui.basin;

import hms.Messages;
import hms.ParameterValue;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.routing.DispersionCoefficientOption;
import hms.model.basin.waterquality.NsmQuality;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.awt.GridLayout;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Water quality tab of a reach: the number of subreaches, the initial conditions with their nine
 * rows, the temperature and wind methods and the dispersion coefficient. The panel is a grid of
 * rows of three cells; ReachLayoutTask keeps the first three rows and rebuilds the rest after a
 * selection changes.
 */
public class ReachPanel extends ElementPanel<Reach> {
	protected JLabel titleLabel = new JLabel();
	protected SpinnerField reachesSpinner = new SpinnerField();
	protected ChoiceBox initialConditionBox = new ChoiceBox();
	/**
	 * These nine rows show the initial concentrations, filled in the order of the values array in
	 * the constructor.
	 */
	protected JLabel row1Label = new JLabel(), row2Label = new JLabel(), row3Label = new JLabel();
	protected JLabel row4Label = new JLabel(), row5Label = new JLabel(), row6Label = new JLabel();
	protected JLabel row7Label = new JLabel(), row8Label = new JLabel(), row9Label = new JLabel();
	protected ValueField row1Field = new ValueField(), row2Field = new ValueField(), row3Field = new ValueField();
	protected ValueField row4Field = new ValueField(), row5Field = new ValueField(), row6Field = new ValueField();
	protected ValueField row7Field = new ValueField(), row8Field = new ValueField(), row9Field = new ValueField();
	protected JLabel tempMethodLabel = new JLabel(Messages.getString("HQQ_TempMethod_L"));
	protected ChoiceBox tempMethodBox = new ChoiceBox();
	protected JLabel tempAverageLabel = new JLabel(), tempGageLabel = new JLabel();
	protected ValueField tempAverageField = new ValueField();
	protected ChoiceBox tempGageField = new ChoiceBox();
	protected JButton tempGageExtra = new JButton();
	protected JLabel windLabel = new JLabel(Messages.getString("HQQ_WindMethod_L"));
	protected ChoiceBox windMethodBox = new ChoiceBox();
	protected JLabel windAverageLabel = new JLabel(), windGageLabel = new JLabel();
	protected ValueField windAverageField = new ValueField();
	protected ChoiceBox windGageField = new ChoiceBox();
	protected JButton windGageExtra = new JButton();
	protected JLabel dispersionLabel = new JLabel(Messages.getString("ReachDispersion_L"));
	protected ChoiceBox dispersionBox = new ChoiceBox();
	/**
	 * The fixed pair serves the fixed coefficient option, and the two computed pairs hold the
	 * minimum and maximum dispersion.
	 */
	protected JLabel fixedLabel = new JLabel(), computedLabel1 = new JLabel(), computedLabel2 = new JLabel();
	protected ValueField fixedField = new ValueField(), computedField1 = new ValueField(), computedField2 = new ValueField();

	public ReachPanel(Reach reach, BasinModel model) {
		super(reach, model);
		// With zero rows and three columns, the grid grows by a row for every three components.
		// The order of add calls alone decides each cell.
		setLayout(new GridLayout(0, 3));
		createComponents();
		// These nine adds form the three kept rows: header, title with spinner, and initial
		// condition. hiddenCell fills the third column so the next row starts in column 0.
		add(headerLeft);
		add(headerCenter);
		add(headerRight);
		add(titleLabel);
		add(reachesSpinner);
		add(hiddenCell());
		add(new JLabel(Messages.getString("HQQ_Initial_L")));
		add(initialConditionBox);
		add(hiddenCell());
		// applyChanges compares the selected items against these same message strings, so the
		// texts here and there have to match.
		initialConditionBox.addItem(Messages.getString("HQQ_Initial_Upstream"));
		initialConditionBox.addItem(Messages.getString("HQQ_Initial_Specified"));
		tempMethodBox.addItem(Messages.getString("HQQ_TempMethod_Average"));
		tempMethodBox.addItem(Messages.getString("HQQ_TempMethod_Gage"));
		windMethodBox.addItem(Messages.getString("HQQ_WindMethod_Average"));
		windMethodBox.addItem(Messages.getString("HQQ_WindMethod_Gage"));
		dispersionBox.addItem(Messages.getString("ReachDispersion_Zero"));
		dispersionBox.addItem(Messages.getString("ReachDispersion_Fixed"));
		dispersionBox.addItem(Messages.getString("ReachDispersion_Computed"));
		SwingUtilities.invokeLater(new ReachTitleTask(this, reach.getName()));
		if (reach.getWaterQuality() instanceof NsmQuality) {
			NsmQuality quality = (NsmQuality) reach.getWaterQuality();
			// The upstream choice stands for using inflow concentration. Any other state selects
			// the specified choice.
			String initial = Messages.getString(quality.isUseInflowConcentration() ? "HQQ_Initial_Upstream" : "HQQ_Initial_Specified");
			initialConditionBox.setSelectedItem(initial);
			initialConditionBox.setSavedItem(initial);
			// the rows in the order the basin file holds the concentrations
			ParameterValue[] values = { quality.getNitrite(), quality.getNitrate(), quality.getAmmonia(),
					quality.getOrganicNitrogen(), quality.getInorganicPhosphorus(), quality.getOrganicPhosphorus(),
					quality.getCarbonBod(), quality.getChlorophyllA(), quality.getDissolvedOxygen() };
			String[] keys = { "Nitrite", "Nitrate", "Ammonia", "OrganicNitrogen", "InorganicPhos", "OrganicPhos",
					"CarbonBOD", "Chlorophyll", "DissolvedOxy" };
			JLabel[] labels = { row1Label, row2Label, row3Label, row4Label, row5Label, row6Label, row7Label, row8Label, row9Label };
			String[] texts = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				// Each label is its message plus the units in parentheses, for example the
				// QCC_Nitrite_L text followed by the nitrite units. An undefined value gives an
				// empty field instead of text.
				labels[i].setText(Messages.getString("QCC_" + keys[i] + "_L") + " (" + values[i].getUnits() + ")");
				texts[i] = values[i].isDefined() ? values[i].toString() : "";
			}
			// Rows 1 to 8 are filled by queued tasks, while row 9 is set directly below.
			SwingUtilities.invokeLater(new ReachRow1FieldTask(this, texts[0]));
			SwingUtilities.invokeLater(new ReachRow2FieldTask(this, texts[1]));
			SwingUtilities.invokeLater(new ReachRow3FieldTask(this, texts[2]));
			SwingUtilities.invokeLater(new ReachRow4FieldTask(this, texts[3]));
			SwingUtilities.invokeLater(new ReachRow5FieldTask(this, texts[4]));
			SwingUtilities.invokeLater(new ReachRow6FieldTask(this, texts[5]));
			SwingUtilities.invokeLater(new ReachRow7FieldTask(this, texts[6]));
			SwingUtilities.invokeLater(new ReachRow8FieldTask(this, texts[7]));
			row9Field.setInitialText(texts[8]);
			tempAverageField.setInitialText(quality.getAirTemperature().isDefined() ? quality.getAirTemperature().toString() : "");
			windAverageField.setInitialText(quality.getWindSpeed().isDefined() ? quality.getWindSpeed().toString() : "");
			tempMethodBox.setInitialSelection(Messages.getString(quality.isUseAirTemperatureGage() ? "HQQ_TempMethod_Gage" : "HQQ_TempMethod_Average"));
			windMethodBox.setInitialSelection(Messages.getString(quality.isUseWindSpeedGage() ? "HQQ_WindMethod_Gage" : "HQQ_WindMethod_Average"));
			// Each gage list lists the project's gages of the matching type. The reach's stored
			// gage is selected when present.
			fillGages(tempGageField, TimeSeriesGageType.TEMPERATURE_GAGE, quality.getAirTemperatureGage());
			fillGages(windGageField, TimeSeriesGageType.WINDSPEED, quality.getWindSpeedGage());
			SwingUtilities.invokeLater(new ReachDispersionTask(this, quality.getDispersionCoefficientOption()));
			ParameterValue[] dispersion = { quality.getDispersionCoefficient(), quality.getMinimumDispersion(), quality.getMaximumDispersion() };
			String[] names = { "Coefficient", "Minimum", "Maximum" };
			JLabel[] dispersionLabels = { fixedLabel, computedLabel1, computedLabel2 };
			ValueField[] dispersionFields = { fixedField, computedField1, computedField2 };
			// Index i pairs each dispersion value with its label, field and message name, for
			// example index 1 with the minimum.
			for (int i = 0; i < dispersion.length; i++) {
				dispersionLabels[i].setText(Messages.getString("ReachDispersion_" + names[i] + "_L") + " (" + dispersion[i].getUnits() + ")");
				dispersionFields[i].setInitialText(dispersion[i].isDefined() ? dispersion[i].toString() : "");
			}
		}
		// These captions are set for any quality type, so the rows read correctly even when no
		// values were loaded.
		tempAverageLabel.setText(Messages.getString("HQQ_TempAverage_L"));
		tempGageLabel.setText(Messages.getString("HQQ_TempGage_L"));
		windAverageLabel.setText(Messages.getString("HQQ_WindAverage_L"));
		windGageLabel.setText(Messages.getString("HQQ_WindGage_L"));
		for (ChoiceBox box : new ChoiceBox[] { initialConditionBox, tempMethodBox, windMethodBox, dispersionBox }) {
			// Each selection change queues a layout rebuild, which runs after the current event
			// has finished.
			box.addActionListener(e -> SwingUtilities.invokeLater(new ReachLayoutTask(this)));
		}
		SwingUtilities.invokeLater(new ReachLayoutTask(this));
		// Queued last, so it runs after the layout task queued just above.
		SwingUtilities.invokeLater(new ReachEnableTask(this, model.savePermitted()));
	}

	/**
	 * Stores the initial condition, the specified initial concentrations and the air temperature
	 * and wind speed methods, averages and gages and the dispersion option and coefficients in the
	 * reach's quality.
	 */
	@Override
	public boolean applyChanges() {
		// A reach without NSM quality has nothing for this tab to store, so it always reports
		// success.
		if (!(element.getWaterQuality() instanceof NsmQuality)) {
			return true;
		}
		NsmQuality quality = (NsmQuality) element.getWaterQuality();
		quality.setUseInflowConcentration(Messages.getString("HQQ_Initial_Upstream").equals(initialConditionBox.getSelectedItem()));
		// Every setter is called even when an earlier one fails, including the boolean gage
		// setters, whose int results are added as well. Two bad fields give errors of 2 and a
		// false result.
		int errors = quality.setNitrite(row1Field.getText()) + quality.setNitrate(row2Field.getText())
				+ quality.setAmmonia(row3Field.getText()) + quality.setOrganicNitrogen(row4Field.getText())
				+ quality.setInorganicPhosphorus(row5Field.getText()) + quality.setOrganicPhosphorus(row6Field.getText())
				+ quality.setCarbonBod(row7Field.getText()) + quality.setChlorophyllA(row8Field.getText())
				+ quality.setDissolvedOxygen(row9Field.getText()) + quality.setAirTemperature(tempAverageField.getText())
				+ quality.setWindSpeed(windAverageField.getText())
				+ quality.setUseAirTemperatureGage(Messages.getString("HQQ_TempMethod_Gage").equals(tempMethodBox.getSelectedItem()))
				+ quality.setAirTemperatureGage(gage(tempGageField))
				+ quality.setUseWindSpeedGage(Messages.getString("HQQ_WindMethod_Gage").equals(windMethodBox.getSelectedItem()))
				+ quality.setWindSpeedGage(gage(windGageField)) + quality.setDispersionCoefficient(fixedField.getText())
				+ quality.setMinimumDispersion(computedField1.getText()) + quality.setMaximumDispersion(computedField2.getText());
		// The dispersion option is set after the values, and it adds nothing to the error count.
		quality.setDispersionCoefficientOption(DispersionCoefficientOption.fromDisplayString((String) dispersionBox.getSelectedItem()));
		return errors == 0;
	}

	/** Fills a gage list with none and the project's gages of the type, the reach's gage selected. */
	private static void fillGages(ChoiceBox box, TimeSeriesGageType type, String selected) {
		Vector<String> names = new Vector<String>();
		for (Object gage : DataManager.getTimeSeriesGageManager().getGages(type)) {
			names.add(((TimeSeriesGage) gage).getGageName());
		}
		// The none entry is inserted only after sorting, so it stays first whatever the comparator
		// does. A stored gage missing from the list falls back to none.
		Collections.sort(names, DataUtil.getNameComparator());
		names.add(0, Messages.getString("HQQ_Gage_None"));
		box.setModel(new DefaultComboBoxModel(names));
		box.setInitialSelection(names.contains(selected) ? selected : names.get(0));
	}

	/** @return the gage chosen in the list, "" for none */
	private static String gage(ChoiceBox box) {
		Object item = box.getSelectedItem();
		// Nothing selected and the none entry both map to an empty gage name, which reverses what
		// fillGages shows for a reach without a gage.
		return item == null || item.equals(Messages.getString("HQQ_Gage_None")) ? "" : (String) item;
	}

	/**
	 * An invisible button takes a grid cell without showing anything, keeping three cells per row.
	 */
	private static JButton hiddenCell() {
		JButton button = new JButton();
		button.setVisible(false);
		return button;
	}

	@Override
	public void dispose() {
		// Only the flag is set, and the panel's components and listeners stay in place.
		disposed = true;
	}
}
