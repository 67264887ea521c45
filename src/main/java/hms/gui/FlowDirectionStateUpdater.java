package hms.gui;

import hms.model.basin.Basin2;
import hms.model.data.DataManager;

class FlowDirectionStateUpdater implements Runnable {
    final MainFrame mainFrame;

    FlowDirectionStateUpdater(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void run() {
        if (mainFrame.getProject() != null) {
          Basin2 basin = DataManager.getCurrentBasinSettings();
          if(basin != null) {
            // alignTopCheck mirrors the basin's draw-flow-direction flag; with no project or basin
            // settings it keeps its state.
            if (basin.getModel().getMapData().isDrawFlowDirection())
                mainFrame.alignTopCheck.setState(true);
            else
                mainFrame.alignTopCheck.setState(false);
            basin.release();
          }
        }
    }
}
