/*
 * Switches the loss-method menu items and then refreshes the frame's controls that depend on frame
 * state. The eleven loss items are set as one group, the same way in both branches. After that,
 * the frame updates for the selected internal frame through its activation, frame, selection, map
 * and save-state refreshes, with a menu state update scheduled among them.
 */
package hms.gui;

import hms.model.data.DataManager;

class EnableProjectControls implements Runnable {
    EnableProjectControls(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public void run() {
        // All three must hold: an open project, current basin settings and a map frame. Missing
        // any one, for example a project with no map frame, disables every loss item.
        if ((frame.getProject() != null) && (DataManager.getCurrentBasinSettings() != null) &&
                (frame.hasMapFrame())) {
            frame.deficitConstantLossMenuItem.setEnabled(true);
            frame.exponentialLossMenuItem.setEnabled(true);
            frame.greenAmptLossMenuItem.setEnabled(true);
            frame.griddedDeficitConstantLossMenuItem.setEnabled(true);
            frame.griddedGreenAmptLossMenuItem.setEnabled(true);
            frame.griddedScsLossMenuItem.setEnabled(true);
            frame.griddedSmaLossMenuItem.setEnabled(true);
            frame.initialConstantLossMenuItem.setEnabled(true);
            frame.scsLossMenuItem.setEnabled(true);
            frame.smithParlangeLossMenuItem.setEnabled(true);
            frame.smaLossMenuItem.setEnabled(true);
        } else {
            // Same eleven items as the enabling branch, so the group never ends up partly enabled.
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
        }
        // Unlike DisableProjectControls, these calls pass the currently selected internal frame,
        // not null.
        frame.updateForActivatedFrame(frame.getSelectedInternalFrame());
        frame.updateForFrame(frame.getSelectedInternalFrame());
        frame.scheduleMenuStateUpdate();
        frame.updateForSelectedFrame(frame.getSelectedInternalFrame());
        frame.updateForMapFrame(frame.getSelectedInternalFrame());
        frame.updateForSaveState(frame.getSelectedInternalFrame());
    }

    final MainFrame frame;
}
