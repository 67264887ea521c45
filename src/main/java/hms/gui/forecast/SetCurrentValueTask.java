/*
 * Runs on the event thread to show a variable's current value in the table. It scans the rows for
 * the first one whose name in column 0 matches through the DataUtil name comparator and whose
 * units in column 1 equal the variable's units exactly. It writes the value's string into column
 * 4, as both the original and the displayed value. If no row matches, nothing changes.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.basin.CalibrationVariable;
import hms.model.data.DataUtil;

/**
 * Sets the current value column of the row that matches the variable.
 */
class SetCurrentValueTask implements Runnable {
  final SoilStore panel;
  private final CalibrationVariable element;
  SetCurrentValueTask(SoilStore panel, CalibrationVariable element) {
    this.panel = panel;
    this.element = element;
  }
  @Override
  public void run() {

    EditableTableModel tableModel = 
        (EditableTableModel)panel.table.getModel();
    int rows = tableModel.getRowCount();
    for (int i=0; i<rows; i++) {
      String  name = (String)tableModel.getValueAt(i,0);
      String  units = (String)tableModel.getValueAt(i,1);
      if (DataUtil.getNameComparator().equals(name,element.getName())
          && units.compareTo(element.getParameterValue().getUnits()) == 0)
      {
        tableModel.setOriginalValue(element.getParameterValue().toString(),i,4);
        tableModel.setValueAt(element.getParameterValue().toString(),i,4);
        break;
      }
    }
  }
}
