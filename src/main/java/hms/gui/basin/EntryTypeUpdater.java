/*
 * Sets the panel's entry-type combo box to the localized label for a data-source type, as both the
 * selected and the saved item, and does nothing once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataSourceType;

class EntryTypeUpdater implements Runnable {
    final GagePanel2 panel;
    private final DataSourceType type;

    EntryTypeUpdater(GagePanel2 panel, DataSourceType type) {
        this.panel = panel;
        this.type = type;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        } else {
            // EXTERNAL_DSS and MODIFIABLE_DSS get their own labels; every other type falls to the
            // manual label.
            if (type.equals(DataSourceType.EXTERNAL_DSS)) {
                panel.entryTypeBox.setSelectedItem(Messages.get("Gage_EntryType_External"));
                panel.entryTypeBox.setSavedItem(Messages.get("Gage_EntryType_External"));
            } else if (type.equals(DataSourceType.MODIFIABLE_DSS)) {
                panel.entryTypeBox.setSelectedItem(Messages.get("Gage_EntryType_Modifiable"));
                panel.entryTypeBox.setSavedItem(Messages.get("Gage_EntryType_Modifiable"));
            } else {
                panel.entryTypeBox.setSelectedItem(Messages.get("Gage_EntryType_Manual"));
                panel.entryTypeBox.setSavedItem(Messages.get("Gage_EntryType_Manual"));
            }
        }
    }
}
