package hms.gui;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinMapData;
import hms.model.project.ComponentType;

class MenuStateUpdater implements Runnable {
    final MainFrame mainFrame;

    MenuStateUpdater(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void run() {
        // Everything is disabled first so each run starts from a known state; only the checks
        // below turn items back on.
        mainFrame.extentsItem.setEnabled(false);
        mainFrame.backgroundsMenuItem.setEnabled(false);
        mainFrame.basinItem.setEnabled(false);
        mainFrame.computeItem.setEnabled(false);
        mainFrame.controlSpecItem.setEnabled(false);
        mainFrame.gageItem.setEnabled(false);
        mainFrame.elementLabelsMenu.setEnabled(false);
        mainFrame.gridLinesCheckItem.setEnabled(false);
        mainFrame.cascadeWindowsCheck.setEnabled(false);
        mainFrame.alignTopCheck.setEnabled(false);
        mainFrame.alignBottomCheck.setEnabled(false);
        mainFrame.fixHydroOrderItem.setEnabled(false);
        mainFrame.animateCheck.setEnabled(false);
        if (mainFrame.hasMapFrame()) {
            // Map editing items need both a map frame and savable project files; the basin,
            // compute, control and gage items need only the map frame.
            if (ErrorProcessor.canProjectFilesBeSaved()) {
                mainFrame.extentsItem.setEnabled(true);
                mainFrame.backgroundsMenuItem.setEnabled(true);
                mainFrame.elementLabelsMenu.setEnabled(true);
                mainFrame.alignTopCheck.setEnabled(true);
                mainFrame.alignBottomCheck.setEnabled(true);
                mainFrame.fixHydroOrderItem.setEnabled(true);
                mainFrame.animateCheck.setEnabled(true);
                final Basin2 basin = mainFrame.getMapFrame().getBasin();
                // The model of a map whose project a close has begun on is not read: the map closes
                // with the project.
                mainFrame.getExplorer().runWhileOpen(new Runnable() {
                    @Override
                    public void run() {
                        BasinMapData basinmapdata = basin.getModel().getMapData();
                        // Needs a shape file for at least one of sub-basin, reach or reservoir.
                        if (basinmapdata.hasShapeFile(ComponentType.SUB_BASIN) || basinmapdata.hasShapeFile(ComponentType.REACH) || basinmapdata.hasShapeFile(ComponentType.RESERVOIR)) {
                            mainFrame.cascadeWindowsCheck.setEnabled(true);
                        }
                        // Pairs with getModel above.
                        basin.release();
                    }
                });
                // Tests the selection state, not the enabled state, of cascadeWindowsCheck.
                if (mainFrame.cascadeWindowsCheck.isSelected()) {
                    mainFrame.gridLinesCheckItem.setEnabled(true);
                }
            }
            mainFrame.basinItem.setEnabled(true);
            mainFrame.computeItem.setEnabled(true);
            mainFrame.controlSpecItem.setEnabled(true);
            mainFrame.gageItem.setEnabled(true);
        }
    }
}
