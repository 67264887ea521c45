/*
 * When run, sets the enabled state of the main frame's pan menu item to the flag given at
 * construction.
 */
package hms.gui;

class EnablePanMenuItemRunnable implements Runnable {
    final MainFrame mainFrame;
    private final boolean enabled;

    EnablePanMenuItemRunnable(MainFrame mainframe, boolean flag) {
        super();
        this.mainFrame = mainframe;
        enabled = flag;
    }

    @Override
    public void run() {
        if (enabled) mainFrame.panMenuItem.setEnabled(true);
        else mainFrame.panMenuItem.setEnabled(false);
    }
}
