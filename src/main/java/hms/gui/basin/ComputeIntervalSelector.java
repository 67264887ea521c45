/*
 * Shows a compute interval, given in minutes, in the ControlPanel's computeIntervalBox. Each
 * supported minute count maps to one localized label, which becomes both the selected item and the
 * saved item. The saved item is set after the selection in every branch, and both always use the
 * same label. If the box ends with no selected text, the first entry is selected and saved
 * instead. Nothing happens if the owner was closed before the runnable runs.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Selects the interval value in the compute interval combo box.
 */
class ComputeIntervalSelector implements Runnable {

    final ControlPanel owner;
    private final int minutes;

    ComputeIntervalSelector(ControlPanel parent, int mins) {

        owner = parent;
        minutes = mins;

    }

    @Override
    public void run() {

        // A panel closed before this runnable runs is left untouched.
        if (owner.closed != false) {
            return;
        }

        // The chain accepts 18 counts: 1 to 6, 10, 15, 20 and 30 minutes, then hour labels for 60,
        // 120, 180, 240, 360, 480, 720 and 1440. For example, 30 selects the Control_30min label.
        // An unlisted count such as 7 changes nothing here and leaves any earlier selection in
        // place.
        if (minutes == 1) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_1min"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_1min"));
        } else if (minutes == 2) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_2min"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_2min"));
        } else if (minutes == 3) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_3min"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_3min"));
        } else if (minutes == 4) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_4min"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_4min"));
        } else if (minutes == 5) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_5min"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_5min"));
        } else if (minutes == 6) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_6min"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_6min"));
        } else if (minutes == 10) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_10min"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_10min"));
        } else if (minutes == 15) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_15min"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_15min"));
        } else if (minutes == 20) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_20min"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_20min"));
        } else if (minutes == 30) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_30min"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_30min"));
        } else if (minutes == 60) {
            // Whole hours switch to hour labels: 60 minutes is shown as one hour, and 1440 minutes
            // as 24 hours.
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_1hr"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_1hr"));
        } else if (minutes == 120) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_2hr"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_2hr"));
        } else if (minutes == 180) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_3hr"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_3hr"));
        } else if (minutes == 240) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_4hr"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_4hr"));
        } else if (minutes == 360) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_6hr"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_6hr"));
        } else if (minutes == 480) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_8hr"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_8hr"));
        } else if (minutes == 720) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_12hr"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_12hr"));
        } else if (minutes == 1440) {
            owner.computeIntervalBox.setSelectedItem(Messages.getString("Control_24hr"));
            owner.computeIntervalBox.setSavedItem(Messages.getString("Control_24hr"));
        }

        // The cast means the box must hold Strings. The selection is read back rather than
        // trusted, because the branches above may have matched nothing.
        String s = (String) owner.computeIntervalBox.getSelectedItem();
        // Both null and an empty string trigger the fallback. For example, minutes 7 with no
        // earlier selection reads null here, so the first entry is used.
        if (s == null || s.length() < 1) {
            // The box needs at least one item; on an empty box, setSelectedIndex(0) throws
            // IllegalArgumentException.
            owner.computeIntervalBox.setSelectedIndex(0);
            // The saved item copies whatever text index 0 holds, so the selected and saved values
            // stay in step.
            owner.computeIntervalBox.setSavedItem((String) owner.computeIntervalBox
                    .getSelectedItem());
        }

    }
}
