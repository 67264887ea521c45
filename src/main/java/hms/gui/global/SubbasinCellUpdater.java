package hms.gui.global;

import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.data.DataUtil;

/**
 * Runnable that copies a subbasin's drainage area into column 1 of the first row whose name
 * matches. Matching uses the DataUtil name comparator. A row with a plane suffix never equals a
 * plain subbasin name.
 */
class SubbasinCellUpdater
  implements Runnable
{
  //--------------------------- INSTANCE FIELDS ---------------------------

  final GlobalMethodTable panel;
  private final String subbasinName;

  // ------------------------- CLASS CONSTRUCTORS -------------------------

  SubbasinCellUpdater(final GlobalMethodTable panel, final String subbasinName)
  {
    this.panel = panel;
    this.subbasinName = subbasinName;
  }

  // ------------------------ INTERFACE METHODS ------------------------

  // --------------------- Interface Runnable ---------------------

  @Override
  public void run()
  {
    // return if update suspended
    if(this.panel.suspended)
    {
      // Checked when run executes, not when queued, so a rebuild started since then is respected.
      return;
    }
    // get the specified subbasin
    BasinElement2 subbasin = (BasinElement2) this.panel.basin.getModel().findElement(this.subbasinName);

    // return if it's bunk
    if(subbasin == null)
    {
      // The subbasin may have been removed or renamed after this was queued.
      return;
    }

    // get the delegate's TableModel
    EditableTableModel model = (EditableTableModel) this.panel.table.getModel();

    // get row count
    int rows = model.getRowCount();

    // declare and initialize update flag
    boolean update = false;

    // declare and initialize row index
    int rowIndex = 0;

    // look for the row of this subbasin in table
    for(int i = 0; i < rows; i++)
    {
      // get the subbasin name of this row
      String name = (String) model.getValueAt(i, 0);

      // if the name matches, set flag and row index
      if(DataUtil.getNameComparator().compare(name, this.subbasinName) == 0)
      {
        // Only the first matching row is updated.
        update = true;
        rowIndex = i;
        break;
      }
    }
    // update matching row if found
    if(update)
    {
      // fill the cell from the subbasin value
      if(subbasin.getArea().isDefined())
      {
        // update the model's stored value
        model.setOriginalValue(subbasin.getArea().toString(), rowIndex, 1);
        // set the cell value
        model.setValueAt(subbasin.getArea().toString(), rowIndex, 1);
      }
      else
      {
        // clear the model's stored value
        model.setOriginalValue(new String(), rowIndex, 1);
        // clear the cell value
        model.setValueAt(new String(), rowIndex, 1);
      }
        if (((String)model.getValueAt(rowIndex, 1)).length() <1)
          model.setValueAt(subbasin.getArea().toString(),rowIndex, 1);
      // redraw table with edited values
      this.panel.table.repaint();
    }
  }
}
