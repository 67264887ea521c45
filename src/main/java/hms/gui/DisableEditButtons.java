/*
 * Greys out the cut, copy and paste menu items, whatever the clipboard holds.
 */
package hms.gui;

class DisableEditButtons implements Runnable {
    DisableEditButtons(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        frame.cutMenuItem.setEnabled(false);
        frame.copyItem.setEnabled(false);
        frame.pasteMenuItem.setEnabled(false);
    }

    final MainFrame frame;
}
