package hms.gui.basin;

/**
 * Runnable that sets the fourth row field text; a disposed panel is skipped so a late queued
 * update is ignored.
 */
class ReachRow4FieldTask
        implements Runnable {

    /**
     * The text for the fourth row field.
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
    ReachRow4FieldTask(ReachPanel panel, String text) {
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
        panel.row4Field.setInitialText(text);
    }

}
