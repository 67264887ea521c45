package hms.gui.basin;

/**
 * Runnable that sets the panel title text unless the panel has been disposed.
 */
class ReachTitleTask
        implements Runnable {

    /**
     * The label for the box title.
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
    ReachTitleTask(ReachPanel panel, String text) {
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
        panel.titleLabel.setText(text);
    }

}
