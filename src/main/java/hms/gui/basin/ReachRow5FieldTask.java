package hms.gui.basin;

/**
 * Runnable that sets the fifth row field text; a disposed panel is skipped so a late queued update
 * is ignored.
 */
class ReachRow5FieldTask
        implements Runnable {

    /**
     * The text for the fifth row field.
     */
    private final String text;

    /**
     * The panel to be modified.
     */
    final ReachPanel panel;

    /**
     * Creates a new ReachPanel-modifying task.
     *
     * @param panel The ReachPanel to be modified.
     */
    ReachRow5FieldTask(ReachPanel panel, String text) {
        super();
        this.panel = panel;
        this.text = text;
    }

    /**
     * Modifies the ReachPanel.
     */
    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }
        panel.row5Field.setInitialText(text);
    }

}
