package hms.gui.basin;

/**
 * Helper to change the name field
 */
class SaveNameUpdater implements Runnable {

    private final String name;
    final RunSavePanel owner;


    SaveNameUpdater(RunSavePanel rp, String s) {
        super();
        owner = rp;
        name = s;
    }


    /**
     * Make the change to the field
     */
    @Override
    public void run() {
        // Skipped once the panel is closed.
        if (owner.closed) {
            return;
        }

        // A null or empty name both show an empty field.
        if (name != null && name.length() > 0) {
            owner.saveNameField.setInitialText(name);
        } else {
            owner.saveNameField.setInitialText("");
        }
    }
}
