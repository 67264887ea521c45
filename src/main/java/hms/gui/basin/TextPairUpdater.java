package hms.gui.basin;

/**
 * Updates the start and end date combo text on the panel.
 */
class TextPairUpdater implements Runnable {

    final ControlPanel owner;
    private final String first;
    private final String second;

    TextPairUpdater(ControlPanel parent, String s1, String s2) {

        owner = parent;
        first = s1;
        second = s2;

    }

    @Override
    public void run() {

        // A closed panel skips the update. Otherwise the start text goes to the first combo and
        // the end text to the second.
        if (owner.closed != false) {
            return;
        }

        owner.startDateCombo.setSavedItem(first);
        owner.endDateCombo.setSavedItem(second);

    }
}
