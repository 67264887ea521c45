package hms.gui.basin;

/**
 * Selects the given unit hydrograph table in the panel on the event dispatch thread. A null or
 * empty name, or one not in the list, selects the none entry.
 */
class SetUhgSelectionTask implements Runnable {
    final UnitHydrographPanel owner;
    private final String tableName;

    SetUhgSelectionTask(UnitHydrographPanel owner, String tableName) {
        this.owner = owner;
        this.tableName = tableName;
    }

    @Override
    public void run() {
        if (owner.closed)
            return;
        String none = hms.Messages.getString("TUH_No_UnitHydro_Name");
        if (tableName != null && tableName.length() > 0) {
            owner.uhgCombo.setSelectedItem(tableName);
            owner.uhgCombo.setSavedItem(tableName);
            if (owner.uhgCombo.getSelectedItem() == null) {
                owner.uhgCombo.setSelectedItem(none);
                owner.uhgCombo.setSavedItem(none);
            }
        } else {
            owner.uhgCombo.setSelectedItem(none);
            owner.uhgCombo.setSavedItem(none);
        }
    }
}
