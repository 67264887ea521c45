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
        frame.disableBasinActions();
        frame.disableMapActions();
        frame.disableViewActions();
        Hms.hmsDialogManager().closeBasinDialogs();
    }

    final MainFrame frame;
}
