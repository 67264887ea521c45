/*
 * When run, enables or disables the seven element tool check items together: subbasin, reach,
 * reservoir, source, diversion, junction and sink. The flag given at construction decides which.
 * The two branches name the same seven items, so an item added to one branch must also go in the
 * other to keep them in step.
 */
package hms.gui;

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
            mainFrame.subbasinToolCheck.setEnabled(true);
            mainFrame.reachToolCheck.setEnabled(true);
            mainFrame.reservoirToolCheck.setEnabled(true);
            mainFrame.sourceToolCheck.setEnabled(true);
            mainFrame.diversionToolCheck.setEnabled(true);
            mainFrame.junctionToolCheck.setEnabled(true);
            mainFrame.sinkToolCheck.setEnabled(true);
        } else {
            mainFrame.subbasinToolCheck.setEnabled(false);
            mainFrame.reachToolCheck.setEnabled(false);
            mainFrame.reservoirToolCheck.setEnabled(false);
            mainFrame.sourceToolCheck.setEnabled(false);
            mainFrame.diversionToolCheck.setEnabled(false);
            mainFrame.junctionToolCheck.setEnabled(false);
            mainFrame.sinkToolCheck.setEnabled(false);
        }
    }
}
