/*
 * Makes the reservoir panel's storage type combo box show and save the localized entry for a given
 * reservoir table type, then rebuilds the panel. Each of the five table types maps to one entry.
 * The box is reselected only when its current text differs, but the saved item is written for any
 * matched type. If nothing ends up selected while the box has entries, the first entry is selected
 * and saved. rebuildPanelComponents(true) runs last. A closed panel is left alone.
 */
package hms.gui.basin;

class SetStorageTableTypeTask implements java.lang.Runnable {
    final ReservoirEditPanel panel;
    
    /**
     * Model-side table type. Its value is compared with equals to pick the localized entry, so it
     * must not be null.
     */
    private final hms.model.basin.reservoir.ReservoirTableType type;
    
    SetStorageTableTypeTask(ReservoirEditPanel owner, hms.model.basin.reservoir.ReservoirTableType type) {
        this.panel = owner;
        this.type = type;
    }
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        // The current text must be non-null whenever the type matches one of the five, because
        // equals is called on it.
        final String storageType = (String)panel.storageTypeBox
            .getSelectedItem();
        if (type.equals(hms.model.basin.reservoir.ReservoirTableType.STORAGE_OUTFLOW)) {
            // The selection is set only when it differs from the wanted entry. The saved item
            // below is written in both cases.
            if (!storageType.equals(hms.Messages.get("ElementReservoir_Store_SO"))) {
                panel.storageTypeBox.setSelectedItem(hms.Messages.get("ElementReservoir_Store_SO"));
            }
            panel.storageTypeBox.setSavedItem(hms.Messages.get("ElementReservoir_Store_SO"));
        } else if (type.equals(hms.model.basin.reservoir.ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
            if (!storageType.equals(hms.Messages.get("ElementReservoir_Store_ESO"))) {
                panel.storageTypeBox.setSelectedItem(hms.Messages.get("ElementReservoir_Store_ESO"));
            }
            panel.storageTypeBox.setSavedItem(hms.Messages.get("ElementReservoir_Store_ESO"));
        } else if (type.equals(hms.model.basin.reservoir.ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
            if (!storageType.equals(hms.Messages.get("ElementReservoir_Store_EAO"))) {
                panel.storageTypeBox.setSelectedItem(hms.Messages.get("ElementReservoir_Store_EAO"));
            }
            panel.storageTypeBox.setSavedItem(hms.Messages.get("ElementReservoir_Store_EAO"));
        } else if (type.equals(hms.model.basin.reservoir.ReservoirTableType.ELEVATION_AREA)) {
            if (!storageType.equals(hms.Messages.get("ElementReservoir_Store_EA"))) {
                panel.storageTypeBox.setSelectedItem(hms.Messages.get("ElementReservoir_Store_EA"));
            }
            panel.storageTypeBox.setSavedItem(hms.Messages.get("ElementReservoir_Store_EA"));
        } else if (type.equals(hms.model.basin.reservoir.ReservoirTableType.ELEVATION_STORAGE)) {
            if (!storageType.equals(hms.Messages.get("ElementReservoir_Store_ES"))) {
                panel.storageTypeBox.setSelectedItem(hms.Messages.get("ElementReservoir_Store_ES"));
            }
            panel.storageTypeBox.setSavedItem(hms.Messages.get("ElementReservoir_Store_ES"));
        }
        // If the wanted entry is not in the current list, setSelectedItem leaves the old selection
        // alone. Only when that leaves index -1 on a non-empty box is index 0 chosen and saved,
        // replacing the saved item written above.
        if (panel.storageTypeBox.getSelectedIndex() < 0
            && panel.storageTypeBox.getModel().getSize() > 0) {
            panel.storageTypeBox.setSelectedIndex(0);
            panel.storageTypeBox.setSavedItem((String)panel.storageTypeBox
                .getSelectedItem());
        }
        // Runs even when no type matched, so the layout is rebuilt against whatever the box now
        // shows.
        panel.rebuildPanelComponents(true);
    } // public void run() ...
} // end SetStorageTableTypeTask
