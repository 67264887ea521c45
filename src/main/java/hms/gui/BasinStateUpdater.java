/*
 * Keeps the two element-label check items in step with the current basin's icon-label setting
 * while a project is open. The basin settings come from DataManager and are read, then released. A
 * label value of 0 checks only labelsNoneCheck and 1 checks only labelsNameCheck; any other value
 * leaves both items as they were.
 */
package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinMapData;
import hms.model.data.DataManager;

class BasinStateUpdater implements Runnable {
    final MainFrame mainFrame;

    BasinStateUpdater(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void run() {
        if (mainFrame.getProject() != null) {
            Basin2 basin2 = DataManager.getCurrentBasinSettings();
            if(basin2 != null) {
                BasinMapData basinmapdata = basin2.getModel().getMapData();
                if (basinmapdata.getIconLabels() == 0) {
                    mainFrame.labelsNoneCheck.setState(true);
                    mainFrame.labelsNameCheck.setState(false);
                } else if (basinmapdata.getIconLabels() == 1) {
                    mainFrame.labelsNoneCheck.setState(false);
                    mainFrame.labelsNameCheck.setState(true);
                }
                // Pairs with getCurrentBasinSettings and is reached only when settings were
                // returned.
                basin2.release();
            }
        }
    }
}
