/*
 * Keeps a dialog's title in step with a basin model: each model name change calls updateTitle on
 * the target dialog until detach clears it.
 */
package hms.map;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class BasinRefreshListener extends BasinListener {
    private MapListDialog target;
    final MapListDialog owner;

    public BasinRefreshListener(MapListDialog owner,
                                MapListDialog target, BasinModel model) {
        super(model);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        // After this, name changes reach a null target, and the caught exception turns them into
        // no-ops.
        target = null;
    }

    @Override
    public void onNameChanged(String newName) {
        try {
            target.updateTitle();
        } catch (NullPointerException e) {
            // ignore
        }
    }
}
