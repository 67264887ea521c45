/*
 * Runnable for the Swing event thread that sets the precipitation grid combo to a given name as
 * both the selected and saved item. A null, empty or unmatched name falls back to the no-name
 * placeholder. Unlike the other selectors it has no closed check, and a NullPointerException is
 * swallowed instead.
 */
package hms.gui.basin;

class PrecipGridSelector implements java.lang.Runnable {
    final PrecipitationGridPanel panel;
    private final String gridName;

    PrecipGridSelector(PrecipitationGridPanel parameterPanel, String gridName) {
        panel = parameterPanel;
        this.gridName = gridName;
    }
    
    @Override
    public void run() {
        try {
            if (gridName != null && gridName.length() > 0) {
                panel.gridCombo.setSelectedItem(gridName);
                panel.gridCombo.setSavedItem(gridName);
                // The name is not among the combo's entries, so the placeholder takes its place as
                // both selection and saved value.
                if (panel.gridCombo.getSelectedItem() == null) {
                    panel.gridCombo.setSelectedItem(hms.Messages.getMessage("Grid_DataNoName"));
                    panel.gridCombo.setSavedItem(hms.Messages.getMessage("Grid_DataNoName"));
                }
            } else {
                panel.gridCombo.setSelectedItem(hms.Messages.getMessage("Grid_DataNoName"));
                panel.gridCombo.setSavedItem(hms.Messages.getMessage("Grid_DataNoName"));
            }
        } catch (NullPointerException ignored) {
        }
    }
}
