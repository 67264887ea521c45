/*
 * Event-thread task that rebuilds the panel's list of SCS curve number grids while keeping the
 * user's selection and the combo's saved item. It reads both before replacing the model, reselects
 * the old entry or falls back to the none entry, then restores the saved item and re-runs the
 * permission check.
 */
package hms.gui.basin;

import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class GridListRefresher implements Runnable {
/** Controlling parent */
final GriddedScsLossPanel panel;
    
    GridListRefresher(GriddedScsLossPanel thePanel) {
	panel = thePanel;
    }

    @Override
    public void run() {
        if (panel.closed) {
	    return;
        }
        
        // Re-load the list of data grids:
        String oldSelection = (String)panel.gridCombo.getSelectedItem();

        // Captured before setModel so it can be put back at the end. Example: selected B with
        // saved A gives selected B and saved A again when B still exists.
        String choice = panel.gridCombo.getSavedText();
        List grids = DataManager.findParameterGrids(ParameterGridType.SCS_CURVE_NUMBER);
        int size = grids.size();
        Vector parts = new Vector();
        ParameterGrid grid = null;
        for (int i=0;i<size;i++) {
            grid = (ParameterGrid)grids.get(i);
            parts.add(grid.getBPart());
        }
        Collections.sort(parts, DataUtil.getNameComparator());
        // Inserted after sorting so the none entry stays first, whatever the grid names are.
        parts.add(0, hms.Messages.getString("LGS_Grid_None"));
        panel.gridCombo.setModel(new DefaultComboBoxModel(parts));

        // Re-select an item already in the list box:
        if (oldSelection != null && oldSelection.length() > 0) {
            panel.gridCombo.setSelectedItem(oldSelection);
            if (panel.gridCombo.getSelectedItem() == null) {
                panel.gridCombo.setSelectedItem(hms.Messages.getString("LGS_Grid_None"));
                panel.gridCombo.setSavedItem(hms.Messages.getString("LGS_Grid_None"));
            }
        } else {
            panel.gridCombo.setSelectedItem(hms.Messages.getString("LGS_Grid_None"));
            panel.gridCombo.setSavedItem(hms.Messages.getString("LGS_Grid_None"));
        }
        
        // Restore the original choice:
        if (choice != null && choice.length() > 0) {
            panel.gridCombo.setSavedItem(choice);
        }
        
        // With the new model, the grid controls are enabled only if at least one real grid follows
        // the none entry.
        panel.updateEnabled(true);
    }

}
