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
            frame.firstBasinItem.setEnabled(true);
            frame.secondBasinItem.setEnabled(true);
            frame.thirdBasinItem.setEnabled(true);
            frame.fourthBasinItem.setEnabled(true);
            frame.fifthBasinItem.setEnabled(true);
            frame.sixthBasinItem.setEnabled(true);
            frame.seventhBasinItem.setEnabled(true);
            frame.eighthBasinItem.setEnabled(true);
            frame.ninthBasinItem.setEnabled(true);
            frame.tenthBasinItem.setEnabled(true);
            frame.eleventhBasinItem.setEnabled(true);
        } else {
            frame.firstBasinItem.setEnabled(false);
            frame.secondBasinItem.setEnabled(false);
            frame.thirdBasinItem.setEnabled(false);
            frame.fourthBasinItem.setEnabled(false);
            frame.fifthBasinItem.setEnabled(false);
            frame.sixthBasinItem.setEnabled(false);
            frame.seventhBasinItem.setEnabled(false);
            frame.eighthBasinItem.setEnabled(false);
            frame.ninthBasinItem.setEnabled(false);
            frame.tenthBasinItem.setEnabled(false);
            frame.eleventhBasinItem.setEnabled(false);
        }
        // The basin tools, toolbar, menu, and the basin, map and view actions are refreshed after
        // the items change, in every case.
        frame.updateBasinTools(true);
        frame.updateToolbarActions();
        frame.updateBasinMenu();
        frame.enableBasinActions();
        frame.enableMapActions();
        frame.enableViewActions();
    }

    final MainFrame frame;
}
