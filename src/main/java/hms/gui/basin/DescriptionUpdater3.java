/*
 * Runnable queued by RunSavePanel.refreshDescription that writes a save description into the
 * description field on the event thread, unless the panel has closed.
 */
package hms.gui.basin;

/**
 * Help to change description fields
 */
class DescriptionUpdater3 implements Runnable {

    private final String text;
    final RunSavePanel owner;

    DescriptionUpdater3(RunSavePanel rp, String s) {
        super();
        owner = rp;
        text = s;
    }


    /**
     * Make the change to the field
     */
    @Override
    public void run() {
        if (owner.closed) {
            return;
        }

        // Null and empty text both leave the field empty.
        if (text != null && text.length() > 0) {
            owner.saveDescriptionField.setInitialText(text);
        } else {
            owner.saveDescriptionField.setInitialText("");
        }
    }
}
