package hms.gui.global;

import hms.gui.table.EditableTableModel;
import hms.model.basin.Reach;
import hms.model.basin.routing.LagRouting;
import hms.model.data.DataUtil;

/**
 * 
 * When a reach is selected or unselected in the GlobalTablePanel's 
 * tree, then this row updater class will carry out the related updates 
 * to the editing table.
 *
 */
class LagRowUpdater implements Runnable {

    // the parent panel to work with
    final LagRouteTable panel;
    private final String reachName;

    /**
     * Constructor.
     * 
     * @param panel the LagRouteTable to work with
     * @param reachName the reach selected or unselected
     */
    LagRowUpdater(LagRouteTable panel, String reachName) {
        
        this.panel = panel;
        this.reachName = reachName;
    }

    /**
     * Execute the row updating.
     * 
     */
    @Override
    public void run() {

        // Queued by invokeLater, so the panel may be gone by the time this runs.
        if (panel.disposed) {
            return;
        }

        // get associated route
        Reach reach = (Reach) panel.basinComponent.getElement(reachName);
        // The reach may have been removed from the basin since this update was queued.
        if (reach == null) {
            return;
        }

        // find the row with a matching name
        EditableTableModel model = (EditableTableModel) panel.table.getModel();
        int rows = model.getRowCount();
        for (int index = 0; index < rows; index++) {
            
            // retrieve reach name from table
            String rowName = (String) model.getValueAt(index, 0);
            
            // Only the first row whose name matches is updated, then the method returns.
            if (DataUtil.getNameComparator().compare(rowName, reachName) == 0) {
                
                LagRouting router = (LagRouting) reach.getRouter();
                if (router.getLagValue().isDefined()) {
                    
                    model.setOriginalValue(router.getLagValue().toString(), 
                        index, 1);
                    model.setValueAt(router.getLagValue().toString(), 
                        index, 1);
                    
                } else {
                    model.setOriginalValue(new String(), index, 1);
                    model.setValueAt(new String(), index, 1);
                }
                // If the cell is still empty, it falls back to the lag value's own text even when
                // that value has no content.
                if ((((String)model.getValueAt(index, 1))).length() < 1) {
                    model.setValueAt(router.getLagValue().toString(), index, 1);
                }

                // The model was changed directly, so the table is repainted to show the new value.
                panel.table.repaint();
                return;
            }
        }
    }
}
