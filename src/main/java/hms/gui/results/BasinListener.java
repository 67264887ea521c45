/*
 * Turns basin model changes, such as a new zone configuration or an edited component parameter,
 * into a scheduled reload of the summary panel. detach clears the panel reference, so any event
 * that arrives afterwards throws NullPointerException inside its handler and the empty catch drops
 * it.
 */
package hms.gui.results;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;

class BasinListener extends hms.model.basin.BasinListener {
    private GlobalSummaryPanel panel;
    final GlobalSummaryPanel source;

    public BasinListener(GlobalSummaryPanel that, BasinModel model, GlobalSummaryPanel summaryPanel) {
        super(model);
        source = that;
        panel = summaryPanel;
    }

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onConfigurationChanged(ZoneConfiguration conf) {
        try {
            panel.scheduleReload();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onParameterChanged(BasinComponent comp) {
        try {
            panel.scheduleReload();
        } catch (NullPointerException npe) {
        }
    }
}
