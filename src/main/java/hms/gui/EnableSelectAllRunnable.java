/*
 * When run, sets the enabled state of the main frame's zoom tool check to the flag given at
 * construction.
 */
package hms.gui;

class EnableSelectAllRunnable implements Runnable {
    final MainFrame mainFrame;
    private final boolean enabled;

    EnableSelectAllRunnable(MainFrame mainframe, boolean flag) {
        super();
        this.mainFrame = mainframe;
        enabled = flag;
    }

    @Override
    public void run() {
        if (enabled) mainFrame.zoomToolCheck.setEnabled(true);
        else mainFrame.zoomToolCheck.setEnabled(false);
    }
}
