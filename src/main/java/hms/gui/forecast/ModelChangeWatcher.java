/*
 * Basin watcher that closes its UnselectParametersDialog when the watched basin reports it is
 * closing. After detach clears the dialog reference, a late closing callback hits a caught null
 * pointer and does nothing.
 */
package hms.gui.forecast;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

class ModelChangeWatcher extends BasinWatcher {
    private UnselectParametersDialog dialog;
    final UnselectParametersDialog owner;
    
    public ModelChangeWatcher(UnselectParametersDialog owner, UnselectParametersDialog dialog, Basin2 basin) {
        super(basin);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void detach() {
        super.detach();
        dialog = null;
    }
	
    @Override
    public void onClosing() {
        try {
            dialog.close();
        } catch (NullPointerException ex) {
            // This happens after the dialog has been closed.
        }
    }
}
