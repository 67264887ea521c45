package hms.gui.basin;

/**
 * A Task that enables or disables controls within a pump editor.
 */

class ControlsEnabledTask implements Runnable {

    //  - - - - - - - - - - - - - - - - - - - - Attributes - - - - - - - - - - - - - - - - - - - -

    /**
     * The enabled state with which to set the controls.
     */

    private final boolean enabled;

    //  - - - - - - - - - - - - - - - - - - - - Associations - - - - - - - - - - - - - - - - - - -

    /**
     * The PumpEditor whose controls to enable or disable.
     */

    final PumpEditor owner;

    //   - - - - - - - - - - - - - - - - - - - - Constructor - - - - - - - - - - - - - - - - - - -

    /**
     * Constructor.
     * <br><br>
     * @param owner a PumpEditor whose controls to enable or disable.
     * <param name="enabled" type="boolean">
     *        boolean whether to enable (true) or disable (false) the controls.
     * </param>
     */

    ControlsEnabledTask(final PumpEditor owner, final boolean enabled) {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

        super();
        // The state is fixed when the task is built, so the task applies the state asked for at
        // that moment even if it runs later.
        this.owner = owner;
        this.enabled = enabled;
    }

    //    - - - - - - - - - - - - - - - - - - - - Runnable hooks - - - - - - - - - - - - - - - -

    /**
     * This method runs on the swing thread and sets the controls to the required state.
     */

    @Override
    public void run() {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

        if (enabled) {
            // The browse button is set disabled in both branches, whatever state was asked for.
            owner.browseButton.setEnabled(false);
            // With no selection only the browse button changes, and every other control keeps its
            // current state.
            if (owner.selection != null) {
                owner.directionBox.setEnabled(true);
                owner.typeField.setEnabled(true);
                owner.descriptionField.setEnabled(true);
                owner.unitsField.setEnabled(true);
                owner.valueField.setEnabled(true);
                owner.noteField.setEnabled(true);
                owner.rangeField.setEnabled(true);
                owner.primaryField.setEnabled(true);
                owner.secondaryField.setEnabled(true);
                // The list box and its button are enabled only when the list holds two or more
                // entries; with zero or one entry there is nothing to choose between.
                if (owner.listBox.getModel().getSize() < 2) {
                    owner.listBox.setEnabled(false);
                    owner.listButton.setEnabled(false);
                } else {
                    owner.listBox.setEnabled(true);
                    owner.listButton.setEnabled(true);
                }
            }
        } else {
            // Disabling follows the same selection rule as enabling, and here the list controls
            // are disabled whatever the list size.
            owner.browseButton.setEnabled(false);
            if (owner.selection != null) {
                owner.directionBox.setEnabled(false);
                owner.typeField.setEnabled(false);
                owner.descriptionField.setEnabled(false);
                owner.unitsField.setEnabled(false);
                owner.valueField.setEnabled(false);
                owner.noteField.setEnabled(false);
                owner.rangeField.setEnabled(false);
                owner.primaryField.setEnabled(false);
                owner.secondaryField.setEnabled(false);
                owner.listBox.setEnabled(false);
                owner.listButton.setEnabled(false);
            }
        }
    }
}
