/*
 * When run, sets the enabled state of the main frame's pan button to the flag given at
 * construction.
 */
package hms.gui;

class EnablePanButtonRunnable implements Runnable {
    final MainFrame mainFrame;
    private final boolean enabled;

    EnablePanButtonRunnable(MainFrame mainframe, boolean flag) {
        super();
        this.mainFrame = mainframe;
        enabled = flag;
    }

    @Override
    public void run() {
        if (enabled) mainFrame.panButton.setEnabled(true);
        else mainFrame.panButton.setEnabled(false);
    }
}
