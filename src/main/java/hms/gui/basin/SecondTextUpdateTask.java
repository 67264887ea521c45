package hms.gui.basin;

/**
 * A Runnable task that sets the secondary field of a PumpEditor.
 */

class SecondTextUpdateTask implements Runnable {

    //  - - - - - - - - - - - - - - - - - - - - Attributes - - - - - - - - - - - - - - - - - - - -

    /**
     * The text to set into the secondary field.
     */

    private final String text;


    //  - - - - - - - - - - - - - - - - - - - - Associations - - - - - - - - - - - - - - - - - - -

    /**
     * The PumpEditor into which to set the text.
     */

    final PumpEditor owner;

    //   - - - - - - - - - - - - - - - - - - - - Constructor - - - - - - - - - - - - - - - - - - -

    /**
     * Constructor.
     * <br><br>
     * @param owner a PumpEditor to receive the text specified.
     * <param name="text" type="String">
     *        The text to set the secondary field.
     * </param>
     */

    SecondTextUpdateTask(final PumpEditor owner, final String text) {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

        super();
        // Only references are stored here; the text is applied later, when the task runs on the
        // swing thread.
        this.owner = owner;
        this.text = text;
    }

    //    - - - - - - - - - - - - - - - - - - - - Runnable hooks - - - - - - - - - - - - - - - -

    /**
     * This method runs on the swing thread and sets the secondary field to the required text.
     */

    @Override
    public void run() {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

        if (owner.released) return;
        // A task queued before the editor was released does nothing, so the secondary field of a
        // released editor is never touched.
        owner.secondaryField.setText(text);
    }
}
