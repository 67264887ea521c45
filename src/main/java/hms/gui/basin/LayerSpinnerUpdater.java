/*
 * A Swing-thread task that sets a BaseflowPanel's layer-1 reservoir spinner to a given count and
 * records that count as its initial value, unless the panel is closed.
 */
package hms.gui.basin;

class LayerSpinnerUpdater implements Runnable {
    final BaseflowPanel owner;

    private final Integer value;

    LayerSpinnerUpdater(BaseflowPanel owner, Integer newNumber) {
        super();
        this.owner = owner;
        this.value = newNumber;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.layer1NumSpinner.setValue(this.value);
        // If setInitialValue throws IllegalArgumentException, the exception is ignored and the
        // spinner keeps the value set on the line above.
        try {
            owner.layer1NumSpinner.setInitialValue(this.value.intValue());
        } catch (IllegalArgumentException iae) {
            // swallow
        }
    }
}
