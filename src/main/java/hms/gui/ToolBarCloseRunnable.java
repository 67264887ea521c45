package hms.gui;

import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Takes the file toolbar off screen, whether it floats in its own window or is docked in the main toolbar.
 */
class ToolBarCloseRunnable implements Runnable {
    final MainFrame frame;

    ToolBarCloseRunnable(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        // The cast assumes a BasicToolBarUI; the climb below has no null check and relies on a
        // floating bar always having a Window ancestor.
        if (((BasicToolBarUI) frame.secondaryToolBar.getUI()).isFloating()) {
            // Climb to the floating window that holds the tool bar and close it
            boolean go = true;
            java.awt.Container window = frame.secondaryToolBar.getParent();
            while (go) {
                window = window.getParent();
                if (window instanceof java.awt.Window) {
                    go = false;
                }
            }
            window.setVisible(false);
            ((java.awt.Window) window).dispose();
            return;
        }
        // When docked, the bar is removed from the host; revalidate and repaint make the layout
        // drop it.
        frame.mainToolBar.remove(frame.secondaryToolBar);
        frame.mainToolBar.revalidate();
        frame.mainToolBar.repaint();
        return;
    }
}
