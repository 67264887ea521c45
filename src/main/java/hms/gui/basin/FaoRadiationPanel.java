package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.radiation.FaoRadiationGage;

import java.awt.Font;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Editor of a subbasin's FAO-56 shortwave values in a meteorologic model: the sunshine hours gage
 * and the elevation; or of its longwave values: the elevation. The data listener reloads the choice
 * when a sunshine gage is added, removed or changed, the gage listener the elevation when it changes.
 */
public class FaoRadiationPanel extends EditorPanel {
	protected Meteorology met;
	protected FaoRadiationGage gage;
	protected ChoiceBox sunshineGageCombo = new ChoiceBox();
	protected ValueField elevationField = new ValueField("", DataTypes.NUMBER.id());

	private SunshineDataListener dataListener;
	private RadiationDataListener gageListener;

	public FaoRadiationPanel(Meteorology met, String subbasinName) {
		this(met, (FaoRadiationGage) met.getBasin(subbasinName).getShortWaveRadiation(), subbasinName);
	}

	/** @param gage the subbasin's FAO-56 shortwave or longwave gage */
	public FaoRadiationPanel(Meteorology met, FaoRadiationGage gage, String subbasinName) {
		super();
		this.met = met;
		this.gage = gage;
		dataListener = new SunshineDataListener(this, this, DataManager.getTimeSeriesGageManager());
		gageListener = new RadiationDataListener(this, this, gage);
		updateSunshineGages();
		sunshineGageCombo.setInitialSelection(sunshineGageCombo.getSelectedItem());
		updateElevation(true);

		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		JLabel metLabel = new JLabel(Messages.getString("Met_Name_L"));
		metLabel.setFont(bold);
		JLabel metValue = new JLabel(met.name());
		metValue.setFont(bold);
		JLabel subbasinLabel = new JLabel(Messages.getString("Met_Subbasin_Name_L"));
		subbasinLabel.setFont(bold);
		JLabel subbasinValue = new JLabel(subbasinName);
		subbasinValue.setFont(bold);
		sunshineGageCombo.setEnabled(met.savePermitted());
		elevationField.setEnabled(met.savePermitted());

		TableLayout layout = new TableLayout(gage.isShortWave() ? 4 : 3, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		layout.setMargins(12, 4, 4, 4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		setLayout(layout);
		add(metLabel);
		add(metValue);
		add(subbasinLabel);
		add(subbasinValue);
		if (gage.isShortWave()) {
			add(new FieldLabel(Messages.getString("Fao56_SunshineGage_L"), true));
			add(sunshineGageCombo);
		}
		add(new FieldLabel(Messages.getString("Fao56_Elevation_L") + " (" + gage.getElevation().getUnits() + ")", true));
		add(elevationField);
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		return sunshineGageCombo.isModified() || elevationField.isModified();
	}

	@Override
	public void release() {
		closed = true;
		dataListener.dispose();
		gageListener.detach();
		met = null;
	}

	/** Writes the chosen sunshine gage, "no gage" as an empty name, and the typed elevation. */
	@Override
	public boolean applyChanges() {
		gage.setSunshineGageName(sunshineGageCombo.getSelectedIndex() <= 0 ? "" : (String) sunshineGageCombo.getSelectedItem());
		gage.setElevationGageName(elevationField.getText());
		sunshineGageCombo.setInitialSelection(sunshineGageCombo.getSelectedItem());
		elevationField.setInitialText(elevationField.getText());
		return gage.getElevation().checkStatus() == 0;
	}

	/** Lists the sunshine hours gages after "no gage", keeping the current choice or else the subbasin's gage. */
	void updateSunshineGages() {
		Object item = sunshineGageCombo.getSelectedItem() != null ? sunshineGageCombo.getSelectedItem() : gage.getSunshineGageName();
		List gages = DataManager.getTimeSeriesGageManager().getGages(TimeSeriesGageType.SUNSHINE_HOURS);
		Vector names = new Vector();
		for (int i = 0; i < gages.size(); i++) {
			names.add(((TimeSeriesGage) gages.get(i)).getGageName());
		}
		Collections.sort(names, DataUtil.getNameComparator());
		names.add(0, Messages.getString("SubbasinAtmos_NoGage"));
		sunshineGageCombo.setModel(new DefaultComboBoxModel(names));
		sunshineGageCombo.setSelectedItem(names.contains(item) ? item : names.get(0));
	}

	void sunshineGageChanged(String property, String gageName) {
		updateSunshineGages();
	}

	/** Shows the subbasin's elevation, at once or on the Swing thread. */
	void updateElevation(boolean now) {
		String text = gage.getElevation().isDefined() ? gage.getElevation().toString() : "";
		if (now) {
			elevationField.setText(text);
			elevationField.setInitialText(text);
		} else {
			SwingUtilities.invokeLater(() -> {
				if (!closed) {
					elevationField.setText(text);
					elevationField.setInitialText(text);
				}
			});
		}
	}
}
