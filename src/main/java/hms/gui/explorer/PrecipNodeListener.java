package hms.gui.explorer;

import hms.model.met.precip.WeightedGagesListener;
import hms.model.met.precip.WeightedGagesPrecip;

public class PrecipNodeListener extends WeightedGagesListener
{
  private ProjectExplorer delegate; // ref for communication

  public PrecipNodeListener(final WeightedGagesPrecip met, final ProjectExplorer d)
  {
    super(met);
    delegate = d;
  }

  @Override
  public void detach()
  {
    super.detach();
    delegate = null;
  }
  
  /**
   * The flag value is ignored. Any change only defers a selection of the node named by getOwnerName().
   */
  @Override
  public void setUseIndexing(final boolean unused)
  {
    try
    {
      delegate.selectNodeLater(getOwnerName());
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }
}
