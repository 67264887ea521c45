/*
 * Program-settings listener that refreshes the summary panel's view on each size change and drops
 * the panel on detach.
 */
package hms.gui.results;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

class ResultsWindowListener extends ModelListener2 {
    private SummaryPanel2 panel;
    final SummaryPanel2 owner;

    public ResultsWindowListener(SummaryPanel2 owner, ProgramSettings placement, SummaryPanel2 panel) {
        super(placement);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach() {
        super.detach();
        this.panel = null;
    }

    /**
     * The new size value is not used; refreshView is called without it, and after detach the call
     * is silently skipped.
     */
    @Override
    public void onSizeChanged(int value) {
        try {
            panel.refreshView();
        } catch (NullPointerException e) {
            // panel is null once detached
        }
    }
}
