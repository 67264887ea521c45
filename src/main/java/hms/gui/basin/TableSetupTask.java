/*
 * Posted task that sets the owner table's column names, then calls applyChanges; it does nothing
 * once the owner is closed.
 */
package hms.gui.basin;

class TableSetupTask implements Runnable {

    final PairedDataPanel panel;

    TableSetupTask(PairedDataPanel v) {
        panel = v;
    }

    @Override
    public void run() {

        if (panel.closed) {
            return;
        }

        panel.table.setColumnNames(panel.getColumnNames());
        panel.applyChanges();

    }

}
