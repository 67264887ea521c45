package hms.gui.basin;

/**
 * Enables or disables the start combo box on the event thread.
 */
class StartEnabler implements Runnable {

    /**
     * Captured when scheduled; applied regardless of how many items the list holds.
     */
    private final boolean enable;
    final RunStartPanel owner;


    StartEnabler(RunStartPanel rp, boolean thePermission) {
        super();
        owner = rp;
        enable = thePermission;
    }


    @Override
    public void run() {
        // Skipped once the panel is closed.
        if (owner.closed) {
            return;
        }

        if (enable) {

            //enable the combo box
            owner.startCombo.setEnabled(true);
        } else {
            //disable the combo box
            owner.startCombo.setEnabled(false);
        }
    }
}
