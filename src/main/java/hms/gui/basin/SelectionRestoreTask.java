/*
 * Event-thread task that selects a given table name in the diversion panel's combo and records it
 * as saved. A null or empty name, or one the combo fails to select, gives the no-table entry
 * instead. The name is the one read when the task was queued, not when it runs.
 */
package hms.gui.basin;

import hms.Messages;

class SelectionRestoreTask implements Runnable {
    final DiversionPanel panel;

    private final String iDiv;

    SelectionRestoreTask(DiversionPanel panel, String iDiv) {
        this.panel = panel; 
        this.iDiv = iDiv;
    }

    @Override
	public void run() {
        if (panel.closed) {
            return;
        }
        if (iDiv != null && iDiv.length() > 0) {
            panel.diversionCombo.setSelectedItem(iDiv);
            panel.diversionCombo.setSavedItem(iDiv);
            if (panel.diversionCombo.getSelectedItem() == null) {
                panel.diversionCombo.setSelectedItem(Messages.getString("DIF_No_IDF_Name"));
                panel.diversionCombo.setSavedItem(Messages.getString("DIF_No_IDF_Name"));
            }
        }
        else {
            panel.diversionCombo.setSelectedItem(Messages.getString("DIF_No_IDF_Name"));
            panel.diversionCombo.setSavedItem(Messages.getString("DIF_No_IDF_Name"));
        }
    }
}
