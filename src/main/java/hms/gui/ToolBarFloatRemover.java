/*
 * Takes the analysis toolbar out of view. A floating toolbar's window is hidden and disposed. A
 * docked toolbar is removed from the main toolbar, which is then revalidated and repainted so the
 * layout closes the gap.
 */
package hms.gui;

import java.awt.Container;
import java.awt.Window;

import javax.swing.plaf.basic.BasicToolBarUI;

class ToolBarFloatRemover implements Runnable {
    final MainFrame mainFrame;

    ToolBarFloatRemover(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void run() {
        if (((BasicToolBarUI) mainFrame.analysisToolBar.getUI()).isFloating()) {
            // a floating toolbar lives in its own window; find and close it
            Container container = mainFrame.analysisToolBar.getParent();
            boolean flag = false;
            // The climb starts at the parent's parent and stops at the first Window ancestor, the
            // window that holds the floating toolbar.
            while (!flag) {
                container = container.getParent();
                if (container instanceof Window)
                    flag = true;
            }
            ((Window) container).setVisible(false);
            ((Window) container).dispose();
        } else {
            // Removal applies only to the docked case, where the analysis toolbar is a child of
            // mainToolBar.
            mainFrame.mainToolBar.remove(mainFrame.analysisToolBar);
            mainFrame.mainToolBar.revalidate();
            mainFrame.mainToolBar.repaint();
        }
    }
}
