/*
 * When run, sets the enabled state of the main frame's graph properties menu item to the flag
 * given at construction.
 */
package hms.gui;

class EnableHelpAboutRunnable implements Runnable {
    final MainFrame mainFrame;
    private final boolean enabled;

    EnableHelpAboutRunnable(MainFrame mainframe, boolean flag) {
        super();
        this.mainFrame = mainframe;
        enabled = flag;
    }

    @Override
    public void run() {
        if (enabled) mainFrame.graphPropertiesMenuItem.setEnabled(true);
        else mainFrame.graphPropertiesMenuItem.setEnabled(false);
    }
}
