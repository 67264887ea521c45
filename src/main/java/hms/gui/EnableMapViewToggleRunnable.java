/*
 * When run, sets the enabled state of the main frame's map view toggle to the flag given at
 * construction.
 */
package hms.gui;

class EnableMapViewToggleRunnable implements Runnable {
    final MainFrame mainFrame;
    private final boolean enabled;

    EnableMapViewToggleRunnable(MainFrame mainframe, boolean flag) {
        super();
        this.mainFrame = mainframe;
        enabled = flag;
    }

    @Override
    public void run() {
        if (enabled) mainFrame.mapViewToggle.setEnabled(true);
        else mainFrame.mapViewToggle.setEnabled(false);
    }
}
