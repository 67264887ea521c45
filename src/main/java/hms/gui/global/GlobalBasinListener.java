/*
 * Listens to the whole basin model. When a reach is updated, it tells the owning reach editor to
 * select or remove that reach, depending on the reach's sediment data and route method.
 */
package hms.gui.global;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.sediment.SedimentModel;
import hms.model.basin.sediment.SedimentRouteMethod;

class GlobalBasinListener extends BasinListener {

    protected AbstractReachEditor owner;
    /**
     * AbstractReachEditor passes itself as both editor and owner. detach nulls only owner, so
     * later callbacks throw NullPointerException, which onElementUpdated swallows.
     */
    final AbstractReachEditor editor;

    public GlobalBasinListener(AbstractReachEditor outerFrame, AbstractReachEditor parent, BasinModel basinModel) {
        super(basinModel);
        editor = outerFrame;
        owner = parent;
    }

    @Override
    public void detach() {
        super.detach();
        owner = null;
    }


     @Override
     public void onElementUpdated(BasinComponent component) {
         try {
            // Only editors whose type code is 8 react, and only to Reach components.
            if(editor.getTypeCode() == 8 && component instanceof Reach) {

                    SedimentModel sed = ((Reach)component).getSediment();
                     // A reach without sediment, or with a different route method, is reported
                     // removed only if the editor already observes it; a matching method is
                     // reported as selected.
                     if(sed == null) {
                           //--------------------------------------------
                            // no sediment data for this element, it might have
                            // been removed at source, clean also
                             //--------------------------------------------
                             boolean isSelected = editor.removeFromInitialSelection(component.getName());
                             if(isSelected) {
                                owner.onComponentRemoved(component);
                            }
                     } else {
                         SedimentRouteMethod  m = sed.getSedimentRoute().getMethod();
                         if(m.equals(editor.getSedimentRouteMethod())) {
                             owner.onComponentSelected(component);
                         }
                         else {
                             boolean isSelected = editor.removeFromInitialSelection(component.getName());
                             if(isSelected) {
                                owner.onComponentRemoved(component);
                             }
                         }
                     }
            }
        }
        catch(NullPointerException nullPointerException) {

        }
    }


}
