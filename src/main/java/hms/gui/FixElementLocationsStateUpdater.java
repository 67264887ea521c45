package hms.gui;

import hms.model.basin.Basin2;
import hms.model.data.DataManager;

class FixElementLocationsStateUpdater implements Runnable {
    final MainFrame mainFrame;

    FixElementLocationsStateUpdater(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void run() {
        // As FixHydroOrderStateUpdater: the current basin is read as a task of the explorer's project,
        // not once its close begins and lets the basin model go.
        mainFrame.getExplorer().runWhileOpen(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    private void update() {
        if (mainFrame.getProject() != null) {
          Basin2 basin = DataManager.getCurrentBasinSettings();
          if(basin != null) {
            // fixElementsCheck mirrors the basin's fix-element-locations flag; with no project or
            // basin settings it keeps its state.
            if (basin.getModel().getMapData().isFixElementLocations())
                mainFrame.fixElementsCheck.setState(true);
            else
                mainFrame.fixElementsCheck.setState(false);
            basin.release();
          }
        }
    }
}
