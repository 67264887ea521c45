/*
 * Event-thread task queued by BasinPhosphorusPanel.setFieldsEnabled that gives all six phosphorus
 * value fields one shared enabled state. The flag is fixed at construction, so it reflects the
 * savePermitted result read when the task was queued, not the state when it runs.
 */
package hms.gui.basin;

class FieldsEnabledUpdater3 implements Runnable {
    final BasinPhosphorusPanel panel;
    private final boolean enabled;

    FieldsEnabledUpdater3(BasinPhosphorusPanel panel, boolean enabled) {
        this.panel = panel;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.enabled) {
            this.panel.phosphorusField.setEnabled(true);
            this.panel.correctionField.setEnabled(true);
            this.panel.benthosField.setEnabled(true);
            this.panel.settlingField.setEnabled(true);
            this.panel.benthosCorrectionField.setEnabled(true);
            this.panel.settlingCorrectionField.setEnabled(true);
            return;
        }
        this.panel.phosphorusField.setEnabled(false);
        this.panel.correctionField.setEnabled(false);
        this.panel.benthosField.setEnabled(false);
        this.panel.settlingField.setEnabled(false);
        this.panel.benthosCorrectionField.setEnabled(false);
        this.panel.settlingCorrectionField.setEnabled(false);
    }
}
