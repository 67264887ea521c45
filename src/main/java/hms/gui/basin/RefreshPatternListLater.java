/*
 * Rebuilds a PercentPatternPanel's pattern combo from the percent patterns in the data manager,
 * sorted by name with a none entry at index 0, and restores the prior selection and saved name.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshPatternListLater implements Runnable
{
	final PercentPatternPanel panel;

    RefreshPatternListLater(PercentPatternPanel panel)
	{
		this.panel = panel;
	}
	public void run() {
        if (panel.closed)
            return;

        // Without a combo nothing is rebuilt, and the fields' enabled state is not updated either.
        if (panel.patternCombo != null) {
            // Captured before the model swap, because the new model replaces the old selection.
            String item = (String)panel.patternCombo.getSelectedItem();
            String name = panel.patternCombo.getSelectedName();
            List pairedDatas = DataManager.getPairedDataManager().
                findPairedDatas(PairedDataType.PERCENT_PATTERN);
            Vector patterns = new Vector(pairedDatas.size());
            for (int i = 0; i < pairedDatas.size(); ++i)
                patterns.add(((AnnualPattern)pairedDatas.get(i)).getName());
            Collections.sort(patterns, hms.model.data.DataUtil.getNameComparator());
            patterns.add(0, Messages.getString("SFC_Pattern_None"));
            panel.patternCombo.setModel(new DefaultComboBoxModel(patterns));
            if (item != null && item.length() > 0) {
            	panel.patternCombo.setSelectedItem(item);
                // A null read-back means the pattern is no longer listed, so the selection and the
                // saved item both reset to none.
                if (panel.patternCombo.getSelectedItem() == null) {
                	panel.patternCombo.setSelectedItem(Messages.getString("SFC_Pattern_None"));
                    panel.patternCombo.setSavedItem(Messages.getString("SFC_Pattern_None"));
                }
            }
            else {
            	panel.patternCombo.setSelectedItem(Messages.getString("SFC_Pattern_None"));
                panel.patternCombo.setSavedItem(Messages.getString("SFC_Pattern_None"));
            }
            // A non-empty saved name from before the refresh wins over the saved item set just
            // above.
            if (name != null && name.length() > 0)
            	panel.patternCombo.setSavedItem(name);
            panel.updateFieldsEnabled(true);
        }
    }
}
