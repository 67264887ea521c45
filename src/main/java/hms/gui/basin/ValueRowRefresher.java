/*
 * Writes twelve depth values into column 1 of the dialog's depth table, one for each row from 0 to
 * 11, from an array captured when the task is built. On run it returns if the dialog is closed,
 * turns table editing on, and then, for each index, shows the value as text only when it is
 * defined and above zero, with a blank cell otherwise. Each cell gets the same text as both its
 * value and its original value, so the two agree after the refresh.
 */
package hms.gui.basin;

import hec.heclib.util.HecDoubleArray;
import hms.ParameterValue;
import hms.gui.table.EditableTableModel;

class ValueRowRefresher implements Runnable
  {
  final MetEditDialog dialog;
  /**
   * Held as given; run reads indexes 0 to 11 only, so elements after index 11 are never shown.
   */
  private final HecDoubleArray ordinates;

  ValueRowRefresher(MetEditDialog dialog, HecDoubleArray vals)
  {
    super();
    this.dialog = dialog;
    ordinates = vals;
  }

  @Override
  public void run()
  {
    // A task that runs after the dialog has closed returns here without touching the table.
    if (dialog.closed)
      return;
    dialog.depthTable.setEditingEnabled(true);
    EditableTableModel model = (EditableTableModel)dialog.depthTable.getModel();
    // One ParameterValue is reused for every row; each setValue replaces the previous value before
    // toString formats it.
    ParameterValue value = new ParameterValue();
    // A cell shows a number only if the element is defined and strictly positive; zero, negative
    // and undefined elements all become "". For example, 2.5 at index 0 is shown as the text of a
    // ParameterValue holding 2.5, while 0.0 leaves row 0 blank.
    if (ordinates.element(0).isDefined() && ordinates.element(0).value() > 0.0D)
    {
      value.setValue(ordinates.element(0));
      model.setValueAt(value.toString(), 0, 1);
      // Setting the original value to the same text makes the cell's current and original values
      // equal after the refresh.
      model.setOriginalValue(value.toString(), 0, 1);
    }
    else
    {
      // A blank row gets "" as both its value and its original value, so it also starts out with
      // the two matching.
      model.setValueAt("", 0, 1);
      model.setOriginalValue("", 0, 1);
    }
    if (ordinates.element(1).isDefined() && ordinates.element(1).value() > 0.0D)
    {
      value.setValue(ordinates.element(1));
      model.setValueAt(value.toString(), 1, 1);
      model.setOriginalValue(value.toString(), 1, 1);
    }
    else
    {
      model.setValueAt("", 1, 1);
      model.setOriginalValue("", 1, 1);
    }
    if (ordinates.element(2).isDefined() && ordinates.element(2).value() > 0.0D)
    {
      value.setValue(ordinates.element(2));
      model.setValueAt(value.toString(), 2, 1);
      model.setOriginalValue(value.toString(), 2, 1);
    }
    else
    {
      model.setValueAt("", 2, 1);
      model.setOriginalValue("", 2, 1);
    }
    if (ordinates.element(3).isDefined() && ordinates.element(3).value() > 0.0D)
    {
      value.setValue(ordinates.element(3));
      model.setValueAt(value.toString(), 3, 1);
      model.setOriginalValue(value.toString(), 3, 1);
    }
    else
    {
      model.setValueAt("", 3, 1);
      model.setOriginalValue("", 3, 1);
    }
    if (ordinates.element(4).isDefined() && ordinates.element(4).value() > 0.0D)
    {
      value.setValue(ordinates.element(4));
      model.setValueAt(value.toString(), 4, 1);
      model.setOriginalValue(value.toString(), 4, 1);
    }
    else
    {
      model.setValueAt("", 4, 1);
      model.setOriginalValue("", 4, 1);
    }
    if (ordinates.element(5).isDefined() && ordinates.element(5).value() > 0.0D)
    {
      value.setValue(ordinates.element(5));
      model.setValueAt(value.toString(), 5, 1);
      model.setOriginalValue(value.toString(), 5, 1);
    }
    else
    {
      model.setValueAt("", 5, 1);
      model.setOriginalValue("", 5, 1);
    }
    if (ordinates.element(6).isDefined() && ordinates.element(6).value() > 0.0D)
    {
      value.setValue(ordinates.element(6));
      model.setValueAt(value.toString(), 6, 1);
      model.setOriginalValue(value.toString(), 6, 1);
    }
    else
    {
      model.setValueAt("", 6, 1);
      model.setOriginalValue("", 6, 1);
    }
    if (ordinates.element(7).isDefined() && ordinates.element(7).value() > 0.0D)
    {
      value.setValue(ordinates.element(7));
      model.setValueAt(value.toString(), 7, 1);
      model.setOriginalValue(value.toString(), 7, 1);
    }
    else
    {
      model.setValueAt("", 7, 1);
      model.setOriginalValue("", 7, 1);
    }
    if (ordinates.element(8).isDefined() && ordinates.element(8).value() > 0.0D)
    {
      value.setValue(ordinates.element(8));
      model.setValueAt(value.toString(), 8, 1);
      model.setOriginalValue(value.toString(), 8, 1);
    }
    else
    {
      model.setValueAt("", 8, 1);
      model.setOriginalValue("", 8, 1);
    }
    if (ordinates.element(9).isDefined() && ordinates.element(9).value() > 0.0D)
    {
      value.setValue(ordinates.element(9));
      model.setValueAt(value.toString(), 9, 1);
      model.setOriginalValue(value.toString(), 9, 1);
    }
    else
    {
      model.setValueAt("", 9, 1);
      model.setOriginalValue("", 9, 1);
    }
    if (ordinates.element(10).isDefined() && ordinates.element(10).value() > 0.0D)
    {
      value.setValue(ordinates.element(10));
      model.setValueAt(value.toString(), 10, 1);
      model.setOriginalValue(value.toString(), 10, 1);
    }
    else
    {
      model.setValueAt("", 10, 1);
      model.setOriginalValue("", 10, 1);
    }
    // Row 11 is the last row written; every row from 0 uses the same test and the same pair of
    // writes.
    if (ordinates.element(11).isDefined() && ordinates.element(11).value() > 0.0D)
    {
      value.setValue(ordinates.element(11));
      model.setValueAt(value.toString(), 11, 1);
      model.setOriginalValue(value.toString(), 11, 1);
    }
    else
    {
      model.setValueAt("", 11, 1);
      model.setOriginalValue("", 11, 1);
    }
  }
}
