/*
 * Edits the single gage that a subbasin's radiation or evapotranspiration method reads, above two
 * bold label rows that name the meteorologic model and the subbasin. The gage list comes from the
 * method's type, and the current gage is both selected and saved, so accept reports only user
 * changes. applyChanges writes the choice back and makes it the new saved item. release drops the
 * method.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.evapotranspiration.SpecifiedEt3;
import hms.model.met.radiation.GageRadiation3;

import java.awt.Font;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

/**
 * Editor of the one gage a subbasin's method in a meteorologic model reads: the solar radiation
 * gage of gage shortwave or longwave radiation, or the evapotranspiration gage of specified ET.
 */
public class MetGageChoicePanel extends EditorPanel {
	protected Object method;
	protected ChoiceBox gageCombo = new ChoiceBox();

	/** @param method the subbasin's GageRadiation3 or SpecifiedEt3 */
	public MetGageChoicePanel(Meteorology met, String subbasinName, Object method) {
		super();
		this.method = method;
		// Any method that is not a SpecifiedEt3 is cast to GageRadiation3, so the method must be
		// one of the two.
		boolean et = method instanceof SpecifiedEt3;
		String gageName = et ? ((SpecifiedEt3) method).getGageName() : ((GageRadiation3) method).getGageName();
		Vector names = new Vector();
		for (Object gage : DataManager.getTimeSeriesGageManager().getGages(et ? TimeSeriesGageType.ET_GAGE
				: TimeSeriesGageType.SOLAR_RADIATION)) {
			names.add(((TimeSeriesGage) gage).getGageName());
		}
		Collections.sort(names, DataUtil.getNameComparator());
		// The item is chosen before the placeholder is added, so a current name that is not among
		// the listed gages shows as no gage. For example, gages "B" and "A" with current "C" give
		// [no gage, "A", "B"], and no gage is selected.
		Object item = names.contains(gageName) ? gageName : Messages.getString("SubbasinAtmos_NoGage");
		names.add(0, Messages.getString("SubbasinAtmos_NoGage"));
		gageCombo.setModel(new DefaultComboBoxModel(names));
		gageCombo.setSelectedItem(item);
		gageCombo.setSavedItem(item);
		// When the meteorologic model may not be saved, the choice is shown but cannot be changed.
		gageCombo.setEnabled(met.savePermitted());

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
		TableLayout layout = new TableLayout(3, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		layout.setMargins(12, 4, 4, 4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);
		layout.setColumnWeight(0, 0.0);
		// Only the second column takes extra width, so the values and the combo stretch while the
		// labels keep their width.
		layout.setColumnWeight(1, 1.0);
		setLayout(layout);
		add(metLabel);
		add(metValue);
		add(subbasinLabel);
		add(subbasinValue);
		// The label text follows the method's kind.
		add(new FieldLabel(Messages.getString(et ? "SpecifiedET_Gage_L" : "Radiation_Gage_L"), true));
		add(gageCombo);
	}

	@Override
	public boolean accept(ChangeFlags flags) {
		return gageCombo.isModified();
	}

	@Override
	public void release() {
		closed = true;
		method = null;
	}

	/** Writes the chosen gage, "no gage" as an empty name. */
	@Override
	public boolean applyChanges() {
		// Index 0 is the no-gage placeholder, and -1 means nothing is selected. Both become an
		// empty name.
		String name = gageCombo.getSelectedIndex() <= 0 ? "" : (String) gageCombo.getSelectedItem();
		// A method of neither type has nothing written, yet the method still returns true.
		if (method instanceof SpecifiedEt3) {
			((SpecifiedEt3) method).setGageName(name);
		} else if (method instanceof GageRadiation3) {
			((GageRadiation3) method).setGageName(name);
		}
		// Making the written choice the saved item means accept returns false until the next user
		// change.
		gageCombo.setSavedItem(gageCombo.getSelectedItem());
		return true;
	}
}
