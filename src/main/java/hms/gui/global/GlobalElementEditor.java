/*
 * Observes one reach and, on each sediment update, asks the owning editor to select the element
 * named by the update's basin. After detach, owner is null and the resulting NullPointerException
 * is caught.
 */
package hms.gui.global;

import hms.model.basin.Reach;
import hms.model.basin.ReachObserver;
import hms.model.basin.sediment.SedimentModel;

class GlobalElementEditor extends ReachObserver {

    protected AbstractReachEditor owner;
    final AbstractReachEditor editor;

    public GlobalElementEditor(AbstractReachEditor outerFrame, AbstractReachEditor parent, Reach reach) {
        super(reach);
        editor = outerFrame;
        owner = parent;
    }

    @Override
    public void detach() {
        super.detach();
        owner = null;
    }


     @Override
     public void onSedimentUpdated(SedimentModel context) {
        try {
            owner.selectComponent(context.getBasin().getName());
        }
        catch(NullPointerException nullPointerException) {

        }
    }

}
