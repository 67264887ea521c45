/*
 * Relays basin-model events to a BasinPhosphorusPanel: a name change updates the name label, and a
 * count change rebuilds the benthos label and then the benthos text. After detach the target is
 * null, so any later event raises a NullPointerException that the catch blocks swallow, and the
 * callbacks do nothing.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class BasinPanelListener2 extends BasinListener {
    private BasinPhosphorusPanel target;
    final BasinPhosphorusPanel owner;

    public BasinPanelListener2(BasinPhosphorusPanel panel, BasinModel model, BasinPhosphorusPanel target) {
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
            this.target.setNameText(mTemp);
        } catch (NullPointerException e) {
        }
    }

    @Override // hms.model.basin.BasinListener
    public void onCountChanged(int mTemp) {
        try {
            this.target.updateBenthosLabel();
            this.target.updateBenthosText();
        } catch (NullPointerException e) {
        }
    }
}
