/*
 * Forwards basin model name changes to the editor panel's name label until detach clears the panel
 * reference.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class BasinListenerAdapter2 extends BasinListener {
    public BasinListenerAdapter2(BasinElementPanel5 caller,
                                 BasinElementPanel5 t,
                                 BasinModel model) {
        super(model);
        owner = caller;
        panel = t;
    }

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onNameChanged(String name) {
        try {
            // After detach the panel is null, so a late event throws here and the empty catch
            // drops it.
            panel.setNameText(name);
        } catch (NullPointerException e) {
        }
    }

    private BasinElementPanel5 panel;
    final BasinElementPanel5 owner;
}
