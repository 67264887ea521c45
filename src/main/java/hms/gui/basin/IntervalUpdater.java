/*
 * When run, selects the interval box entry for the captured interval and records the same choice
 * as the box's saved item, unless the panel is disposed. Each accepted interval maps to a fixed
 * index from 0 to 17 in ascending order, paired with its localized message. An interval outside
 * the listed set leaves the box untouched.
 */
package hms.gui.basin;

import hms.Messages;

class IntervalUpdater
implements Runnable {
    final GagePanel2 panel;
    /**
     * Compared exactly against the listed values; Integer.MIN_VALUE is also accepted.
     */
    private final int interval;

    IntervalUpdater(GagePanel2 panel, int interval) {
        this.panel = panel;
        this.interval = interval;
    }

    @Override
    public void run() {
        if (this.panel.disposed) {
            return;
        }
        // Integer.MIN_VALUE selects the same entry as 15, index 7, so the box shows that choice
        // instead of staying as it was.
        if (this.interval == Integer.MIN_VALUE) {
            this.panel.intervalBox.setSelectedIndex(7);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_15min"));
        } else if (this.interval == 1) {
            // Indexes follow the order of the list: 1 through 6 take indexes 0 through 5, and then
            // 10 takes 6.
            this.panel.intervalBox.setSelectedIndex(0);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_1min"));
        } else if (this.interval == 2) {
            this.panel.intervalBox.setSelectedIndex(1);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_2min"));
        } else if (this.interval == 3) {
            this.panel.intervalBox.setSelectedIndex(2);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_3min"));
        } else if (this.interval == 4) {
            this.panel.intervalBox.setSelectedIndex(3);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_4min"));
        } else if (this.interval == 5) {
            this.panel.intervalBox.setSelectedIndex(4);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_5min"));
        } else if (this.interval == 6) {
            this.panel.intervalBox.setSelectedIndex(5);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_6min"));
        } else if (this.interval == 10) {
            this.panel.intervalBox.setSelectedIndex(6);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_10min"));
        } else if (this.interval == 15) {
            this.panel.intervalBox.setSelectedIndex(7);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_15min"));
        } else if (this.interval == 20) {
            this.panel.intervalBox.setSelectedIndex(8);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_20min"));
        } else if (this.interval == 30) {
            this.panel.intervalBox.setSelectedIndex(9);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_30min"));
        } else if (this.interval == 60) {
            // Worked case: an interval of 60 selects index 10 and saves the Gage_1hr message. The
            // index and the saved text must stay paired if the box's item order changes.
            this.panel.intervalBox.setSelectedIndex(10);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_1hr"));
        } else if (this.interval == 120) {
            this.panel.intervalBox.setSelectedIndex(11);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_2hr"));
        } else if (this.interval == 180) {
            this.panel.intervalBox.setSelectedIndex(12);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_3hr"));
        } else if (this.interval == 240) {
            this.panel.intervalBox.setSelectedIndex(13);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_4hr"));
        } else if (this.interval == 360) {
            this.panel.intervalBox.setSelectedIndex(14);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_6hr"));
        } else if (this.interval == 480) {
            this.panel.intervalBox.setSelectedIndex(15);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_8hr"));
        } else if (this.interval == 720) {
            this.panel.intervalBox.setSelectedIndex(16);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_12hr"));
        } else if (this.interval == 1440) {
            // 1440 is the largest listed value, at index 17. Any other value, such as 45 or 0,
            // falls through every branch and changes nothing.
            this.panel.intervalBox.setSelectedIndex(17);
            this.panel.intervalBox.setSavedItem(Messages.getString("Gage_24hr"));
        }
    }
}
