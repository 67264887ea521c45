/*
 * Puts the given value into the nitrogen panel's second beta correction field as its initial text,
 * unless the panel has closed.
 */
package hms.gui.basin;

class ValueHAreaUpdater implements Runnable {
    final BasinNitrogenPanel owner;
    private final String value;

    ValueHAreaUpdater(BasinNitrogenPanel panel, String value) {
        this.owner = panel;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.closed) {
            return;
        }
        this.owner.betaCorrect2Field.setInitialText(this.value);
    }
}
