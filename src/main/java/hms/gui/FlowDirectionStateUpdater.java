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
        // The current basin is read as a task of the explorer's project: not once its close begins,
        // as the basin read then is let go with it and would be opened against the next project.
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
            // flowDirectionCheck mirrors the basin's draw-flow-direction flag; with no project or basin
            // settings it keeps its state.
            if (basin.getModel().getMapData().isDrawFlowDirection())
                mainFrame.flowDirectionCheck.setState(true);
            else
                mainFrame.flowDirectionCheck.setState(false);
            basin.release();
          }
        }
    }
}
