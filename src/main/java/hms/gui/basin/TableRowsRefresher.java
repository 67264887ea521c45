package hms.gui.basin;

import hms.Messages;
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
 * Refreshes the table rows and fills the element column's combo box with the basin elements
 * of the selected run that have a positive total area.
 */
class TableRowsRefresher implements Runnable {

  /** The PointsPanel that owns this runnable. */
  final PointsPanel owner;

  /** Constructs a new TableRowsRefresher with the specified args. */
  TableRowsRefresher(PointsPanel owner) {
    super();
    this.owner = owner;
  }

  /** Run method implementing the Runnable interface. */
  @Override
  public void run() {
    // A panel that has been released may still have this runnable queued on the event thread, so
    // nothing is touched once it is closed.
    if (owner.closed) return;
    if (owner.project != null && owner.depthPoints != null) {
      Object[][] rowData = owner.getTableRows();
      /* Update the row count. */
      int newRows = rowData.length;
      // The row count is grown or shrunk before the data loop so that every index written below
      // exists and no stale rows remain.
      if (newRows > owner.table.getRowCount()) owner.table.addRows(newRows-owner.table.getRowCount());
      else if (newRows < owner.table.getRowCount()) owner.table.removeRows(owner.table.getRowCount()-newRows);
      /* Refresh row data. */
      for (int i=0; i<rowData.length; i++) {
        owner.table.setValueAt(rowData[i][0], i, 0);
        owner.table.setValueAt(rowData[i][1], i, 1);
      }
      /* Set up the elements combo. */
      Run run = owner.project.getRunManager().findRun(owner.depthPoints.getRunName());
      // Rows are already refreshed at this point; with no matching run the element column keeps
      // its previous editor.
      if (run == null) return;
      Basin2 basinProxy = owner.project.getBasinProxy(run.getBasinName());
      Vector v = new Vector();

      if (basinProxy != null) {
        List elements = basinProxy.getModel().getElementsOfType(ComponentType.UNSPECIFIED);
        for (int i=0; i<elements.size(); i++) {
          BasinComponent e = (BasinComponent)elements.get(i);
          // Only elements whose total area is defined and strictly greater than zero are offered;
          // undefined or zero area elements are skipped.
          if (e.getTotalArea().isDefined() && (e.getTotalArea().getValue().value() > 0))
            v.add(e.getName());
        }
        // The basin proxy is released as soon as the names have been read.
        basinProxy.release();
      }

      // The "no element" entry is inserted at index 0 so it is always the first choice, ahead of
      // the element names.
      v.add(0, Messages.get("DepthPoints_NoElementSelected")); //$NON-NLS-1$
      // Columns are refreshed before the editor is installed, since the editor is set on the
      // column object fetched afterwards.
      owner.table.refreshView();

      /* Install a combo box editor on the element column. */
      TableColumn column = owner.table.getColumnModel().getColumn(1);
      ComboCellEditor editor = new ComboCellEditor();
      editor.setModel(new DefaultComboBoxModel(v));
      column.setCellEditor(new CellEditorAdapter(editor));
    } else {
      // Without a project or run selector the table is removed and both references cleared, so
      // later refreshes see a null table.
      owner.remove(owner.scrollPane);
      owner.table = null;
      owner.scrollPane = null;
    }
  }

}
