/*
 * Routing listener that recomputes a SedimentPanel2 layout whenever a sediment model is set.
 * detach drops the editor, so later notices hit a swallowed NullPointerException and do nothing.
 */
package hms.gui.basin;

import hms.model.basin.RoutingListener;
import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.sediment.ElementSet;

class SedimentLayerListener extends RoutingListener {
    private SedimentPanel2 editor;
    final SedimentPanel2 owner;

    public SedimentLayerListener(SedimentPanel2 latestOwner, SedimentPanel2 latestEditor, SedimentQualityRouting v) {
        super(v);
        owner = latestOwner;
        editor = latestEditor;                
    }

    @Override
    public void detach() {
        super.detach();
        editor = null;
    }

    @Override
    public void setSedimentModel(ElementSet sedimentModel) {
        // The element set passed in is not used; only the layout is redone.
        try {
            editor.updateComponentLayout(false);
        }
        catch (NullPointerException x) {
        }
    }

}
