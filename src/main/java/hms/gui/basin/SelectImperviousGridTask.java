/*
 * Selects a given grid name in the panel's impervious-area box and records it as the initial
 * selection. A null or empty name, or one the box cannot select, leaves both selections on the
 * no-grid entry. A closed panel is left untouched.
 */
package hms.gui.basin;

class SelectImperviousGridTask implements Runnable
{
    final ParameterGridPanel panel;
    
    private final String gridName;
    
    SelectImperviousGridTask(ParameterGridPanel panel, String gridName)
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
            panel.imperviousBox.setSelectedItem(gridName);
            // This is recorded before checking that the selection took effect; the fallback that
            // follows replaces it if it did not.
            panel.imperviousBox.setInitialSelection(gridName);
            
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
    }
}
