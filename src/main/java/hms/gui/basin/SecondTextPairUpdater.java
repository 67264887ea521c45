package hms.gui.basin;

/**
 * Updates the start and end time combo text on the panel.
 */
class SecondTextPairUpdater implements Runnable {

    final ControlPanel owner;
    private final String first;
    private final String second;

    SecondTextPairUpdater(ControlPanel parent, String s1, String s2) {

        owner = parent;
        first = s1;
        second = s2;

    }

    @Override
    public void run() {

        // A closed panel skips the update. Otherwise the start time text goes to the first combo
        // and the end time to the second.
        if (owner.closed != false) {
            return;
        }

        owner.startTimeCombo.setSavedItem(first);
        owner.endTimeCombo.setSavedItem(second);

    }
}
