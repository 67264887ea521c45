package hms.gui;

import hms.model.data.DataManager;

class ModelRefreshRunnable implements Runnable {
    final MainFrame mainFrame;
    ModelRefreshRunnable(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void run() {
        //Do not update the items if the project is not open or if the data model has not been opened.
        if (mainFrame.getProject() == null)
            return;

		if (DataManager.getCurrentBasinSettings() == null)
			return;

        // Reached only after both guards pass; the scheduleBasinStateUpdate and
        // scheduleGridCheckUpdate calls are interleaved with the other updates in this fixed order.
        mainFrame.scheduleFixElementLocationsUpdate();
        mainFrame.scheduleFlowDirectionUpdate();
        mainFrame.scheduleFixHydroOrderUpdate();
        mainFrame.scheduleBasinStateUpdate();
        mainFrame.scheduleIconsCheckUpdate();
        mainFrame.scheduleMapObjectsCheckUpdate();
        mainFrame.scheduleGridCheckUpdate();
    }
}
