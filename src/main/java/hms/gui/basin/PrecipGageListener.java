package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.precip.PrecipGage;
import hms.model.met.precip.PrecipGageListenerBase;

/**
 * Refreshes the panel table when any parameter of one gage changes.
 */
class PrecipGageListener extends PrecipGageListenerBase
{
  private GageSubbasinPanel panel;
  final GageSubbasinPanel owner;

  public PrecipGageListener(GageSubbasinPanel ownerPanel, GageSubbasinPanel targetPanel, PrecipGage gage)
  {
    super(gage);
    this.owner = ownerPanel;
    this.panel = targetPanel;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    // After disposal, late events hit a null panel and the ignored NullPointerException.
    this.panel = null;
  }

  @Override
  public void parameterChanged(ParameterValue value)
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
