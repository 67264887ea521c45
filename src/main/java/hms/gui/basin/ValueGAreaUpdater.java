/*
 * Puts the given value into the nitrogen panel's first beta correction field as its initial text,
 * unless the panel has closed.
 */
package hms.gui.basin;

class ValueGAreaUpdater implements Runnable {
    final BasinNitrogenPanel owner;
    private final String value;

    ValueGAreaUpdater(BasinNitrogenPanel panel, String value) {
        this.owner = panel;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.owner.closed) {
            return;
        }
        this.owner.betaCorrect1Field.setInitialText(this.value);
    }
}
