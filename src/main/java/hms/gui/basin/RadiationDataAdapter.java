/*
 * Relays grid-name changes from a GridRadiation to a target MetGridPanel, which refreshes its
 * selection.
 */
package hms.gui.basin;

import hms.model.met.radiation.GridNameListener;
import hms.model.met.radiation.GridRadiation;

class RadiationDataAdapter extends GridNameListener {
    final MetGridPanel panel;
    private MetGridPanel target;

    public RadiationDataAdapter(MetGridPanel panel, MetGridPanel target, GridRadiation grid) {
        super(grid);
        this.panel = panel;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        target = null;
    }

    @Override
    public void onGridNameChanged(String name) {
        // After detach, the null target throws here, and the catch drops the event.
        try {
            target.refreshSelection(false);
        } catch (NullPointerException npe) {
        }
    }

}
