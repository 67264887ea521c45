/*
 * Selects a given grid name in the panel's percolation box and records it as the initial
 * selection. It falls back to the no-grid entry when the name is null or empty, or when the box
 * shows no selection afterwards. It does nothing once the panel is closed.
 */
package hms.gui.basin;

class SelectGridNameTask implements Runnable
{
    final ParameterGridPanel panel;
    
    private final String gridName;
    
    SelectGridNameTask(ParameterGridPanel panel, String gridName)
    {
        this.panel = panel;
        this.gridName = gridName;
    }
    
    @Override
    public void run()
    {
        if(panel.closed)
            return;
        
        if (gridName != null && gridName.length() > 0)
        {
            panel.percolationBox.setSelectedItem(gridName);
            // The initial selection is set before success is checked; the fallback below
            // overwrites it if the name could not be selected.
            panel.percolationBox.setInitialSelection(gridName);
            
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
    }
}
