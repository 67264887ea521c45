package hms.gui;

import hms.model.data.DataManager;

/**
 * Enables the eleven basin menu items only when a project and current basin exist and the basin is
 * ready. Otherwise they are disabled.
 */
class EnableProjectControls implements Runnable {
    EnableProjectControls(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        if ((frame.getProject() != null) && (DataManager.getCurrentBasinSettings() != null) &&
                (frame.hasMapFrame())) {
            frame.addBasinItem.setEnabled(true);
            frame.basinEditItem.setEnabled(true);
            frame.basinDeleteItem.setEnabled(true);
            frame.basinCopyItem.setEnabled(true);
            frame.basinDrawItem.setEnabled(true);
            frame.basinClearItem.setEnabled(true);
            frame.basinExportItem.setEnabled(true);
            frame.addReachItem.setEnabled(true);
            frame.analysisMenuItem.setEnabled(true);
            frame.basinRefreshItem.setEnabled(true);
            frame.basinReportItem.setEnabled(true);
        } else {
            frame.addBasinItem.setEnabled(false);
            frame.basinEditItem.setEnabled(false);
            frame.basinDeleteItem.setEnabled(false);
            frame.basinCopyItem.setEnabled(false);
            frame.basinDrawItem.setEnabled(false);
            frame.basinClearItem.setEnabled(false);
            frame.basinExportItem.setEnabled(false);
            frame.addReachItem.setEnabled(false);
            frame.analysisMenuItem.setEnabled(false);
            frame.basinRefreshItem.setEnabled(false);
            frame.basinReportItem.setEnabled(false);
        }
        // The basin tools, toolbar, menu, and the basin, map and view actions are refreshed after
        // the items change, in every case.
        frame.updateForActivatedFrame(frame.getSelectedInternalFrame());
        frame.updateForFrame(frame.getSelectedInternalFrame());
        frame.scheduleMenuStateUpdate();
        frame.updateForSelectedFrame(frame.getSelectedInternalFrame());
        frame.updateForMapFrame(frame.getSelectedInternalFrame());
        frame.updateForSaveState(frame.getSelectedInternalFrame());
    }

    final MainFrame frame;
}
