package hms.gui;

import hms.model.basin.Basin2;
import hms.model.data.DataManager;

class FixHydroOrderStateUpdater implements Runnable {
    final MainFrame mainFrame;

    FixHydroOrderStateUpdater(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void run() {
        if (mainFrame.getProject() != null) {
          Basin2 basin = DataManager.getCurrentBasinSettings();
          if(basin != null) {
            // fixHydroOrderItem mirrors the basin's fix-hydrologic-order flag; with no project or
            // basin settings it keeps its state.
            if (basin.getModel().getMapData().isFixHydrologicOrder())
                mainFrame.fixHydroOrderItem.setState(true);
            else
                mainFrame.fixHydroOrderItem.setState(false);
            basin.release();
          }
        }
    }
}
