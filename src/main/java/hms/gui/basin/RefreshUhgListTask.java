package hms.gui.basin;

/**
 * Rebuilds the unit hydrograph list of the panel on the event dispatch thread and selects the
 * stored table again.
 */
class RefreshUhgListTask implements Runnable {
    final UnitHydrographPanel owner;

    RefreshUhgListTask(UnitHydrographPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Nothing is done once the panel is closed.
        if (owner.closed)
            return;
        owner.populateUhgList();
        owner.updateSelection(true);
    }
}
