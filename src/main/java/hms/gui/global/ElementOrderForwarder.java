package hms.gui.global;

import hms.model.basin.BasinModel;
import hms.model.basin.ComputeAdapter;

/**
 * <p>Title: ElementOrderForwarder</p>
 * <p>Description: This class reacts to the elements of a basin being sorted
 * or moved and reloads the table of the target editor.</p>
 */
class ElementOrderForwarder extends ComputeAdapter {

    /**
     * Set to null by dispose. Later sort or move events hit the ignored NullPointerException and
     * do nothing.
     */
    protected BasinElementEditor target;

    final BasinElementEditor owner;

    public ElementOrderForwarder(BasinElementEditor m, BasinElementEditor t, BasinModel basin) {
        // Listens to the basin's element collection, not to the basin itself.
        super(basin.getElements());
        owner = m;
        target = t;
    }

    public void dispose() {
        super.dispose();
        target = null;
    }

    public void onSorted() {
        try {
            target.reloadTable(true);
        } catch (NullPointerException n) {}
    }

    public void onMoved(int fromRow, int toRow, int count) {
        try {
            // The row range is not used; any move reloads the whole table.
            target.reloadTable(true);
        } catch (NullPointerException n) {}
    }

}
