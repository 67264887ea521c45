/*
 * Takes the compute toolbar off screen: when it floats, the window that holds it is hidden and
 * disposed; when docked, it is removed from the main toolbar, which is then laid out again.
 */
package hms.gui;

import javax.swing.plaf.basic.BasicToolBarUI;

class ToolBarDetachRunnable implements Runnable {
    final MainFrame frame;

    ToolBarDetachRunnable(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        if (((BasicToolBarUI) frame.computeToolBar.getUI()).isFloating()) {
            // Climb to the floating window that holds the tool bar and close it
            boolean go = true;
            java.awt.Container window = frame.computeToolBar.getParent();
            // Starting from the toolbar's parent, each pass moves one container up until the first
            // Window ancestor is reached.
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
        // revalidate redoes the main toolbar's layout after the removal, and repaint clears the
        // area the toolbar occupied.
        frame.mainToolBar.remove(frame.computeToolBar);
        frame.mainToolBar.revalidate();
        frame.mainToolBar.repaint();
        return;
    }
}
