package hms.gui.forecast;

import hms.Messages;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.CalibrationParameters;
import hms.model.basin.CalibrationVariable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Table of the calibration variables of one basin component, with the name,
 * units, value, initial and current value of each. Listeners on the
 * parameters and the basin keep the rows in step.
 */
public class SoilStore extends JPanel {
  BasinComponent component;
  EditableTable table;
  private CalibrationParameters params;
  private BasinElementListener paramsListener;
  private BasinStateListener basinListener;
  private List valueListeners = new ArrayList();

  public SoilStore(BasinModel basin, BasinComponent component, CalibrationParameters params) {
    super(new BorderLayout());
    this.component = component;
    this.params = params;
    String[] columns = {
        Messages.getString("CalibTable_Name"), Messages.getString("CalibTable_Units"),
        Messages.getString("CalibTable_Value"), Messages.getString("CalibTable_Initial"),
        Messages.getString("CalibTable_Current") };
    EditableTableModel model = new EditableTableModel(getRows(), columns);
    for (int i = 0; i < columns.length; i++)
      model.setColumnEditable(false, i);
    table = new EditableTable(model);
    add(new JScrollPane(table), BorderLayout.CENTER);
    paramsListener = new BasinElementListener(this, this, params);
    basinListener = new BasinStateListener(this, this, basin);
    listenToValues(params.getParameterSet(1));
  }

  /** Each given variable gets a listener on its value, in place of the listeners before. */
  private void listenToValues(List vars) {
    for (int i = 0; i < valueListeners.size(); i++)
      ((BasinValueListener) valueListeners.get(i)).detach();
    valueListeners.clear();
    for (int i = 0; i < vars.size(); i++)
      valueListeners.add(new BasinValueListener(this, this, (CalibrationVariable) vars.get(i)));
  }

  public void dispose() {
    if (paramsListener != null) {
      paramsListener.detach();
      paramsListener = null;
    }
    if (basinListener != null) {
      basinListener.detach();
      basinListener = null;
    }
    listenToValues(new ArrayList());
  }

  /**
   * One row per variable of the first parameter set: name, units, value,
   * initial and current value.
   */
  Object[][] getRows() {
    List vars = params.getParameterSet(1);
    Object[][] rows = new Object[vars.size()][];
    for (int i = 0; i < vars.size(); i++)
      rows[i] = buildRow((CalibrationVariable) vars.get(i));
    return rows;
  }

  private Object[] buildRow(CalibrationVariable var) {
    return new Object[] { var.getName(), var.getParameterValue().getUnits(),
        var.getParameterValue().toString(), var.getDefaultValue().toString(),
        var.getParameterValue().toString() };
  }

  /** A variable was added to a parameter set: the rows are built again. */
  void addRowAt(int paramSet) {
    refreshAll();
  }

  /** A variable was removed from a parameter set: the rows are built again. */
  void removeRow(CalibrationVariable var, int paramSet) {
    refreshAll();
  }

  /**
   * Shows the values of all rows again; the rows are built again when the variables were dropped,
   * as when the component stops being a computation point.
   */
  void refresh() {
    if (table.getRowCount() != params.getParameterSet(1).size())
      refreshAll();
    else
      SwingUtilities.invokeLater(new RefreshTableTask(this));
  }

  /** Rebuilds every row from the parameters. */
  void refreshAll() {
    listenToValues(params.getParameterSet(1));
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        EditableTableModel model = (EditableTableModel) table.getModel();
        Object[][] rows = getRows();
        model.setRowCount(rows.length);
        for (int i = 0; i < rows.length; i++)
          for (int j = 0; j < rows[i].length; j++) {
            model.setValueAt(rows[i][j], i, j);
            model.setOriginalValue(rows[i][j], i, j);
          }
      }
    });
  }

  /** Shows the variable's changed current value. */
  void updateVariable(CalibrationVariable var) {
    SwingUtilities.invokeLater(new SetCurrentValueTask(this, var));
  }

  /** Shows the variable's initial value after a reset. */
  void showInitialValue(CalibrationVariable var) {
    SwingUtilities.invokeLater(new SetInitialValueTask(this, var));
  }
}
