package hms.model.project.analysis;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;

class BasinRenameListener extends BasinListener {

    protected AnalysisManager owner;

    @Override
    public void detach() {
        super.detach();
        // Dropping the owner lets the manager be released once this listener is detached.
        owner = null;
    }

    @Override
    public void onBasinChanged(BasinComponent basin) {
        // pass the basin's old and new name on to the analyses
        String oldName = getBasinName();
        String newName = basin.getName();
        owner.renameRunReferences(oldName, newName);
    }
}
