package hms.gui.forecast;

/**
 * Select first row on the table
 */
class FirstRowSelector implements Runnable {
  final GraphResultDialog dialog;

  /**
   * Constructor setting dialog with the table
   * @param graphResultDialog dialog holding the table
   */
  FirstRowSelector(GraphResultDialog graphResultDialog) {
    dialog = graphResultDialog;
  }

  /**
   * Select the first row if the table has any rows.
   */
  @Override
  public void run() {
    // select first row
    if (dialog.table.getRowCount() > 0) {
      // Row 0 is selected only when rows remain after the removals.
      dialog.table.getSelectionModel().
        addSelectionInterval(0, 0);
    }
  }
}
