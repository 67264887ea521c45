package hms.gui;

import hms.model.data.DataManager;

/**
 * Puts toolBarPanel back into toolBarHost, behind the active source's component when that one is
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
        if (DataManager.getActiveSource().isDisplayed())
            position++;
        frame.toolBarHost.add(frame.toolBarPanel, position);
        frame.toolBarHost.revalidate();
        frame.toolBarHost.repaint();
    }
}
