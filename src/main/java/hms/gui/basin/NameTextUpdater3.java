package hms.gui.basin;

/**
 * Helper to change name values.
 */

class NameTextUpdater3 implements Runnable {

    private final String toShow;
    final RunSavePanel owner;


    NameTextUpdater3(RunSavePanel rp, String s) {
        super();
        owner = rp;
        toShow = s;
    }


    /**
     * Make the change to the label
     */
    @Override
    public void run() {
        // Skipped once the panel is closed.
        if (owner.closed) {
            return;
        }

        // Only the run name label; the save name field is set by SaveNameUpdater.
        owner.nameLabel.setText(toShow);
    }
}
