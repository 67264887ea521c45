/*
 * Rebuilds the impervious-area combo box from the impervious-area grids the data manager currently
 * finds. It then tries to restore the earlier selection, and falls back to the no-grid entry when
 * that name is empty or cannot be selected. As a Runnable, it returns at once if the panel is
 * closed, and otherwise ends by calling setLoading(true) on the panel.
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

class RefreshImperviousGridsTask implements Runnable
{
    final ParameterGridPanel panel;
    
    RefreshImperviousGridsTask(ParameterGridPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public void run()
    {
        if(panel.closed)
            return;
        
        // The displayed item and the stored name are both read before the model is replaced, so
        // they can be restored on the new list.
        final String selectedGridName = (String)panel.imperviousBox.getSelectedItem();
        final String selectedGeorefName = panel.imperviousBox.getSelectedName();
        
        List grids = DataManager.findParameterGrids(ParameterGridType.IMPERVIOUS_AREA);
        Vector gridNames = new Vector();
        for (int i = 0; i < grids.size(); ++i)
            gridNames.add(((ParameterGrid)grids.get(i)).getName());
        // Names are sorted before the no-grid label is put at index 0, so the label always comes
        // first. For example, grids C and A give the list: no-grid, A, C.
        Collections.sort(gridNames, DataUtil.getNameComparator());
        gridNames.add(0, hms.Messages.getString("LGD_NoGrid"));
        
        panel.imperviousBox.setModel(new DefaultComboBoxModel(gridNames));
        if (selectedGridName != null && selectedGridName.length() > 0)
        {
            panel.imperviousBox.setSelectedItem(selectedGridName);
            
            // If the box shows no selection after trying the old name, both the shown and the
            // initial selection are reset to the no-grid entry.
            if (panel.imperviousBox.getSelectedItem() == null)
            {
                panel.imperviousBox.setSelectedItem(hms.Messages.getString("LGD_NoGrid"));
                panel.imperviousBox.setInitialSelection(hms.Messages.getString("LGD_NoGrid"));
            }
        }
        else
        { 
            panel.imperviousBox.setSelectedItem(hms.Messages.getString("LGD_NoGrid"));
            panel.imperviousBox.setInitialSelection(hms.Messages.getString("LGD_NoGrid"));
        }
        
        // A non-empty stored name replaces any initial selection set above, even the no-grid
        // fallback.
        if (selectedGeorefName != null && selectedGeorefName.length() > 0)
            panel.imperviousBox.setInitialSelection(selectedGeorefName);
        
        panel.setLoading(true);
    }
}
