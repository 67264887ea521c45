/*
 * Builds a two-column form that pairs a label with a choice box for each of nine water quality
 * constituents and keeps those boxes in step with a gage water quality object. Every box lists an
 * entry for none followed by the sorted names of the concentration gages. After each list is
 * loaded, the name stored on the model is selected, or the entry for none when that name is empty.
 * Applying changes writes each selection back as a gage name, and release marks the panel closed
 * and unhooks the two listeners.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinElement2;
import hms.model.basin.waterquality.GageWaterQuality2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Gage water quality tab: one concentration gage choice for each constituent. The quality and
 * gage listeners refresh a selection when the model changes it and reload every list when a
 * concentration gage is added, removed or renamed.
 */
public class WaterQualityPanel extends ElementPanel<BasinElement2> {
	/**
	 * Model read by the refresh methods and written only by applyChanges.
	 */
	protected GageWaterQuality2 quality;
	protected ChoiceBox nitriteCombo = new ChoiceBox();
	protected ChoiceBox nitrateCombo = new ChoiceBox();
	protected ChoiceBox ammoniaCombo = new ChoiceBox();
	protected ChoiceBox organicNitrogenCombo = new ChoiceBox();
	protected ChoiceBox organicPhosCombo = new ChoiceBox();
	protected ChoiceBox inorganicPhosCombo = new ChoiceBox();
	protected ChoiceBox oxygenCombo = new ChoiceBox();
	protected ChoiceBox carbonBodCombo = new ChoiceBox();
	protected ChoiceBox chlorophyllCombo = new ChoiceBox();

	private WaterQualityAdapter qualityListener;
	private GageTypeAdapter gageListener;

