/*
 * Runnable that selects a curve name in the owner's curve combo box and records it as the saved
 * item, unless the owner is closed. For null or empty text it uses the localized none entry
 * instead.
 */
package hms.gui.basin;

import hms.Messages;

/**
 *	Helper class to update list from isolated thread.
 */
class TimeAreaCurveSelector implements Runnable {
    final ClarkTimeAreaPanel owner;
    private final String text;

    TimeAreaCurveSelector(ClarkTimeAreaPanel p, String s) {
        owner = p;
        text = s;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        if (text != null && text.length() > 0) {
            owner.curveCombo.setSelectedItem(text);
            owner.curveCombo.setSavedItem(text);
            // Checked after setting, so a name that leaves the selection null is replaced by none
            // in both places.
            if (owner.curveCombo.getSelectedItem() == null) {
                owner.curveCombo.setSelectedItem(Messages.getString("TCL_TimeAreaCurve_None"));
                owner.curveCombo.setSavedItem(Messages.getString("TCL_TimeAreaCurve_None"));
            }
        } else {
            owner.curveCombo.setSelectedItem(Messages.getString("TCL_TimeAreaCurve_None"));
            owner.curveCombo.setSavedItem(Messages.getString("TCL_TimeAreaCurve_None"));
        }
    }
}
