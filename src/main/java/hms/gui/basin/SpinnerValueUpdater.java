/*
 * Puts the given Integer into valueSpinner unless the owner was closed first. A null value, or one
 * the spinner model rejects, is ignored.
 */
package hms.gui.basin;

/**
 * Updates the value spinner in the control panel.
 */
class SpinnerValueUpdater implements Runnable {

    final ControlPanel owner;
    private final Integer value;

    SpinnerValueUpdater(ControlPanel parent, Integer val) {

        owner = parent;
        value = val;

    }

    @Override
    public void run() {

        if (owner.closed != false) {
            return;
        }

        // JSpinner.setValue throws IllegalArgumentException for a value its model refuses; that
        // exception and a NullPointerException both end the update silently.
        try {
            owner.valueSpinner.setValue(value);
            owner.valueSpinner.setValue(value.intValue());
        } catch (NullPointerException npe) {
        } catch (IllegalArgumentException iae) {
        }
    }
}
