/*
 * Lets the user pick, for one subbasin, the percent gages that the three-layer cloud radiation
 * method reads for its low, middle and high cloud layers. The constructor gathers and sorts the
 * percent gage names once. It gives each combo its own copy of the list headed by a "none" entry,
 * selects the current gage and records it as the saved item. accept compares each combo with its
 * saved item. applyChanges writes the choices to the radiation object and makes them the new saved
 * items.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.model.ModelComponent;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.radiation.ThreeLayerCloudRadiation2;

import java.awt.Font;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

/**
 * Three-layer cloud radiation panel of a subbasin in a meteorologic model: the percent gages of
 * the low, middle and high clouds. Its tasks set the selections and enable each label with its
 * choice when the model may be saved; the cloud, cloud type and cloud amount choices are not laid
 * out.
 */
public class ThreeLayerCloudPanel extends EditorPanel {
	protected ModelComponent model;
	protected ThreeLayerCloudRadiation2 radiation;
	protected JLabel cloudLabel = new JLabel();
	protected ChoiceBox cloudCombo = new ChoiceBox();
	protected JLabel cloudTypeLabel = new JLabel();
	protected ChoiceBox cloudTypeCombo = new ChoiceBox();
	protected JLabel cloudAmountLabel = new JLabel();
	protected ChoiceBox cloudAmountCombo = new ChoiceBox();
	protected JLabel lowPercentLabel = new JLabel(Messages.getString("ThreeLayerCloud_LowPercentGage_L"));
	protected ChoiceBox lowPercentCombo = new ChoiceBox();
	protected JLabel midPercentLabel = new JLabel(Messages.getString("ThreeLayerCloud_MidPercentGage_L"));
	protected ChoiceBox midPercentCombo = new ChoiceBox();
	protected JLabel highPercentLabel = new JLabel(Messages.getString("ThreeLayerCloud_HighPercentGage_L"));
	protected ChoiceBox highPercentCombo = new ChoiceBox();

	public ThreeLayerCloudPanel(Meteorology met, String subbasinName) {
		super();
		this.model = met;
		// The subbasin's shortwave radiation method must be ThreeLayerCloudRadiation2; any other
		// type makes this cast throw ClassCastException.
		this.radiation = (ThreeLayerCloudRadiation2) met.getBasin(subbasinName).getShortWaveRadiation();
		Vector names = new Vector();
		for (Object gage : DataManager.getTimeSeriesGageManager().getGages(TimeSeriesGageType.PERCENT)) {
			names.add(((TimeSeriesGage) gage).getGageName());
		}
		// Sorting once here gives all three combos the same order of gages.
		Collections.sort(names, DataUtil.getNameComparator());
		select(lowPercentCombo, names, "ThreeLayerCloud_LowPercentGage_None", radiation.getLowCloudPercentGageName());
		midPercentCombo.setModel(new DefaultComboBoxModel(withNone(names, "ThreeLayerCloud_MidPercentGage_None")));
		new SelectionSetter(this, radiation.getMiddleCloudPercentGageName()).run();
		select(highPercentCombo, names, "ThreeLayerCloud_HighPercentGage_None", radiation.getHighCloudPercentGageName());
		new FieldPairEnabler(this).run();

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
		// Five rows of two columns hold the met name, the subbasin name and the three gage rows.
		// All the weight goes to column 1, so the combos take the extra width.
		TableLayout layout = new TableLayout(5, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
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
		add(lowPercentLabel);
		add(lowPercentCombo);
		add(midPercentLabel);
		add(midPercentCombo);
		add(highPercentLabel);
		add(highPercentCombo);
	}

	private static Vector withNone(Vector names, String noneKey) {
		// The copy keeps the shared names list free of the "none" entry. Each combo gets its own
		// list, with "none" at index 0 and the gages from index 1.
		Vector list = new Vector(names);
		list.add(0, Messages.getString(noneKey));
		return list;
	}

	/** Lists the gages after the "none" entry and selects the given one, or "none". */
	private static void select(ChoiceBox combo, Vector names, String noneKey, String gageName) {
		combo.setModel(new DefaultComboBoxModel(withNone(names, noneKey)));
		// A name not among the percent gages, such as an empty name or a gage no longer listed,
		// selects "none".
		Object item = names.contains(gageName) ? gageName : Messages.getString(noneKey);
		combo.setSelectedItem(item);
		// Recording the selection as saved makes the new combo start unmodified.
		combo.setSavedItem(item);
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		// The flags are not consulted; any combo whose selection differs from its saved item
		// counts as a change.
		return lowPercentCombo.isModified() || midPercentCombo.isModified() || highPercentCombo.isModified();
	}

	@Override
	public void release() {
		closed = true;
		model = null;
	}

	/** Writes the chosen gages, "none" as an empty name. */
	@Override
	public boolean applyChanges() {
		// Index 0 is the "none" entry and -1 means no selection; both store an empty gage name,
		// while index 1 or more stores the gage's name.
		radiation.setLowCloudPercentGageName(lowPercentCombo.getSelectedIndex() <= 0 ? "" : (String) lowPercentCombo.getSelectedItem());
		radiation.setMiddleCloudPercentGageName(midPercentCombo.getSelectedIndex() <= 0 ? "" : (String) midPercentCombo.getSelectedItem());
		radiation.setHighCloudPercentGageName(highPercentCombo.getSelectedIndex() <= 0 ? "" : (String) highPercentCombo.getSelectedItem());
		// The written choices become the saved items, so accept reports no change until the user
		// picks again.
		lowPercentCombo.setSavedItem(lowPercentCombo.getSelectedItem());
		midPercentCombo.setSavedItem(midPercentCombo.getSelectedItem());
		highPercentCombo.setSavedItem(highPercentCombo.getSelectedItem());
		return true;
	}
}
