/*
 * Watches for changed basin components and, when the model's keep-selected-element-in-view setting
 * is on, queues a pan that centres the map on them if any lies outside the visible world
 * rectangle. The owner panel decides visibility and the panel field receives the pan, and
 * unregister clears panel.
 */
package hms.map;

import hec.map.WorldPt;

import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;
import hms.model.data.DataSubscriber;

import javax.swing.SwingUtilities;

class ElementViewWatcher extends DataSubscriber {

    MapPanel2 panel;
    final MapPanel2 owner;

    public ElementViewWatcher(MapPanel2 theOwner, MapPanel2 panel){
        owner  = theOwner;
        this.panel = panel;
    }

    public void unregister(){
        super.unregister();
        panel = null;
    }

    /** Called with changed basin components.
     * Check the visible area, if necessary, move the view.
     */
    public void onElementsChanged(BasinComponent[] comps, Class type){
        try{
            if (!DataManager.getModel().isKeepSelectedElementInView()) return;
            boolean needsUpdate = false;
            WorldPt[] pts = new WorldPt[comps.length];
            for (int ii=0; ii<comps.length; ++ii){
                pts[ii] = new WorldPt(
                    comps[ii].getPosition().getX(),
                    comps[ii].getPosition().getY());
                // A single point outside the view is enough; the pan still centres on all points
                // together.
                if (!owner._scale.getWorldRect().contains(pts[ii])){
                    needsUpdate = true;
                }
            }
            if (needsUpdate){
                //This call will update the view.
                ViewPanTask panTask = new ViewPanTask(this,pts);
                // Deferred to the Swing event thread, where ViewPanTask reads panel when it runs.
                SwingUtilities.invokeLater(panTask);
            }
        }catch (NullPointerException e){}
    }


}
