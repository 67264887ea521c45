/*
 * Sets the reaches spinner of a KwCollectPanel to a given number, both as its current value and as
 * its initial value. If the spinner rejects the number, it falls back to 5; if that is rejected
 * too, the spinner is left as it was.
 */
package hms.gui.basin;

class ReachesUpdater implements Runnable {
    final KwCollectPanel owner;

    private final Integer value;

    ReachesUpdater(KwCollectPanel owner, Integer newNumber) {
        super();
        this.owner = owner;
        this.value = newNumber;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        try {
            owner.reachesSpinner.setValue(this.value);
            owner.reachesSpinner.setInitialValue(this.value.intValue());
        } catch (IllegalArgumentException iae) {
            // The fallback goes through the same two calls as the requested value, so the current
            // and initial values stay equal either way.
            Integer fallback = new Integer(5);
            try {
                owner.reachesSpinner.setValue(fallback);
                owner.reachesSpinner.setInitialValue(fallback.intValue());
            } catch (IllegalArgumentException inner) {
                // swallow and leave state untouched
            }
        }
    }
}
