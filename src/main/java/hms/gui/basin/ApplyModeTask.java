/*
 * Event-thread task that brings the initial-baseflow type combo of a BaseflowInitPanel in line
 * with a BaseflowType. It sets the matching localized entry as both the selected and the saved
 * item, so the shown choice also becomes the stored baseline.
 */
package hms.gui.basin;

import hms.BaseflowType;
import hms.Messages;

class ApplyModeTask implements Runnable {
    final BaseflowInitPanel panel;
    private final BaseflowType type;

    ApplyModeTask(BaseflowInitPanel panel, BaseflowType type) {
        this.panel = panel;
        this.type = type;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Once the panel is marked closed the task does nothing, because it may run after the
        // panel has been released.
        if (this.panel.closed) {
            return;
        }
        String mTemp = (String) this.panel.initTypeCombo.getSelectedItem();
        // The combo is changed only when its current text differs from the label for the type
        // (compareTo returns nonzero). Types other than the two handled here leave the combo as it
        // is.
        if (this.type.is(BaseflowType.INITIAL_FLOW) && mTemp.compareTo(Messages.getString("BBO_InitF_L")) != 0) {
            this.panel.initTypeCombo.setSelectedItem(Messages.getString("BBO_InitF_L"));
            this.panel.initTypeCombo.setSavedItem(Messages.getString("BBO_InitF_L"));
        } else if (this.type.is(BaseflowType.INITIAL_FLOW_PER_AREA) && mTemp.compareTo(Messages.getString("BBO_InitFPA_L")) != 0) {
            this.panel.initTypeCombo.setSelectedItem(Messages.getString("BBO_InitFPA_L"));
            this.panel.initTypeCombo.setSavedItem(Messages.getString("BBO_InitFPA_L"));
        }
    }
}
