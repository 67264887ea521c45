/*
 * Rebuilds the column headers of a ChannelLossConstantPanel table through buildHeaders and
 * repaints the panel, doing nothing if the panel has been disposed. It is queued by the panel's
 * setSelectionMode2.
 */
package hms.gui.global;

class ColumnHeaderUpdater implements Runnable
{
    final ChannelLossConstantPanel owner;
    /**
     * Unit code handed on to buildHeaders.
     */
    private final int columnSet;

    ColumnHeaderUpdater(ChannelLossConstantPanel parent, int columnSet) {
        super();
        this.owner = parent;
        this.columnSet = columnSet;
    }

    /*--------------------------------------------------*/

    public void run()
    {
        if (owner.disposed) {
            return;
        }

        Object[] headers = owner.buildHeaders(columnSet);
        owner.table.setColumnNames((String[])headers);

        owner.repaint();
    }
}
