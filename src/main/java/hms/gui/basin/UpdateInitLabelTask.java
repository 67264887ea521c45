/*
 * Event-thread task that relabels the baseflow panel's initial-value row, resets its tooltip to
 * the BBO_Init_TT text and loads the value with setInitialText. It does nothing once the panel is
 * closed.
 */
package hms.gui.basin;

import hms.Messages;

class UpdateInitLabelTask implements Runnable {
    final BaseflowInitPanel basin;
    private final String initLabel;
    private final String initValue;

    UpdateInitLabelTask(BaseflowInitPanel panel, String label, String value) {
        this.basin = panel;
        this.initLabel = label;
        this.initValue = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.basin.closed) {
            return;
        }
        this.basin.initValueLabel.setLabelText(this.initLabel);
        this.basin.initValueLabel.setToolTipText(Messages.getString("BBO_Init_TT"));
        this.basin.initValueField.setInitialText(this.initValue);
        // Invalidate and then validate so the container lays out again around the new label text,
        // and repaint so the change is drawn.
        this.basin.invalidate();
        this.basin.validate();
        this.basin.repaint();
    }
}
