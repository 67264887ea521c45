/*
 * Decides whether the area editor menu item is enabled. It starts disabled. It is enabled only
 * when a project, current basin settings and a map frame are all present and the basin model
 * yields at least one sub-basin.
 */
package hms.gui;

import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.util.Arrays;
import java.util.List;

class SubBasinButtonUpdater implements Runnable {
    SubBasinButtonUpdater(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        // Disabling first means any failed condition below leaves the item off.
        frame.areaEditorMenuItem.setEnabled(false);
        if ((frame.getProject() != null) && (DataManager.getCurrentBasinSettings() != null) &&
                (frame.hasMapFrame())) {
            // With no basin names, every sub-basin element of the model counts. Otherwise only the
            // sub-basins found among the basin names count.
            if (DataManager.getBasinCount() < 1) {
                Basin2 currentBasin = DataManager.getCurrentBasinSettings();
                List subBasins = currentBasin.getModel().getElementsOfType(
                        ComponentType.SUB_BASIN);
                if ((subBasins != null) && (subBasins.size() > 0)) {
                    frame.areaEditorMenuItem.setEnabled(true);
                }
                // Each branch releases the basin settings once the sub-basin list has been read.
                currentBasin.release();
            } else {
                List runs2Domain = Arrays.asList(
                        DataManager.getBasinNames());
                Basin2 currentBasin = DataManager.getCurrentBasinSettings();
                List subBasins = currentBasin.getModel().findComponents(
                        runs2Domain, ComponentType.SUB_BASIN);
                if ((subBasins != null) && (subBasins.size() > 0)) {
                    frame.areaEditorMenuItem.setEnabled(true);
                }
                currentBasin.release();
            }
        }
    }

    final MainFrame frame;
}
