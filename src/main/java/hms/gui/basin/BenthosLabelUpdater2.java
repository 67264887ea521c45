/*
 * Event-thread task that rebuilds the phosphorus panel's benthos label from the localized caption
 * plus the current sigma2 units in parentheses. It reads the units when it runs rather than when
 * it is queued.
 */
package hms.gui.basin;

import hms.Messages;

class BenthosLabelUpdater2 implements Runnable {
    final BasinPhosphorusPanel panel;

    BenthosLabelUpdater2(BasinPhosphorusPanel panel) {
        this.panel = panel;
    }

    @Override // java.lang.Runnable
    public void run() {
        String mTemp = Messages.getString("BasinPhosphorus_BenthosPhosphorus_L");
        String mDisplay = mTemp.concat(" (" + this.panel.quality.getSigma2().getUnits() + ")");
        this.panel.benthosLabel.setLabelText(mDisplay);
    }
}
