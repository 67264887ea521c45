/*
 * Edits one elevation band of a temperature index snow subbasin and writes the edits back. The
 * constructor looks the band up once. It lays out three bold name rows and eight value rows, and
 * keeps each ValueField. accept uses those fields to report edits, and commitValues pushes each
 * field's text into the band's text setters. After release the band reference is null, and
 * commitValues does nothing.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.ParameterValue;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.met.snow.TemperatureIndexElevationBand;
import hms.model.met.snow.TemperatureIndexSnowMethod;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Editor for one elevation band of a temperature index snow subbasin, as MetBasinPanel is for an
 * energy budget band: the met model, subbasin and band names plus the band's percent, elevation
 * and initial snow state.
 */
public class TempIndexBandPanel extends EditorPanel {
	private hms.model.met.Meteorology model;
	private TemperatureIndexElevationBand band;

	protected ValueField bandPercentField;
	protected ValueField bandElevationField;
	protected ValueField precipIndexField;
	protected ValueField initSweField;
	protected ValueField initColdContentField;
	protected ValueField coldContentAtiField;
	protected ValueField initLiquidField;
	protected ValueField meltRateAtiField;

	public TempIndexBandPanel(hms.model.met.Meteorology model, String subbasinName, String bandName) {
		this.model = model;
		// The snow method of the named subbasin must be a TemperatureIndexSnowMethod, otherwise
		// this cast throws ClassCastException. The band found here is the one that commitValues
		// later writes to.
		this.band = ((TemperatureIndexSnowMethod) model.getBasin(subbasinName).getSnow()).findBand(bandName);

		Font font = getFont();
		Font labelFont = new Font(font.getName(), Font.BOLD, font.getSize());
		// Eleven rows of two columns: three name rows from addName and eight value rows from
		// addField, each call adding exactly two components.
		TableLayout layout = new TableLayout(11, 2, TableLayout.PREFERRED, TableLayout.FILL, 3, 0);
		layout.setColumnWeight(0, .75);
		layout.setColumnWeight(1, .50);
		layout.setColumnAlignment(0, TableLayout.LEFT);
		layout.setColumnAlignment(1, TableLayout.RIGHT);
		layout.setMargins(12, 4, 4, 4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);
		setLayout(layout);
		addName("Met_Name_L", model.name(), labelFont);
		addName("Met_Subbasin_Name_L", subbasinName, labelFont);
		addName("Met_Band_Name_L", bandName, labelFont);
		bandPercentField = addField("EnergyBudget_BandPercent_L", band.getPercentSubbasin());
		bandElevationField = addField("EnergyBudget_BandElevation_L", band.getElevation());
		// Passing false marks only the index precipitation label as not required; every other
		// field goes through the required overload.
		precipIndexField = addField("EnergyBudget_BandPrecipIndex_L", band.getIndexPrecipitation(), false);
		initSweField = addField("EnergyBudget_InitSwe_L", band.getSwe());
		initColdContentField = addField("TempIndex_InitColdContent_L", band.getInitialColdContent());
		coldContentAtiField = addField("TempIndex_ColdContentAti_L", band.getColdContentAti());
		initLiquidField = addField("EnergyBudget_InitLiquid_L", band.getLiquidWaterContent());
		meltRateAtiField = addField("TempIndex_MeltRateAti_L", band.getMeltRateAti());
	}

	private void addName(String key, String name, Font font) {
		JLabel caption = new JLabel(hms.Messages.getString(key));
		caption.setFont(font);
		JLabel label = new JLabel(name);
		label.setFont(font);
		add(caption);
		add(label);
	}

	private ValueField addField(String key, ParameterValue value) {
		return addField(key, value, true);
	}

	/** Adds a value's caption, with its units, and its field, empty while undefined. */
	private ValueField addField(String key, ParameterValue value, boolean required) {
		String units = value.getUnits();
		// The units join the caption only when non-empty, so a unitless value gets its bare
		// caption with no empty parentheses.
		add(new hms.gui.widgets.FieldLabel(hms.Messages.getString(key) + (units.length() > 0 ? " (" + units + ")" : ""), required));
		ValueField field = new ValueField(value.isDefined() ? value.toString() : "", hms.model.data.DataTypes.BLOCK_14.getSize());
		// Fields stay read-only when the meteorologic model may not be saved.
		field.setEnabled(model.savePermitted());
		add(field);
		return field;
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		// Both conditions must hold: the MODIFIED flag gives false when no field differs, and an
		// edited field gives false when the flag is absent.
		return flags.has(ChangeFlags.MODIFIED) && (bandPercentField.isModified() || bandElevationField.isModified() || precipIndexField.isModified()
				|| initSweField.isModified() || initColdContentField.isModified() || coldContentAtiField.isModified()
				|| initLiquidField.isModified() || meltRateAtiField.isModified());
	}

	@Override
	public void release() {
		model = null;
		band = null;
		closed = true;
	}

	/**
	 * Writes every field's text to the band and returns false if any setter rejected its text.
	 */
	@Override
	public boolean commitValues() {
		// After release the band is null, so a late commit writes nothing and reports success.
		if (band == null) {
			return true;
		}
		int errors = 0;
		// The bitwise OR, unlike ||, runs every setter even after one returns nonzero, so every
		// valid field is still written; any nonzero result leaves errors nonzero.
		errors |= band.setPercentText(bandPercentField.getText());
		errors |= band.setElevationText(bandElevationField.getText());
		errors |= band.setIndexText(precipIndexField.getText());
		errors |= band.setSwe(initSweField.getText());
		errors |= band.setInitialColdContent(initColdContentField.getText());
		errors |= band.setColdContentAti(coldContentAtiField.getText());
		errors |= band.setLiquidWaterContent(initLiquidField.getText());
		errors |= band.setMeltRateAti(meltRateAtiField.getText());
		return errors == 0;
	}
}
