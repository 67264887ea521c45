package hms.gui.basin;

import hms.Messages;

/**
 * Runnable that shows the main or auxiliary direction label in the direction box. Returns early
 * once the panel is disposed.
 */
class SetPipingDirectionTask
        implements Runnable {

    /**
     * Whether the main direction is to be shown in the ExtendedPanel.
     */
    private final boolean mainDirection;

    /**
     * The panel to be modified.
     */
    final ExtendedPanel panel;

    /**
     * Creates a new ExtendedPanel-modifying task.
     *
     * @param panel The ExtendedPanel to be modified.
     */
    SetPipingDirectionTask(ExtendedPanel panel, boolean mainDirection) {
        super();
        this.panel = panel;
        this.mainDirection = mainDirection;
    }

    /**
     * Modifies the ExtendedPanel.
     */
    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }
        // true selects the main label and false the auxiliary one; the selection and the value
        // text are both set.
        if (mainDirection) {
            panel.directionCombo.setSelectedItem(Messages.getString("ROB_DirectionMain"));
            panel.directionCombo.setSavedItem(Messages.getString("ROB_DirectionMain"));
        } else {
            panel.directionCombo.setSelectedItem(Messages.getString("ROB_DirectionAuxillary"));
            panel.directionCombo.setSavedItem(Messages.getString("ROB_DirectionAuxillary"));
        }
    }

}
