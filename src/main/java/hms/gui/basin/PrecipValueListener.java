package hms.gui.basin;

import hec.heclib.util.HecDoubleArray;
import hms.model.met.precip.PrecipValueTable;
import hms.model.met.precip.PrecipValueTableListener;

/**
 * Refreshes the dialog values whenever the precipitation value table changes.
 */
class PrecipValueListener extends PrecipValueTableListener
{
  final MetEditDialog owner;
  private MetEditDialog p;

  public PrecipValueListener(MetEditDialog owner, MetEditDialog dialog, PrecipValueTable values)
  {
    super(values);
    this.owner = owner;
    p = dialog;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    p = null;
  }

  @Override
  public void valuesChanged(HecDoubleArray values)
  {
    try
    {
      // After dispose the dialog is null and the resulting exception is ignored.
      p.refreshValues();
    }
    catch (NullPointerException npe) {}
  }
}
