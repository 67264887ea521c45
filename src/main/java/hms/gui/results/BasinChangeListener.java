/*
 * Relays basin events to a summary panel: an open event rebinds the panel to the watched basin,
 * and a time change refreshes every element. After detach clears the panel, a late event throws
 * NullPointerException, which the empty catch blocks swallow.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

class BasinChangeListener extends BasinWatcher {
    private GlobalSummaryPanel panel;
    final GlobalSummaryPanel source;

    public BasinChangeListener(GlobalSummaryPanel that, Basin2 basin, GlobalSummaryPanel summaryPanel) {
        super(basin);
        source = that;
        panel = summaryPanel;
    }

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onOpened() {
        try {
            panel.bindBasinProxy(getBasin());
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onTimeChanged(HecTime ts) {
        try {
            panel.updateAllElements();
        } catch (NullPointerException npe) {
        }
    }
}
