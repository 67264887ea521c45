/*
 * Schedules a refresh of the summary panel whenever the watched program settings report a size
 * change, whatever the type code. Once detach clears the panel, later events throw
 * NullPointerException and are dropped.
 */
package hms.gui.results;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

class WatershedListener extends ModelListener2 {
    private GlobalSummaryPanel panel;
    final GlobalSummaryPanel source;

    public WatershedListener(GlobalSummaryPanel that, ProgramSettings model, GlobalSummaryPanel summaryPanel) {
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
    public void onSizeChanged(int type) {
        try {
            panel.scheduleRefresh();
        } catch (NullPointerException npe) {
        }
    }
}
