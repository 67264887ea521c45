/*
 * Rebuilds an AnnualSedimentPanel's grade curve combo from the diameter-percent tables in the data
 * manager, sorted by name with a none entry at index 0, then restores the earlier selection and
 * saved name where possible.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshGradeCurveListLater implements Runnable
{
	final AnnualSedimentPanel panel;

    RefreshGradeCurveListLater(AnnualSedimentPanel panel)
	{
		this.panel = panel;
	}
	public void run() {
        if (panel.closed)
            return;

        // Both values are read before the model is replaced, since the new model brings its own
        // selection.
        String item = (String)panel.gradeCurveCombo.getSelectedItem();
        String name = panel.gradeCurveCombo.getSelectedName();
        List pairedDatas = DataManager.getPairedDataManager().
            findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
        Vector patterns = new Vector(pairedDatas.size());
        for (int i = 0; i < pairedDatas.size(); ++i)
            patterns.add(((PairedDataTable)pairedDatas.get(i)).getName());
        Collections.sort(patterns, hms.model.data.DataUtil.getNameComparator());
        patterns.add(0, Messages.getString("SSA_GradeCurve_None"));
        panel.gradeCurveCombo.setModel(new DefaultComboBoxModel(patterns));
        if (item != null && item.length() > 0) {
        	panel.gradeCurveCombo.setSelectedItem(item);
            // A null read-back means the old curve was not restored, so both the selection and the
            // saved item fall back to none.
            if (panel.gradeCurveCombo.getSelectedItem() == null) {
            	panel.gradeCurveCombo.setSelectedItem(Messages.getString("SSA_GradeCurve_None"));
            	panel.gradeCurveCombo.setSavedItem(Messages.getString("SSA_GradeCurve_None"));
            }
        }
        else {
        	panel.gradeCurveCombo.setSelectedItem(Messages.getString("SSA_GradeCurve_None"));
        	panel.gradeCurveCombo.setSavedItem(Messages.getString("SSA_GradeCurve_None"));
        }
        // A non-empty name saved before the refresh overrides the saved item set above, so the
        // combo keeps its earlier saved state.
        if (name != null && name.length() > 0)
        	panel.gradeCurveCombo.setSavedItem(name);
        panel.updateFieldsEnabled(true);
    }
}
