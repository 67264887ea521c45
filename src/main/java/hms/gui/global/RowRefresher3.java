package hms.gui.global;

/**
 *   Reloads the table of the owning panel for the given row.
 */
class RowRefresher3 implements Runnable
{
    final GlobalMethodTable outer;
    // The row in the table to be updated
    private final int row;
    
    RowRefresher3(final GlobalMethodTable outer, int row)
    {
        this.outer = outer;
        this.row = row;
    }
    
    @Override
    public void run()
    {
        // The reload is skipped if the table was disposed after this was queued. The cast below
        // requires get2d to return a String array.
        if(outer.disposed)
            return;
        // Fill up an array of strings
        Object[] rows = outer.getColumnNames(row);
        // Hand the strings to the table
        outer.table.setColumnNames((String[])rows);
        // Update the table
        outer.repaint();
    }
}
