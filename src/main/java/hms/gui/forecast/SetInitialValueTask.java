/*
 * Looks up the row the same way as SetCurrentValueTask: first row whose name matches through the
 * name comparator and whose units equal those of the variable's current value. It sets only the
 * original value of column 3 to the variable's default value string. The displayed cell value is
 * left as it is, and no match means no change.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.basin.CalibrationVariable;
import hms.model.data.DataUtil;

/**
 * Sets the initial value column of the row that matches the variable.
 */
class SetInitialValueTask implements Runnable {
  final SoilStore panel;
  private final CalibrationVariable element;
  SetInitialValueTask(SoilStore panel, CalibrationVariable element) {
    this.panel = panel;
    this.element = element;
  }
  @Override
  public void run() {
    EditableTableModel tableModel = 
        (EditableTableModel)panel.table.getModel();
    int rows = tableModel.getRowCount();
    for (int i=0; i<rows; i++) {
      String name = (String)tableModel.getValueAt(i,0);
      String  units = (String)tableModel.getValueAt(i,1);
      if (DataUtil.getNameComparator().equals(name,element.getName())
          && units.compareTo(element.getParameterValue().getUnits()) == 0)
      {
        tableModel.setOriginalValue(element.getDefaultValue().toString(),i,3);
        break;
      }
    }
  }
}
