/*
 * Disables the area editor menu item; SubBasinButtonUpdater may enable it again.
 */
package hms.gui;

class DisableSubBasinButton implements Runnable {
    DisableSubBasinButton(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        frame.areaEditorMenuItem.setEnabled(false);
    }

    final MainFrame frame;
}
