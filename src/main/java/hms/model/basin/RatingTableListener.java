/*
 * Clears a BasinAttributes rating cache when its paired-data table changes, then asks the owning
 * component to reset its listeners. BasinAttributes passes itself as both the owner and the
 * attributes.
 */
package hms.model.basin;

import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataTable;

class RatingTableListener
extends PairedDataListener {
    private BasinAttributes attributes;
    final BasinAttributes owner;

    public RatingTableListener(BasinAttributes basinAttributes, BasinAttributes basinAttributes2, PairedDataTable pairedDataTable) {
        super(pairedDataTable);
        this.owner = basinAttributes;
        this.attributes = basinAttributes2;
    }

    @Override
    public void release() {
        super.release();
        this.attributes = null;
    }

    @Override
    public void reload() {
        // Nulling both arrays makes the next flow or stage lookup reload the table through
        // loadTable.
        this.attributes.xArray = null;
        this.attributes.yArray = null;
        this.owner.component.resetListeners();
    }

    @Override
    public void setLabel(String string) {
        this.attributes.xArray = null;
        this.attributes.yArray = null;
        this.owner.component.resetListeners();
    }

    @Override
    public void setDescription(String string) {
        this.attributes.xArray = null;
        this.attributes.yArray = null;
        this.owner.component.resetListeners();
    }

    @Override
    public void setKeyValue(String string, String string2) {
        this.attributes.xArray = null;
        this.attributes.yArray = null;
        this.owner.component.resetListeners();
    }

    /**
     * An index change leaves the cached arrays intact and only resets the component's listeners.
     */
    @Override
    public void setIndex(int n) {
        this.owner.component.resetListeners();
    }

    @Override
    public void setCount(int n) {
        this.attributes.xArray = null;
        this.attributes.yArray = null;
        this.owner.component.resetListeners();
    }
}
