package hms.gui.basin;

import hms.Messages;

/**
 * Runnable that shows the curve name; a null or empty name shows the None label.
 */
class SetCurveTask
        implements Runnable {

    /**
     * The curve name to be shown in the ExtendedPanel.
     */
    private final String text;

    /**
     * The panel to be modified.
     */
    final ExtendedPanel panel;

    /**
     * Creates a new ExtendedPanel-modifying task.
     *
     * @param panel The ExtendedPanel to be modified.
     */
    SetCurveTask(ExtendedPanel panel, String text) {
        super();
        this.panel = panel;
        this.text = text;
    }

    /**
     * Modifies the ExtendedPanel.
     */
    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }
        if ((text == null) || (text.length() <= 0)) {
            panel.curveCombo.setSelectedItem(Messages.getString("ROB_ProgressionCurve_None"));
            panel.curveCombo.setSavedItem(Messages.getString("ROB_ProgressionCurve_None"));
        } else {
            // Setting an item that is not in the list can leave the selection null, which the
            // check below handles.
            panel.curveCombo.setSelectedItem(text);
            panel.curveCombo.setSavedItem(text);
            // Fall back to "none" when the curve is not in the list.
            if (panel.curveCombo.getSelectedItem() == null) {
                panel.curveCombo.setSelectedItem(Messages.getString("ROB_ProgressionCurve_None"));
                panel.curveCombo.setSavedItem(Messages.getString("ROB_ProgressionCurve_None"));
            }
        }
    }

}
