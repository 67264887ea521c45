package hms.gui.global;

/**
 * Refreshes one row of the panel's table by index.
 */
class RowRefreshTask3 implements Runnable
{

    RowRefreshTask3(DynamicCanopyPanel dynamiccanopypanel, int i)
    {
        owner = dynamiccanopypanel;
        row = i;
    }

    @Override
    public void run()
    {
        // The panel may be disposed before this runs; then nothing is touched.
        if(owner.disposed)
            return;
        // Rebuild the row from the panel and push it to the table
        Object aobj[] = owner.getColumnHeaders(row);
        owner.table.setColumnNames((String[])aobj);
        owner.repaint();
    }

    final DynamicCanopyPanel owner;
    private final int row;
}
