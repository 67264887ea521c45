/*
 * Runs later on the Swing event thread, replacing the owner table's column names with freshly
 * built headers and repainting, unless the owner is suspended.
 */
package hms.gui.global;

class RowUpdateTask
  implements Runnable
{
  private final int row;
  final BasinLossRateTable owner;

  RowUpdateTask(BasinLossRateTable owner, int row)
  {
    this.owner = owner;
    this.row = row;
  }

  @Override
  public void run()
  {
    if (this.owner.suspended) {
      return;
    }

    Object[] values = BasinLossRateTable.columnHeadersOf(this.owner, this.row);
    this.owner.table.setColumnNames((String[])values);

    this.owner.repaint();
  }
}
