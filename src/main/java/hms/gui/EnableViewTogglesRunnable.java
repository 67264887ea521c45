/*
 * When run, enables or disables seven view toggles together: draw, edit, measure, identify, detail
 * view, compare view and print view. The flag given at construction decides which. The two
 * branches name the same toggles, so a toggle added to one branch must also go in the other.
 */
package hms.gui;

class EnableViewTogglesRunnable implements Runnable {
    final MainFrame mainFrame;
    private final boolean enabled;

    EnableViewTogglesRunnable(MainFrame mainframe, boolean flag) {
        super();
        this.mainFrame = mainframe;
        enabled = flag;
    }

    @Override
    public void run() {
        if (enabled) {
            mainFrame.drawToggle.setEnabled(true);
            mainFrame.editToggle.setEnabled(true);
            mainFrame.measureToggle.setEnabled(true);
            mainFrame.identifyToggle.setEnabled(true);
            mainFrame.detailViewToggle.setEnabled(true);
            mainFrame.compareViewToggle.setEnabled(true);
            mainFrame.printViewToggle.setEnabled(true);
        } else {
            mainFrame.drawToggle.setEnabled(false);
            mainFrame.editToggle.setEnabled(false);
            mainFrame.measureToggle.setEnabled(false);
            mainFrame.identifyToggle.setEnabled(false);
            mainFrame.detailViewToggle.setEnabled(false);
            mainFrame.compareViewToggle.setEnabled(false);
            mainFrame.printViewToggle.setEnabled(false);
        }
    }
}
