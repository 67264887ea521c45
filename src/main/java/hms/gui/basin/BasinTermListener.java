/*
 * Relays basin-model events to a BasinNitrogenPanel: a name change goes to setNameLabel, and a
 * count change refreshes the benthos label and then the benthos value. detach clears the target,
 * after which each callback ends in a caught NullPointerException and does nothing.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class BasinTermListener extends BasinListener {
    private BasinNitrogenPanel target;
    final BasinNitrogenPanel owner;

    public BasinTermListener(BasinNitrogenPanel panel, BasinModel model, BasinNitrogenPanel target) {
        super(model);
        this.owner = panel;
        this.target = target;
    }

    @Override // hms.model.basin.BasinListener
    public void detach() {
        super.detach();
        this.target = null;
    }

    @Override // hms.model.basin.BasinListener
    public void onNameChanged(String mTemp) {
        try {
            this.target.setNameLabel(mTemp);
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.BasinListener
    public void onCountChanged(int mTemp) {
        try {
            this.target.updateBenthosLabel();
            this.target.updateBenthos();
        } catch (NullPointerException e) {
        }
    }
}
