/*
 * Rebuilds the percolation-rate combo box from the percolation-rate grids the data manager
 * currently finds. It keeps the previous selection when it can still be selected, and otherwise
 * uses the no-grid entry. Nothing happens if the panel is already closed. When the run completes,
 * the panel's setLoading(true) is called.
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

class RefreshPercolationGridsTask implements Runnable
{
    final ParameterGridPanel panel;
    
    RefreshPercolationGridsTask(ParameterGridPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public void run()
    {
        if(panel.closed)
            return;
        
        // Both values are captured before setModel swaps the list, because they are needed to
        // restore the selection on the rebuilt model.
        final String selectedGridName = (String)panel.percolationBox.getSelectedItem();
        final String selectedGeorefName = panel.percolationBox.getSelectedName();
        
        List grids = DataManager.findParameterGrids(ParameterGridType.PERCOLATION_RATE);
        Vector gridNames = new Vector();
        for (int i = 0; i < grids.size(); ++i)
            gridNames.add(((ParameterGrid)grids.get(i)).getName());
        // The no-grid label is added after sorting, so the comparator never moves it. With grids Z
        // and B, the list is: no-grid, B, Z.
        Collections.sort(gridNames, DataUtil.getNameComparator());
        gridNames.add(0, hms.Messages.getString("LGD_NoGrid"));
        
        panel.percolationBox.setModel(new DefaultComboBoxModel(gridNames));
        if (selectedGridName != null && selectedGridName.length() > 0)
        {
            panel.percolationBox.setSelectedItem(selectedGridName);
            
            // An old selection that can no longer be selected shows up here as null, and both
            // selections then go back to no-grid.
            if (panel.percolationBox.getSelectedItem() == null)
            {
                panel.percolationBox.setSelectedItem(hms.Messages.getString("LGD_NoGrid"));
                panel.percolationBox.setInitialSelection(hms.Messages.getString("LGD_NoGrid"));
            }
        }
        else
        { 
            panel.percolationBox.setSelectedItem(hms.Messages.getString("LGD_NoGrid"));
            panel.percolationBox.setInitialSelection(hms.Messages.getString("LGD_NoGrid"));
        }
        
        // The stored name wins over the initial selection chosen in the branches above.
        if (selectedGeorefName != null && selectedGeorefName.length() > 0)
            panel.percolationBox.setInitialSelection(selectedGeorefName);
        
        panel.setLoading(true);
    }
}
