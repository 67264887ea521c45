package hms.gui.global;

/**
  Scans data sets and refreshes combo boxes.
  */
class ComboRefreshTask implements Runnable {

    final GlobalTransformPanel owner;

    private final int index;

    ComboRefreshTask(GlobalTransformPanel owner, int index) {

        this.owner = owner;
        this.index = index;

    }

    /**
     * A disposed panel is skipped. Each options method must return a String[] at runtime or the
     * cast throws. All three combos use the same index.
     */
    @Override
    public void run() {

        // Don't do anything if panel is being disposed
        if (owner.disposed) {
            return;
        }

        // ---------------------------- First combo 
        Object[] entries = owner.planeColumnNames(index);
        owner.planeTable.setColumnNames((String[]) entries);

        // ---------------------------- Second combo
        entries = owner.collectorColumnNames(index);
        owner.collectorTable.setColumnNames((String[]) entries);

        // ---------------------------- Third combo
        entries = owner.mainColumnNames(index);
        owner.mainTable.setColumnNames((String[]) entries);

        owner.repaint();

    }

}
