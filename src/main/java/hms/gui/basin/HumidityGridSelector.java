/*
 * Runnable for the Swing event thread that selects a named grid in the humidity combo and records
 * it as the saved item, so the combo reads as unmodified. A null or empty name, or one not in the
 * list, falls back to the no-grid placeholder.
 */
package hms.gui.basin;

class HumidityGridSelector implements java.lang.Runnable {
    final ParameterPanel panel;
    private final String gridName;
    
    HumidityGridSelector(ParameterPanel parameterPanel, String gridName) {
        panel = parameterPanel;
        this.gridName = gridName;
    }
    
    @Override
    public void run() {
        // Does nothing once the panel has been released.
        if (panel.closed) return;
        
        if (gridName != null && gridName.length() > 0) {
            panel.humidityGrid.setSelectedItem(gridName);
            panel.humidityGrid.setSavedItem(gridName);
            // The name could not be selected, so the placeholder replaces it as both the selection
            // and the saved value.
            if (panel.humidityGrid.getSelectedItem() == null) {
                panel.humidityGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
                panel.humidityGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            }
        } else {
            panel.humidityGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            panel.humidityGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
        }
    }
}
