package hms.gui.results;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

/**
 * Rebuilds the associated results view when the index of the
 * element placement changes.
 */
class ResultsModelListener extends ModelListener2 {

    private ResultsSummaryPanel view;
    final ResultsSummaryPanel owner;

    public ResultsModelListener(ResultsSummaryPanel owner, ProgramSettings placement, ResultsSummaryPanel view) {
        super(placement);
        this.owner = owner;
        this.view = view;
    }

    // ModelListener methods
    //----------------------
    @Override
    public void detach() {
        super.detach();
        // After release, view is null, so onIndexChanged quietly does nothing through its catch.
        view = null;
    }

    @Override
    public void onIndexChanged(int newIndex) {
            try {
                // A null view after release throws here, and the catch drops the event.
                view.rebuildLater();
            } catch (NullPointerException ne) {
                // ignore
            }
    }
}
