/*
 * Runnable that puts a given string as the saved text of a BasinCbodPanel's k3Field, unless that
 * panel has been released.
 */
package hms.gui.basin;

class SetK3TextTask implements Runnable {
    final BasinCbodPanel owner;

    private final String text;

    SetK3TextTask(BasinCbodPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (!this.owner.released) {
            this.owner.k3Field.setSavedText(this.text);
        }
    }
}
