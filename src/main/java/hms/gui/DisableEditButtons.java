package hms.gui;

/**
 * Disables cut, copy and paste together.
 */
class DisableEditButtons implements Runnable {
    DisableEditButtons(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        frame.aboutMenuItem.setEnabled(false);
        frame.copyItem.setEnabled(false);
        frame.aboutItem.setEnabled(false);
    }

    final MainFrame frame;
}
