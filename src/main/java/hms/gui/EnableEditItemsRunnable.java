package hms.gui;

/**
 * All seven edit items switch together from the single flag fixed at construction, so none can end
 * up in a different state from the others.
 */
class EnableEditItemsRunnable implements Runnable {
    final MainFrame mainFrame;
    private final boolean enabled;

    EnableEditItemsRunnable(MainFrame mainframe, boolean flag) {
        super();
        this.mainFrame = mainframe;
        enabled = flag;
    }

    @Override
    public void run() {
        if (enabled) {
            mainFrame.clearCheckItem.setEnabled(true);
            mainFrame.deleteCheckItem.setEnabled(true);
            mainFrame.renameCheckItem.setEnabled(true);
            mainFrame.moveCheckItem.setEnabled(true);
            mainFrame.copyCheckItem.setEnabled(true);
            mainFrame.duplicateCheckItem.setEnabled(true);
            mainFrame.pasteCheckItem.setEnabled(true);
        } else {
            mainFrame.clearCheckItem.setEnabled(false);
            mainFrame.deleteCheckItem.setEnabled(false);
            mainFrame.renameCheckItem.setEnabled(false);
            mainFrame.moveCheckItem.setEnabled(false);
            mainFrame.copyCheckItem.setEnabled(false);
            mainFrame.duplicateCheckItem.setEnabled(false);
            mainFrame.pasteCheckItem.setEnabled(false);
        }
    }
}
