/*
 * Runs on the Swing event thread to rebuild the owner editor's 13 column headers through
 * buildColumnHeaders and set them as the table's column names; it does nothing once the owner is
 * disposed.
 */
package hms.gui.global;

// Rebuilds the column headers of the editor's table
class RefreshColumnTask implements Runnable
{
    final ConstantMonthlyEditor owner;
    private final int row;

    RefreshColumnTask(ConstantMonthlyEditor owner, int row)
    {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void run()
    {
        if (owner.disposed)
        {
            return;
        }

        Object[] columns = owner.buildColumnHeaders(row);
        owner.table.setColumnNames((String[]) columns);
        owner.repaint();
    }
}
