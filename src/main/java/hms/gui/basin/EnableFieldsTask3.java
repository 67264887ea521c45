/*
 * Event-thread task that enables the loss-rate panel's three value fields and makes them opaque,
 * but only when the flag is true and the panel has an active loss rate; otherwise all three are
 * disabled and made transparent. lossRate is read when the task runs, so it reflects changes made
 * after queuing, such as those from setBasin.
 */
package hms.gui.basin;

class EnableFieldsTask3 implements Runnable {

    final LossRatePanel panel;

    private final boolean enabled;

    EnableFieldsTask3(LossRatePanel panel, boolean enabled) {
        this.panel = panel; 
        this.enabled = enabled;
    }

    @Override
	public void run() {
        if ((panel.lossRate != null && panel.lossRate.isActive()) && enabled) {
            panel.initialField.setEnabled(true);
            panel.initialField.setOpaque(true);
            panel.constantField.setEnabled(true);
            panel.constantField.setOpaque(true);
            panel.imperviousField.setEnabled(true);
            panel.imperviousField.setOpaque(true);
        }
        else {
            panel.initialField.setEnabled(false);
            panel.initialField.setOpaque(false);
            panel.constantField.setEnabled(false);
            panel.constantField.setOpaque(false);
            panel.imperviousField.setEnabled(false);
            panel.imperviousField.setOpaque(false);
        }
    }
}
