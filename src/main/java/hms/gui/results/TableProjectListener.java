package hms.gui.results;

import hms.analysis.ComputeListener2;
import hms.analysis.ComputeManager;
import hms.model.project.AbstractSnapshot;

class TableProjectListener extends ComputeListener2 {

    /**
     * Cleared by detach(), while owner is kept, so the containment check still runs after detach.
     */
    private ResultsTablePanel2 table;
    final ResultsTablePanel2 owner;

    public TableProjectListener(final ResultsTablePanel2 owner,
            final ComputeManager subject, ResultsTablePanel2 t) {

        super(subject);
        this.owner = owner;
	this.table = t;
    }

    /**
     * detach the adapter from the project element and release any references.
     */
    @Override
    public void detach() {
        super.detach();
	table = null;
    }

    /**
     * Refresh the table when one of its compute records changes.
     */
    @Override
    public void onElementChanged(AbstractSnapshot element, boolean dirty) {

	// The catch turns a NullPointerException into a no-op, e.g. an event arriving after detach()
	// while table is null.
	try {

	    if (owner.containsComputeRecord(element)) {
		table.refreshAsync();
	    }

	} catch (NullPointerException e) {
	}
    }
}
