/*
 * Recomputes the enabled state of thirteen map-related menu items of the main frame. All of them
 * are first disabled, then re-enabled in stages: zoom items need only a map frame, and the other
 * items also need project files that can be saved. The map objects check further needs a subbasin,
 * reach or reservoir shape file in the basin's map data.
 */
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
        // Starting from all disabled means an item not re-enabled below stays disabled; with no
        // map frame, all thirteen end disabled.
        mainFrame.extentsItem.setEnabled(false);
        mainFrame.backgroundsMenuItem.setEnabled(false);
        mainFrame.viewZoomInItem.setEnabled(false);
        mainFrame.viewZoomOutItem.setEnabled(false);
        mainFrame.zoomToSelectedItem.setEnabled(false);
        mainFrame.zoomToMaxItem.setEnabled(false);
        mainFrame.elementLabelsMenu.setEnabled(false);
        mainFrame.iconsCheckItem.setEnabled(false);
        mainFrame.mapObjectsCheck.setEnabled(false);
        mainFrame.flowDirectionCheck.setEnabled(false);
        mainFrame.fixElementsCheck.setEnabled(false);
        mainFrame.fixHydroOrderItem.setEnabled(false);
        mainFrame.gridCheckItem.setEnabled(false);
        if (mainFrame.hasMapFrame()) {
            // The labels, backgrounds, extents, flow direction, fix and grid items are offered
            // only when project files can be saved.
            if (ErrorProcessor.canProjectFilesBeSaved()) {
                mainFrame.extentsItem.setEnabled(true);
                mainFrame.backgroundsMenuItem.setEnabled(true);
                mainFrame.elementLabelsMenu.setEnabled(true);
                mainFrame.flowDirectionCheck.setEnabled(true);
                mainFrame.fixElementsCheck.setEnabled(true);
                mainFrame.fixHydroOrderItem.setEnabled(true);
                mainFrame.gridCheckItem.setEnabled(true);
                final Basin2 basin = mainFrame.getMapFrame().getBasin();
                // The model of a map whose project a close has begun on is not read: the map closes
                // with the project.
                mainFrame.getExplorer().runWhileOpen(new Runnable() {
                    @Override
                    public void run() {
                        BasinMapData basinmapdata = basin.getModel().getMapData();
                        // One of the three shape file types is enough; a basin with only, say, a
                        // reach shape file still enables map objects.
                        if (basinmapdata.hasShapeFile(ComponentType.SUB_BASIN) || basinmapdata.hasShapeFile(ComponentType.REACH) || basinmapdata.hasShapeFile(ComponentType.RESERVOIR)) {
                            mainFrame.mapObjectsCheck.setEnabled(true);
                        }
                        // Pairs with getModel above.
                        basin.release();
                    }
                });
                // Tests the selection state, not the enabled state, of mapObjectsCheck.
                if (mainFrame.mapObjectsCheck.isSelected()) {
                    // The icons item is enabled only while map objects are currently selected for
                    // display, and only in the savable-files branch.
                    mainFrame.iconsCheckItem.setEnabled(true);
                }
            }
            // The four zoom items are enabled for any map frame, whether or not project files can
            // be saved.
            mainFrame.viewZoomInItem.setEnabled(true);
            mainFrame.viewZoomOutItem.setEnabled(true);
            mainFrame.zoomToSelectedItem.setEnabled(true);
            mainFrame.zoomToMaxItem.setEnabled(true);
        }
    }
}
