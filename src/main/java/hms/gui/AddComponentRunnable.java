package hms.gui;

import hms.model.data.DataManager;

/**
 * Puts the element toolbar back into the main toolbar, behind the file toolbar when that one is
 * displayed.
 */
class AddComponentRunnable implements Runnable {
    final MainFrame frame;

    AddComponentRunnable(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        // The index is 0, or 1 when the active source is displayed, so the panel lands after it.
        int position = 0;
        if (DataManager.getModel().isDisplayToolbarFile())
            position++;
        frame.mainToolBar.add(frame.analysisToolBar, position);
        frame.mainToolBar.revalidate();
        frame.mainToolBar.repaint();
    }
}
