/*
 * Rebuilds the diversion panel's table list on the Swing event thread. It collects the names of
 * every inflow diversion table, sorts them, puts the no-table entry first and installs the list as
 * a new combo model. It then tries to keep the user's previous choice, falls back to the no-table
 * entry when that fails, and re-applies the enable rule.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class ComboRefreshTask implements Runnable {
    final DiversionPanel panel;

    ComboRefreshTask(DiversionPanel panel) {
        this.panel = panel; 
    }

    @SuppressWarnings("unchecked")
	@Override
	public void run() {
        // The panel may have been released between queuing and running, and then its widgets are
        // left alone.
        if (panel.closed) {
            return;
        }
        if (panel.diversionCombo != null) {
            // Selection and saved text are read before setModel, because the new model brings its
            // own selection.
            String selection = (String)panel.diversionCombo.getSelectedItem();
            String tipText = panel.diversionCombo.getSavedText();
            List tables = DataManager.findPairedDatas(PairedDataType.INFLOW_DIVERSION_TABLE);
            Vector vec = new Vector(tables.size());
            // add the table names to a Vector and sort them
            for (int i = 0; i < tables.size(); ++i) {
                vec.add( ((PairedDataTable)tables.get(i)).getName() );
            }
            Collections.sort(vec, DataUtil.getNameComparator());
            // finally, load the names into the combobox
            vec.add(0, Messages.getString("DIF_No_IDF_Name"));
            panel.diversionCombo.setModel(new DefaultComboBoxModel(vec));
            if (selection != null && selection.length() > 0) {
                panel.diversionCombo.setSelectedItem(selection);
                // A null selection here means the previous name could not be selected from the new
                // list, so the no-table entry is selected and saved instead.
                if (panel.diversionCombo.getSelectedItem() == null) {
                    panel.diversionCombo.setSelectedItem(Messages.getString("DIF_No_IDF_Name"));
                    panel.diversionCombo.setSavedItem(Messages.getString("DIF_No_IDF_Name"));
                }
            }
            else {
                panel.diversionCombo.setSelectedItem(Messages.getString("DIF_No_IDF_Name"));
                panel.diversionCombo.setSavedItem(Messages.getString("DIF_No_IDF_Name"));
            }
            // A non-empty saved text read at the start is written back last and overrides the
            // saved item set above.
            if (tipText != null && tipText.length() > 0) {
                panel.diversionCombo.setSavedItem(tipText);
            }
            // With true the enable rule is applied at once, on this thread.
            panel.setControlsEnabled(true);
        }
    }
}
