package hms.gui.basin;

import hms.model.ModelListener2;
import hms.model.ProgramSettings;

/**
 * Reapplies the coordinate format and coordinates to the panel when the program's latitude/longitude
 * display changes.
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
    public void onIndexChanged(int format) {
        try {
            this.panel.setCoordFormat(format);
            this.panel.refreshCoordinates(this.outerPanel.gage.getLatitude(), this.outerPanel.gage.getLongitude());
        }
        catch (NullPointerException ignored) {
            // panel already disposed
        }
    }
}
