/*
 * Passes string-pair changes on a source component to an editor panel's setValue until detach
 * clears the panel.
 */
package hms.gui.basin;

import hms.model.basin.SourceComponent;
import hms.model.basin.SourceMethodListener;

/**
 * This class is responsible for coordinating changes to the virtual
 * model and the GUI panel.
 */

public class ElementListenerAdapter extends SourceMethodListener {
    public ElementListenerAdapter(BasinElementPanel5 caller,
                                  BasinElementPanel5 bp, SourceComponent s) {
        super(s);
        owner = caller;
        panel = bp;
    }

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onStringPairChanged(String id,String s) {
        try {
            // The id is ignored, so every pair change overwrites the panel value; after detach the
            // null panel throws and the catch drops the event.
            panel.setValue(s);
        } catch (NullPointerException e) {
        }
    }

    protected BasinElementPanel5 panel;
    final BasinElementPanel5 owner;
}
