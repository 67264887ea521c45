package hms.gui;

import hms.Hms;

/**
 * Disables the basin menu items and the basin, map and view actions, then closes any open basin
 * dialogs.
 */
class DisableProjectControls implements Runnable {
    DisableProjectControls(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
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
        frame.updateForSelectedFrame(null);
        frame.updateForMapFrame(null);
        frame.updateForSaveState(null);
        Hms.hmsDialogManager().closeBasinDialogs();
    }

    final MainFrame frame;
}