	public WaterQualityPanel(GageWaterQuality2 quality, DssProject project) {
		super();
		this.quality = quality;
		qualityListener = new WaterQualityAdapter(this, this, quality);
		gageListener = new GageTypeAdapter(this, this, project);
		// Labels and combos are parallel arrays: index i of each forms one row, so adding a
		// constituent means extending both in the same order.
		String[] labels = { "QSC_Nitrite_L", "QSC_Nitrate_L", "QSC_Ammonia_L", "QSC_OrganicNitrogen_L", "QSC_OrganicPhos_L",
				"QSC_InorganicPhos_L", "QSC_Oxygen_L", "QSC_CarbonBOD_L", "QSC_Chlorophyll_L" };
		ChoiceBox[] combos = { nitriteCombo, nitrateCombo, ammoniaCombo, organicNitrogenCombo, organicPhosCombo,
				inorganicPhosCombo, oxygenCombo, carbonBodCombo, chlorophyllCombo };
		TableLayout layout = new TableLayout(labels.length, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
		layout.setColWeight(1, 1.0);
		layout.setMargins(12, 4, 4, 4);
		setLayout(layout);
		// Each label is added before its combo so the pair fills one row of the two-column layout.
		for (int i = 0; i < labels.length; i++) {
			add(new JLabel(Messages.getString(labels[i])));
			add(combos[i]);
		}
		// The lists are loaded only after all combos are on the panel; each reload also selects
		// the stored name for its combo.
		reloadNitriteChoices();
		reloadNitrateChoices();
		reloadAmmoniaChoices();
		reloadOrganicNitrogenChoices();
		reloadOrganicPhosChoices();
		reloadInorganicPhosChoices();
		reloadOxygenChoices();
		reloadCarbonBodChoices();
		reloadChlorophyllChoices();
	}

	public void release() {
		// Sets the closed flag inherited from the element panel, then releases both listeners
		// created in the constructor.
		closed = true;
		qualityListener.dispose();
		gageListener.detach();
	}

	/** Stores the gage chosen for each constituent; the entry for none stores an empty name. */
	@Override
	public boolean applyChanges() {
		quality.setNitriteNitrogenName(selected(nitriteCombo, "QSC_Nitrite_None"));
		quality.setNitrateNitrogenName(selected(nitrateCombo, "QSC_Nitrate_None"));
		quality.setAmmoniaNitrogenName(selected(ammoniaCombo, "QSC_Ammonia_None"));
		quality.setOrganicNitrogenName(selected(organicNitrogenCombo, "QSC_OrganicNitrogen_None"));
		quality.setOrganicPhosphorusName(selected(organicPhosCombo, "QSC_OrganicPhos_None"));
		quality.setInorganicPhosphorusName(selected(inorganicPhosCombo, "QSC_InorganicPhos_None"));
		quality.setDissolvedOxygenName(selected(oxygenCombo, "QSC_Oxygen_None"));
		quality.setCarbonBODName(selected(carbonBodCombo, "QSC_CarbonBOD_None"));
		quality.setChlorophyllAName(selected(chlorophyllCombo, "QSC_Chlorophyll_None"));
		// Returns true in every case; no selection is rejected.
		return true;
	}

	private static String selected(ChoiceBox combo, String noneKey) {
		Object item = combo.getSelectedItem();
		// A null selection and the localized none entry both yield an empty string; any other item
		// is cast and stored as the gage name.
		return item == null || item.equals(Messages.getString(noneKey)) ? "" : (String) item;
	}

	void refreshNitrateNitriteGage(boolean now) {
		// Both nitrite and nitrate are reselected here, so reloading either list also resets the
		// other box to the name stored on the model.
		select(nitriteCombo, quality.getNitriteNitrogenName());
		select(nitrateCombo, quality.getNitrateNitrogenName());
	}

	void refreshAmmoniaGage(boolean now) {
		select(ammoniaCombo, quality.getAmmoniaNitrogenName());
	}

	void refreshOrganicNitrogenGage(boolean now) {
		select(organicNitrogenCombo, quality.getOrganicNitrogenName());
	}

	void refreshOrganicPhosGage(boolean now) {
		// Organic phosphorus, like inorganic phosphorus and carbon BOD, hands a selector task and
		// the now flag to ShapeEditorBase.run rather than selecting the combo directly.
		ShapeEditorBase.run(new OrganicPhosSelector(this, quality.getOrganicPhosphorusName()), now);
	}

	void refreshInorganicPhosGage(boolean now) {
		ShapeEditorBase.run(new InorganicPhosSelector(this, quality.getInorganicPhosphorusName()), now);
	}

	void refreshOxygenGage(boolean now) {
		select(oxygenCombo, quality.getDissolvedOxygenName());
	}

	void refreshCarbonBodGage(boolean now) {
		ShapeEditorBase.run(new CarbonBodSelector(this, quality.getCarbonBODName()), now);
	}

	void refreshChlorophyllGage(boolean now) {
		select(chlorophyllCombo, quality.getChlorophyllAName());
	}

	void reloadNitriteChoices() {
		reload(nitriteCombo, "QSC_Nitrite_None");
		refreshNitrateNitriteGage(false);
	}

	void reloadNitrateChoices() {
		reload(nitrateCombo, "QSC_Nitrate_None");
		refreshNitrateNitriteGage(false);
	}

	void reloadAmmoniaChoices() {
		reload(ammoniaCombo, "QSC_Ammonia_None");
		refreshAmmoniaGage(false);
	}

	void reloadOrganicNitrogenChoices() {
		reload(organicNitrogenCombo, "QSC_OrganicNitrogen_None");
		refreshOrganicNitrogenGage(false);
	}

	void reloadOrganicPhosChoices() {
		reload(organicPhosCombo, "QSC_OrganicPhos_None");
		refreshOrganicPhosGage(false);
	}

	void reloadInorganicPhosChoices() {
		reload(inorganicPhosCombo, "QSC_InorganicPhos_None");
		refreshInorganicPhosGage(false);
	}

	void reloadOxygenChoices() {
		reload(oxygenCombo, "QSC_Oxygen_None");
		refreshOxygenGage(false);
	}

	void reloadCarbonBodChoices() {
		reload(carbonBodCombo, "QSC_CarbonBOD_None");
		refreshCarbonBodGage(false);
	}

	void reloadChlorophyllChoices() {
		reload(chlorophyllCombo, "QSC_Chlorophyll_None");
		refreshChlorophyllGage(false);
	}

	/** Lists the concentration gages, sorted, after the entry for none. */
	private static void reload(ChoiceBox combo, String noneKey) {
		List gages = DataManager.getTimeSeriesGageManager().getGages(TimeSeriesGageType.CONCENTRATION);
		Vector names = new Vector();
		for (int i = 0; i < gages.size(); i++) {
			names.add(((TimeSeriesGage) gages.get(i)).getGageName());
		}
		Collections.sort(names, DataUtil.getNameComparator());
		// The none entry is inserted after sorting so it stays first, which is the item select
		// falls back to; with no concentration gages the list holds only that entry.
		names.add(0, Messages.getString(noneKey));
		// A fresh model replaces the old list and its selection, which is why each reload method
		// refreshes its selection right afterwards.
		combo.setModel(new DefaultComboBoxModel(names));
	}

	private void select(ChoiceBox combo, String name) {
		// For example, a stored name of null or empty selects item 0, the none entry, and the same
		// item is recorded as the saved item.
		String item = name != null && name.length() > 0 ? name : (String) combo.getItemAt(0);
		combo.setSelectedItem(item);
		combo.setSavedItem(item);
	}
}
