/*
 * Brings the gage table panel's rows in line with the meteorology model's current subbasins on the
 * Swing event thread, returning at once if the panel is closed.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel;
import hms.model.met.Subbasin;
import hms.model.met.precip.WeightedGagesMethod;

import java.util.List;

class TableRefresher
  implements Runnable
{
  final GageSubbasinPanel owner;

  TableRefresher(GageSubbasinPanel panel)
  {
    this.owner = panel;
  }

  @Override
  public void run()
  {
    if (this.owner.closed)
    {
      return;
    }
    int i = this.owner.table.getRowCount();
    List basins = this.owner.metModel.copyBasins();
    int j = basins.size();
    // Row count is matched first: for example, 5 rows and 3 subbasins removes 2 rows, while 2 rows
    // and 3 subbasins adds 1.
    if (i < j)
      this.owner.table.addRows(j - i);
    else if (i > j)
      this.owner.table.removeRows(i - j);
    EditableTableModel model = (EditableTableModel)this.owner.table.getModel();
    for (int k = 0; k < j; k++)
    {
      Subbasin subbasin = (Subbasin)basins.get(k);
      WeightedGagesMethod gage = (WeightedGagesMethod)subbasin.getPrecipitation();
      model.setValueAt(gage.getName(), k, 0);
      // Each cell gets the same text as both its value and its original value, so the two match
      // after a refresh.
      model.setOriginalValue(gage.getName(), k, 0);
      if (gage.copySubbasin().isDefined())
      {
        model.setValueAt(gage.copySubbasin().toString(), k, 1);
        model.setOriginalValue(gage.copySubbasin().toString(), k, 1);
      }
      else
      {
        model.setValueAt("", k, 1);
        model.setOriginalValue("", k, 1);
      }
    }
  }
}
