/*
 * Event-thread task that selects a curve number grid name in the panel's combo and passes it to
 * setSavedItem as well. A null or empty name, or a combo that then reports no selection, gives the
 * none entry instead; a closed panel is left untouched.
 */
package hms.gui.basin;

class SelectedGridUpdater implements Runnable {
    private final String gridName;
/** Controlling parent */
final GriddedScsLossPanel panel;
    
    SelectedGridUpdater(GriddedScsLossPanel thePanel, String newName) {
	panel = thePanel;
	gridName = newName;
    }

    @Override
    public void run() {
        if (panel.closed) {
	    return;
        }
        if (gridName != null && gridName.length() > 0) {
            panel.gridCombo.setSelectedItem(gridName);
            panel.gridCombo.setSavedItem(gridName);
            if (panel.gridCombo.getSelectedItem() == null) {
                panel.gridCombo.setSelectedItem(hms.Messages.getString("LGS_Grid_None"));
                panel.gridCombo.setSavedItem(hms.Messages.getString("LGS_Grid_None"));
            }
        } else {
            panel.gridCombo.setSelectedItem(hms.Messages.getString("LGS_Grid_None"));
            panel.gridCombo.setSavedItem(hms.Messages.getString("LGS_Grid_None"));
        }
    }
}
