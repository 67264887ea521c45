/*
 * Shows a report interval, given in minutes, in the ControlPanel's reportIntervalBox. Unlike the
 * compute selector, it selects by position, so the box items must follow the order of the 18
 * supported counts: index 0 for one minute through index 17 for 24 hours. The saved item is set
 * from the matching message label. When the box ends with no selection, index 7 and the 15-minute
 * label are used. Nothing happens if the owner was closed first.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Selects the interval value in the report interval combo box.
 */
class ReportIntervalSelector implements Runnable {

    final ControlPanel owner;
    private final int minutes;

    ReportIntervalSelector(ControlPanel parent, int mins) {

        owner = parent;
        minutes = mins;

    }

    @Override
    public void run() {

        // A panel closed before this runnable runs is left untouched.
        if (owner.closed != false) {
            return;
        }

        // The selection uses an index while the saved item uses a label, so the two agree only
        // while the box lists those labels in this order. For example, 60 minutes selects index 10
        // and saves Control_1hr.
        if (minutes == 1) {
            owner.reportIntervalBox.setSelectedIndex(0);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_1min"));
        } else if (minutes == 2) {
            owner.reportIntervalBox.setSelectedIndex(1);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_2min"));
        } else if (minutes == 3) {
            owner.reportIntervalBox.setSelectedIndex(2);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_3min"));
        } else if (minutes == 4) {
            owner.reportIntervalBox.setSelectedIndex(3);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_4min"));
        } else if (minutes == 5) {
            owner.reportIntervalBox.setSelectedIndex(4);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_5min"));
        } else if (minutes == 6) {
            owner.reportIntervalBox.setSelectedIndex(5);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_6min"));
        } else if (minutes == 10) {
            owner.reportIntervalBox.setSelectedIndex(6);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_10min"));
        } else if (minutes == 15) {
            owner.reportIntervalBox.setSelectedIndex(7);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_15min"));
        } else if (minutes == 20) {
            owner.reportIntervalBox.setSelectedIndex(8);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_20min"));
        } else if (minutes == 30) {
            owner.reportIntervalBox.setSelectedIndex(9);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_30min"));
        } else if (minutes == 60) {
            owner.reportIntervalBox.setSelectedIndex(10);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_1hr"));
        } else if (minutes == 120) {
            owner.reportIntervalBox.setSelectedIndex(11);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_2hr"));
        } else if (minutes == 180) {
            owner.reportIntervalBox.setSelectedIndex(12);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_3hr"));
        } else if (minutes == 240) {
            owner.reportIntervalBox.setSelectedIndex(13);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_4hr"));
        } else if (minutes == 360) {
            owner.reportIntervalBox.setSelectedIndex(14);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_6hr"));
        } else if (minutes == 480) {
            owner.reportIntervalBox.setSelectedIndex(15);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_8hr"));
        } else if (minutes == 720) {
            owner.reportIntervalBox.setSelectedIndex(16);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_12hr"));
        } else if (minutes == 1440) {
            owner.reportIntervalBox.setSelectedIndex(17);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_24hr"));
        }

        // An unlisted count such as 45 skips every branch. The fallback then applies only if
        // nothing was selected before (index -1); otherwise the old selection stays.
        if (owner.reportIntervalBox.getSelectedIndex() < 0) {
            // Index 7 matches the 15-minute branch above, so the fallback selection and saved
            // label agree. The box needs at least eight items, or setSelectedIndex throws
            // IllegalArgumentException.
            owner.reportIntervalBox.setSelectedIndex(7);
            owner.reportIntervalBox.setSavedItem(Messages.getString("Control_15min"));
        }

    }
}
