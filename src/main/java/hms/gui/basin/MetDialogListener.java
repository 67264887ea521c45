/*
 * Passes unit-system changes on a Meteorology object to a MetEditDialog, which refreshes its
 * contents and then its table headers.
 */
package hms.gui.basin;

import hms.model.met.Meteorology;
import hms.model.met.MeteorologyListener;

class MetDialogListener extends MeteorologyListener
{
  final MetEditDialog owner;
  private MetEditDialog p;

  public MetDialogListener(MetEditDialog owner, MetEditDialog dialog, Meteorology meteorology)
  {
    super(meteorology);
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
  public void unitSystemChanged(int unitSystem)
  {
    try
    {
      // Once detach has cleared p, this call throws NullPointerException, and the catch swallows
      // it.
      p.refresh();
      p.refreshHeaders();
    }
    catch (NullPointerException npe) {}
  }
}
