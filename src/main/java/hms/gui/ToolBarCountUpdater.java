/*
 * Inserts the compute toolbar into the main toolbar after the file and elements toolbars that are
 * shown, then revalidates and repaints the main toolbar.
 */
package hms.gui;

import hms.model.data.DataManager;

class ToolBarCountUpdater implements Runnable {
    final MainFrame mainFrame;

    ToolBarCountUpdater(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void run() {
        // insert the compute toolbar after the toolbars that are shown
        int k = 0;
        if (DataManager.getModel().isDisplayToolbarFile())
            k++;
        if (DataManager.getModel().isDisplayToolbarElements())
            k++;
        // k counts the shown toolbars: file only gives index 1, both give 2, and neither gives 0,
        // which puts compute first.
        mainFrame.mainToolBar.add(mainFrame.computeToolBar, k);
        mainFrame.mainToolBar.revalidate();
        mainFrame.mainToolBar.repaint();
    }
}
