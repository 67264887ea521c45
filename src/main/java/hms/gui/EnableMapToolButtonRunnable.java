/*
 * When run, sets the enabled state of the main frame's graph view toggle to the flag given at
 * construction.
 */
package hms.gui;

class EnableMapToolButtonRunnable implements Runnable {
    final MainFrame mainFrame;
    private final boolean enabled;

    EnableMapToolButtonRunnable(MainFrame mainframe, boolean flag) {
        super();
        this.mainFrame = mainframe;
        enabled = flag;
    }

    @Override
    public void run() {
        if (enabled) mainFrame.graphViewToggle.setEnabled(true);
        else mainFrame.graphViewToggle.setEnabled(false);
    }
}
