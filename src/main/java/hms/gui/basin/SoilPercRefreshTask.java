/*
 * Rebuilds the choices of the panel's maxSoilGrid combo box from the storage-capacity parameter
 * grids and then restores a selection. Unless the panel is closed, it collects each grid's B part,
 * sorts the names with the name comparator and puts the localized no-grid entry first. The earlier
 * selection is chosen again when one existed; if there was none, or the combo reports no selection
 * afterwards, the no-grid entry is selected and saved. A non-empty earlier saved text then
 * replaces the saved item. Grid enabling is updated last.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class SoilPercRefreshTask implements Runnable {

    final GriddedSoilMoisturePanel panel;

    SoilPercRefreshTask(GriddedSoilMoisturePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {

        if (panel.closed) {
            return;
        }

        // Both the selection and the saved text are captured before setModel replaces the list of
        // choices.
        String prev = (String) panel.maxSoilGrid.getSelectedItem();
        String pre = panel.maxSoilGrid.getSavedText();

        List storeCapGrids =
                DataManager.findParameterGrids(ParameterGridType.STORAGE_CAPACITY);
        Vector storeCapNames = new Vector();
        for (int i = 0; i < storeCapGrids.size(); i++) {
            storeCapNames.add(((ParameterGrid)
                    storeCapGrids.get(i)).getBPart());
        }
        Collections.sort(storeCapNames, DataUtil.getNameComparator());
        storeCapNames.add(0, Messages.getString("LGM_NoGrid"));
        panel.maxSoilGrid.setModel(
                new DefaultComboBoxModel(storeCapNames));

        if (prev != null && prev.length() > 0) {
            panel.maxSoilGrid.setSelectedItem(prev);
            if (panel.maxSoilGrid.getSelectedItem() == null) {
                panel.maxSoilGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
                panel.maxSoilGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
            }
        } else {
            panel.maxSoilGrid.setSelectedItem(Messages.getString("LGM_NoGrid"));
            panel.maxSoilGrid.setSavedItem(Messages.getString("LGM_NoGrid"));
        }

        if (pre != null && pre.length() > 0) {
            panel.maxSoilGrid.setSavedItem(pre);
        }

        panel.updateGridEnabled(true);

    }

}
