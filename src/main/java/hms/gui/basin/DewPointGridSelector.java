/*
 * Runnable for the Swing event thread that sets the dew point combo to a given grid name as both
 * the selected and saved item, so the combo shows it as unchanged. A null, empty or unmatched name
 * falls back to the no-grid placeholder.
 */
package hms.gui.basin;

class DewPointGridSelector implements java.lang.Runnable {
    final ParameterPanel panel;
    private final String gridName;
    
    DewPointGridSelector(ParameterPanel parameterPanel, String gridName) {
        panel = parameterPanel;
        this.gridName = gridName;
    }
    
    @Override
    public void run() {
        // Nothing is done once the panel is released.
        if (panel.closed) return;
        
        if (gridName != null && gridName.length() > 0) {
            panel.dewPointGrid.setSelectedItem(gridName);
            panel.dewPointGrid.setSavedItem(gridName);
            // The name is not in the list, for example because its grid was removed, so the
            // placeholder replaces it.
            if (panel.dewPointGrid.getSelectedItem() == null) {
                panel.dewPointGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
                panel.dewPointGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            }
        } else {
            panel.dewPointGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            panel.dewPointGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
        }
    }
}
