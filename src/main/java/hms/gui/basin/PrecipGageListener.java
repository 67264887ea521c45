/*
 * Turns index changes on one weighted-gages method into a refresh of a gage table panel. detach
 * ends the observation and then drops the panel reference.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.WeightedGagesObserver;

class PrecipGageListener extends WeightedGagesObserver
{
  private GageSubbasinPanel panel;
  final GageSubbasinPanel owner;

  public PrecipGageListener(GageSubbasinPanel ownerPanel, GageSubbasinPanel targetPanel, WeightedGagesMethod gage)
  {
    super(gage);
    this.owner = ownerPanel;
    this.panel = targetPanel;
  }

  public WeightedGagesMethod getGage()
  {
    // The observed gage is the owner held by the observer base class, which GageSubbasinPanel
    // compares by name.
    return (WeightedGagesMethod)getOwner();
  }

  @Override
  public void detach()
  {
    super.detach();
    this.panel = null;
  }

  @Override
  public void onIndexChanged(ParameterValue value)
  {
    onWeightChanged(value);
  }

  public void onWeightChanged(ParameterValue value)
  {
    try
    {
      this.panel.refresh();
    }
    catch (NullPointerException e)
    {
    }
  }
}
