/*
 * Runnable for the Swing event thread that selects a named grid in the temperature combo and
 * records it as the saved item, so no edit is reported. A null, empty or unlisted name falls back
 * to the no-grid placeholder.
 */
package hms.gui.basin;

class TemperatureGridSelector implements java.lang.Runnable {
    final ParameterPanel panel;
    private final String gridName;
    
    TemperatureGridSelector(ParameterPanel parameterPanel, String gridName) {
        panel = parameterPanel;
        this.gridName = gridName;
    }
    
    @Override
    public void run() {
        // Nothing happens after the panel has been released.
        if (panel.closed) return;
        
        if (gridName != null && gridName.length() > 0) {
            panel.temperatureGrid.setSelectedItem(gridName);
            panel.temperatureGrid.setSavedItem(gridName);
            // Selecting the name did not take effect, so the placeholder is used and saved
            // instead.
            if (panel.temperatureGrid.getSelectedItem() == null) {
                panel.temperatureGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
                panel.temperatureGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            }
        } else {
            panel.temperatureGrid.setSelectedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
            panel.temperatureGrid.setSavedItem(hms.Messages.getMessage("GridPenmanMonteithET_NoGrid"));
        }
    }
}
