/*
 * When run, sets the enabled state of the main frame's element combo box to the flag given at
 * construction.
 */
package hms.gui;

class EnableElementComboBoxRunnable implements Runnable {
    final MainFrame mainFrame;
    private final boolean enabled;

    EnableElementComboBoxRunnable(MainFrame mainframe, boolean flag) {
        super();
        this.mainFrame = mainframe;
        enabled = flag;
    }

    @Override
    public void run() {
        if (enabled) mainFrame.elementComboBox.setEnabled(true);
        else mainFrame.elementComboBox.setEnabled(false);
    }
}
