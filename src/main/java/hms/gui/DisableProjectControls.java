/*
 * Disables each of the eleven loss-method menu items and refreshes the selection, map and save
 * controls with no selected frame. It then closes the basin dialogs.
 */
package hms.gui;

import hms.Hms;

class DisableProjectControls implements Runnable {
    DisableProjectControls(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        frame.deficitConstantLossMenuItem.setEnabled(false);
        frame.exponentialLossMenuItem.setEnabled(false);
        frame.greenAmptLossMenuItem.setEnabled(false);
        frame.griddedDeficitConstantLossMenuItem.setEnabled(false);
        frame.griddedGreenAmptLossMenuItem.setEnabled(false);
        frame.griddedScsLossMenuItem.setEnabled(false);
        frame.griddedSmaLossMenuItem.setEnabled(false);
        frame.initialConstantLossMenuItem.setEnabled(false);
        frame.scsLossMenuItem.setEnabled(false);
        frame.smithParlangeLossMenuItem.setEnabled(false);
        frame.smaLossMenuItem.setEnabled(false);
        // Passing null makes these updates treat no internal frame as selected, rather than the
        // current one.
        frame.updateForSelectedFrame(null);
        frame.updateForMapFrame(null);
        frame.updateForSaveState(null);
        Hms.hmsDialogManager().closeBasinDialogs();
    }

    final MainFrame frame;
}
