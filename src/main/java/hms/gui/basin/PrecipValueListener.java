/*
 * Refreshes a MetEditDialog each time the watched HypotheticalPrecip reports changed depths; the
 * values argument is not passed on to the dialog.
 */
package hms.gui.basin;

import hec.heclib.util.HecDoubleArray;
import hms.model.met.precip.HypotheticalPrecip;
import hms.model.met.precip.HypotheticalPrecipListener;

class PrecipValueListener extends HypotheticalPrecipListener
{
  final MetEditDialog owner;
  private MetEditDialog p;

  public PrecipValueListener(MetEditDialog owner, MetEditDialog dialog, HypotheticalPrecip values)
  {
    super(values);
    this.owner = owner;
    p = dialog;
  }

  @Override
  public void detach()
  {
    super.detach();
    p = null;
  }

  @Override
  public void onDepthsChanged(HecDoubleArray values)
  {
    try
    {
      // A null p after detach raises NullPointerException, and the catch drops it.
      p.refresh();
    }
    catch (NullPointerException npe) {}
  }
}
