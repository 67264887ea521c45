/*
 * When run, sets the enabled state of the main frame's arrow tool item to the flag given at
 * construction.
 */
package hms.gui;

class EnableArrowToolRunnable implements Runnable {
    final MainFrame mainFrame;
    private final boolean enabled;

    EnableArrowToolRunnable(MainFrame mainframe, boolean flag) {
        super();
        this.mainFrame = mainframe;
        enabled = flag;
    }

    @Override
    public void run() {
        if (enabled) mainFrame.arrowToolItem.setEnabled(true);
        else mainFrame.arrowToolItem.setEnabled(false);
    }
}
