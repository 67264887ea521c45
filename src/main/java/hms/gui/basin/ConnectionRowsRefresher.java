package hms.gui.basin;

import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.project.ComponentType;
import hms.model.project.Run;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableColumn;

/**
 * Fills the element column's combo box with the basin elements of the selected run that have
 * a positive total area and removes or adds rows as needed
 */
class ConnectionRowsRefresher implements Runnable {

  /** The PointsPanel that owns this runnable. */
  final PointsPanel owner;

  /** Constructs a new ConnectionRowsRefresher with the specified args. */
  ConnectionRowsRefresher(PointsPanel owner) {
    super();
    this.owner = owner;
  }

  /** Run method implementing the Runnable interface. */
  @Override
  public void run() {
    // A queued run after the panel is closed does nothing.
    if (owner.closed) return;
    if (owner.project != null && owner.depthPoints != null) {
      // The table is built lazily on the first refresh that has a project and run selector.
      if (owner.table == null) owner.buildTable();
      Run run = owner.project.getRunManager().findRun(owner.depthPoints.getRunName());
      if (run == null) return;
      Vector v = new Vector();
      Basin2 basinProxy = owner.project.getBasinProxy(run.getBasinName());
      if (basinProxy != null) {
        List elements = basinProxy.getModel().getElementsOfType(ComponentType.UNSPECIFIED);
        for (int i=0; i<elements.size(); i++) {
          BasinComponent e = (BasinComponent)elements.get(i);
          if (e.getTotalArea().isDefined() && (e.getTotalArea().getValue().value() > 0))
            v.add(e.getName());
        }
        basinProxy.release();
      }
      // At most one row is kept: one row is added when elements exist and the table is empty.
      int rows = owner.table.getRowCount();
      /* Update the row count. */
      if (rows == 0 && v.size() > 0) owner.table.addRows(1);
      else if ((rows > 0) && (v.size() == 0)) owner.table.removeRows(owner.table.getRowCount()-1);

      /* Install a combo box editor on the element column. */
      TableColumn column = owner.table.getColumnModel().getColumn(1);
      ComboCellEditor editor = new ComboCellEditor();
      editor.setModel(new DefaultComboBoxModel(v));
      // A fresh editor is installed on every refresh so the choices match the current run's basin.
      column.setCellEditor(new CellEditorAdapter(editor));
    } else {
      if (owner.scrollPane != null) owner.remove(owner.scrollPane);
      owner.table = null;
      owner.scrollPane = null;
    }
  }

}
