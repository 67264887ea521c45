/*
 * Relays a name change from a basin model to its AnalysisManager so depth-area analyses refresh
 * their points; detach also drops the manager reference.
 */
package hms.model.project.analysis;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;

class BasinRenameListener extends BasinListener {

    protected AnalysisManager owner;

    BasinRenameListener(AnalysisManager owner, hms.model.basin.BasinModel basin) {
        super(basin);
        this.owner = owner;
    }

    @Override
    public void detach() {
        super.detach();
        owner = null;
    }

    @Override
    public void onPairChanged(String oldName, String newName) {
        // pass the old and new name on to the analyses
        owner.renameRunReferences(oldName, newName);
    }
}
