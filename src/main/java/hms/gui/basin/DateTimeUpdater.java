package hms.gui.basin;

/**
 * Helper to change the date and time fields.
 */
class DateTimeUpdater implements Runnable {

    /**
     * Already formatted when scheduled; empty strings clear the fields.
     */
    private final String date, time;
    final RunSavePanel owner;


    DateTimeUpdater(RunSavePanel rp, String d, String t) {
        super();
        owner = rp;
        date = d;
        time = t;
    }


    /**
     * Make the change to the fields
     */
    @Override
    public void run() {
        if (owner.closed) {
            return;
        }

        // Written as initial text, the same call used when loading values from the run.
        owner.startDateField.setInitialText(date);
        owner.startTimeField.setInitialText(time);
    }
}
