package hms.gui;

import hms.model.basin.Basin2;
import hms.model.data.DataManager;

class PresetStateUpdater implements Runnable {
    final MainFrame mainFrame;

    PresetStateUpdater(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void run() {
        if (mainFrame.getProject() != null) {
          Basin2 basin = DataManager.getCurrentBasinSettings();
          if(basin != null) {
            // gridCheckItem mirrors the basin's draw-gridlines flag; with no project or basin
            // settings it keeps its state.
            if (basin.getModel().getMapData().isDrawGridlines())
                mainFrame.gridCheckItem.setState(true);
            else
                mainFrame.gridCheckItem.setState(false);
            basin.release();
          }
        }
    }
}
