/*
 * Sets the header values of columns 0 and 1 of the dialog's depth table from the first two strings
 * of the array given at construction, so the array must hold at least two entries.
 */
package hms.gui.basin;

import javax.swing.table.TableColumnModel;

class TableHeaderUpdater2 implements Runnable
  {
  final MetEditDialog dialog;
  private final String[] headers;

  TableHeaderUpdater2(MetEditDialog dialog, String newheaders[])
  {
    super();
    this.dialog = dialog;
    headers = newheaders;
  }

  @Override
  public void run()
  {
    TableColumnModel tcm = dialog.depthTable.getColumnModel();
    tcm.getColumn(0).setHeaderValue(headers[0]);
    tcm.getColumn(1).setHeaderValue(headers[1]);
  }
}
