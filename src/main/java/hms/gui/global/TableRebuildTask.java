/*
 * Resets the column headings of the owner's standard, Ft. Worth and Tulsa tables using the owner's
 * heading builders for the stored row value, then repaints. It does nothing once the owner is
 * disposed.
 */
package hms.gui.global;

class TableRebuildTask implements Runnable {

    final SnyderMethodEditor owner;
    private final int row;

    TableRebuildTask(SnyderMethodEditor snydermethodeditor, int i) {
        owner = snydermethodeditor;
        row = i;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        // The heading builders return Object arrays that are cast to String[], so they must
        // actually create String arrays.
        Object names[] = owner.standardColumnNames(row);
        owner.standardTable.setColumnNames((String[]) names);
        names = owner.ftWorthColumnNames(row);
        owner.ftWorthTable.setColumnNames((String[]) names);
        names = owner.tulsaColumnNames(row);
        owner.tulsaTable.setColumnNames((String[]) names);
        owner.repaint();
    }
}
