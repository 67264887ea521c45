/*
 * Event-thread task that applies the diversion panel's enable rule. With the flag true, the combo
 * and chooser button are enabled only if the combo lists a table besides the no-table entry; with
 * false, both are disabled.
 */
package hms.gui.basin;

class EnableControlsTask implements Runnable {
    final DiversionPanel panel;

    private final boolean enabled;

    EnableControlsTask(DiversionPanel panel, boolean enabled) {
        this.panel = panel; 
        this.enabled = enabled;
    }

    @Override
	public void run() {
        if (enabled) {
            // A size below 2 means only the no-table entry is present.
            if (panel.diversionCombo.getModel().getSize() < 2) {
                panel.diversionCombo.setEnabled(false);
                panel.chooserButton.setEnabled(false);
            }
            else {
                panel.diversionCombo.setEnabled(true);
                panel.chooserButton.setEnabled(true);
            }
        }
        else {
            panel.diversionCombo.setEnabled(false);
            panel.chooserButton.setEnabled(false);
        }
    }
}
