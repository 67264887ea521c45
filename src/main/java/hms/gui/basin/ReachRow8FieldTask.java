package hms.gui.basin;

/**
 * Runnable that sets the eighth row field text; a disposed panel is skipped so a late queued
 * update is ignored.
 */
class ReachRow8FieldTask
        implements Runnable {

    /**
     * The text for the eighth row field.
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
    ReachRow8FieldTask(ReachPanel panel, String text) {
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
        panel.row8Field.setInitialText(text);
    }

}
