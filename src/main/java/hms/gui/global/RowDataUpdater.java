package hms.gui.global;

/**
 * A Runnable to update the values in the table row given by rowIndex. No checks are made for the
 * consistency of the table (e.g., that the row exists for the element names) so the caller must
 * make sure of this.
 */

class RowDataUpdater implements Runnable {

  private final int row;

  final SmaLossRateTablePanel table;

  /**
   * 
   * @param table The panel whose table is updated.
   * @param rowIndex The row in the table to update
   */
  RowDataUpdater(SmaLossRateTablePanel table, int rowIndex) {
    this.table = table;

    this.row = rowIndex;
  }

  @Override
  public void run() {
    if (table.disposed) {
      return;
    }

    // getRowValues must return an actual String[], not only an Object[] of strings, or this cast
    // throws ClassCastException.
    Object[] values = table.getColumnNames(row);
    table.table.setColumnNames((String[]) values);

    table.repaint();
  }
}
