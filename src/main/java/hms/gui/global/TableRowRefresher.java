/*
 * Deferred header refresh: on the event thread it rebuilds the GreenAmptTable column names from
 * the unit system and repaints, unless the owner is suspended.
 */
package hms.gui.global;

class TableRowRefresher implements Runnable {
    private final int rowIndex;

    final GreenAmptTable owner;
    
    TableRowRefresher(GreenAmptTable parent, int rowIndex) {
        owner = parent;
        this.rowIndex = rowIndex;
    }
    
    @Override
    public void run() {
        if (owner.suspended) return;
        
        Object[] names = owner.createColumnNames(rowIndex);
        owner.table.setColumnNames((String[]) names);
        owner.repaint();
    }
}
