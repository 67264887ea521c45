/*
 * Runnable for the Swing event thread that selects a named grid in the wind speed combo and saves
 * it as the unchanged value. A null or empty name, or one not found in the list, falls back to the
 * no-grid placeholder.
 */
package hms.gui.basin;

class WindSpeedGridSelector implements java.lang.Runnable {
    final ParameterPanel panel;
    private final String gridName;
    
    WindSpeedGridSelector(ParameterPanel parameterPanel, String gridName) {
        panel = parameterPanel;
        this.gridName = gridName;
    }
    
    @Override
    public void run() {
        // Skipped entirely once the panel is released.
        if (panel.closed) return;
        
        if (gridName != null && gridName.length() > 0) {
            panel.windSpeedGrid.setSelectedItem(gridName);
            panel.windSpeedGrid.setSavedItem(gridName);
            // The name did not select, so the placeholder replaces it as both selection and saved
            // value.
            if (panel.windSpeedGrid.getSelectedItem() == null) {
                panel.windSpeedGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
                panel.windSpeedGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            }
        } else {
            panel.windSpeedGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            panel.windSpeedGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
        }
    }
}
