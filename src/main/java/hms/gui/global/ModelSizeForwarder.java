package hms.gui.global;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

/**
 * <p>Title: ModelSizeForwarder</p>
 * <p>Description: This class reacts to size changes of a parent
 * ElementPlacement object and reloads the table of its target editor.</p>
 */
class ModelSizeForwarder extends ModelListener2 {

    /**
     * Set to null by detach. Later size events hit the ignored NullPointerException and do
     * nothing.
     */
    protected BasinElementEditor target;

    final BasinElementEditor owner;

    public ModelSizeForwarder(BasinElementEditor m, BasinElementEditor t,
		ProgramSettings ep) {
        super(ep);
        owner = m;
        target = t;
    }

    public void detach() {
        super.detach();
        target = null;
    }

    public void onSizeChanged(int newSize) {
        try{
            // The new size is not used; any size change reloads the whole table.
            target.reloadTable(true);
        } catch (NullPointerException n){}
    }
}
