package hms.gui.basin;

import hms.Messages;

/**
 * A Runnable task that selects the main or auxiliary direction in the direction box of a
 * PumpEditor.
 */

class DirectionSelectTask implements Runnable {

    //  - - - - - - - - - - - - - - - - - - - - Attributes - - - - - - - - - - - - - - - - - - - -

    /**
     * Whether to set the directionBox to "Main" or "Auxillary".
     */

    private final boolean main;

    //  - - - - - - - - - - - - - - - - - - - - Associations - - - - - - - - - - - - - - - - - - -

    /**
     * The PumpEditor whose direction box will be set.
     */

    final PumpEditor owner;

    //   - - - - - - - - - - - - - - - - - - - - Constructor - - - - - - - - - - - - - - - - - - -

    /**
     * Constructor.
     * <br><br>
     * @param owner a PumpEditor whose direction box will be set.
     * <param name="main" type="boolean">
     *        The flag identifying whether to select the "Main" or "Auxillary" print text from
     *        the text message file.
     * </param>
     */

    DirectionSelectTask(final PumpEditor owner, final boolean main) {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

        super();
        // The flag is fixed when the task is built; the message lookup happens only when the task
        // runs.
        this.owner = owner;
        this.main = main;
    }

    //    - - - - - - - - - - - - - - - - - - - - Runnable hooks - - - - - - - - - - - - - - - -

    /**
     * This method runs on the swing thread and selects the direction associated with this
     * task, unless the editor has been released.
     */

    @Override
    public void run() {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

        if(owner.released) return;
        // The selection and the initial value are set to the same entry, so the selection made
        // here is also recorded as the box's starting value.
        if (main) {
            owner.directionBox.setSelectedItem(Messages.getString("RHD_DirectionMain"));
            owner.directionBox.setSavedItem(Messages.getString("RHD_DirectionMain"));
        } else {
            // Both strings come from the message file, so they match the box's entries only when
            // the box was filled from the same keys.
            owner.directionBox.setSelectedItem(Messages.getString("RHD_DirectionAuxillary"));
            owner.directionBox.setSavedItem(Messages.getString("RHD_DirectionAuxillary"));
         }
   }
}
