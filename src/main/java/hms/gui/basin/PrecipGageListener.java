package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.precip.PrecipGage;
import hms.model.met.precip.NodeListener;

/**
 * Refreshes the panel table when any parameter of one gage changes.
 */
class PrecipGageListener extends NodeListener
{
  private GageSubbasinPanel panel;
  final GageSubbasinPanel owner;

  public PrecipGageListener(GageSubbasinPanel ownerPanel, GageSubbasinPanel targetPanel, PrecipGage gage)
  {
    super(gage);
    this.owner = ownerPanel;
    this.panel = targetPanel;
  }

  public PrecipGage getGage()
  {
    return this.node;
  }

  @Override
  public void unregister()
  {
    super.unregister();
    // After disposal, late events hit a null panel and the ignored NullPointerException.
    this.panel = null;
  }

  @Override
  public void onIndexChanged(ParameterValue value)
  {
    onWeightChanged(value);
  }

  @Override
  public void onWeightChanged(ParameterValue value)
  {
    try
    {
      // The whole table is refreshed, not only this gage's row.
      this.panel.refresh();
    }
    catch (NullPointerException e)
    {
    }
  }
}
