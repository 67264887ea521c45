/*
 * Shows a new reach count in the collector panel's spinner and makes it the spinner's initial
 * value.
 */
package hms.gui.basin;

class DefaultReachesUpdater implements Runnable {
    final KwCollectPanel owner;

    private final Integer value;

    DefaultReachesUpdater(KwCollectPanel owner, Integer newNumber) {
        super();
        this.owner = owner;
        this.value = newNumber;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // If setValue throws IllegalArgumentException, the initial value is skipped as well.
        try {
            owner.reachesSpinner.setValue(this.value);
            owner.reachesSpinner.setInitialValue(this.value.intValue());
        } catch (IllegalArgumentException iae) {
            // value out of range - ignored
        }
    }
}
