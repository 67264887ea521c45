package hms.gui.basin;

import hms.model.ModelListener2;
import hms.model.ProgramSettings;

/**
 * Reapplies unit system and coordinates to the panel when the program's unit system changes.
 */
class ClearingListener
extends ModelListener2 {
    final GagePanel2 outerPanel;
    private GagePanel2 panel;

    public ClearingListener(GagePanel2 outerPanel, ProgramSettings programSettings, GagePanel2 panel) {
        super(programSettings);
        this.outerPanel = outerPanel;
        this.panel = panel;
    }

    @Override
    public void detach() {
        super.detach();
        // Clearing the panel makes later events fail with a null pointer, which the handlers
        // swallow.
        this.panel = null;
    }

    @Override
    public void unitSystemChanged(int unitSystem) {
        try {
            this.panel.setUnitSystem(unitSystem);
            this.panel.setCoordinates(this.outerPanel.model.getStartCoordinate(), this.outerPanel.model.getEndCoordinate());
            this.panel.refreshDisplay(false);
        }
        catch (NullPointerException ignored) {
            // panel already disposed
        }
    }
}
