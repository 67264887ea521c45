/*
 * Keeps a gage table panel in step with the subbasins of one meteorology model. An added or
 * removed subbasin has its gage listener registered or removed before the table is refreshed, and
 * a rename only refreshes.
 */
package hms.gui.basin;

import hms.model.met.Meteorology;
import hms.model.met.MeteorologyListener;
import hms.model.met.Subbasin;
import hms.model.met.precip.WeightedGagesMethod;

class SubbasinListener extends MeteorologyListener
{
  private GageSubbasinPanel panel;
  final GageSubbasinPanel owner;

  public SubbasinListener(GageSubbasinPanel ownerPanel, GageSubbasinPanel targetPanel, Meteorology meteorology)
  {
    super(meteorology);
    this.owner = ownerPanel;
    this.panel = targetPanel;
  }

  @Override
  public void detach()
  {
    super.detach();
    this.panel = null;
  }

  @Override
  public void basinAdded(Subbasin subbasin)
  {
    try
    {
      WeightedGagesMethod gage = (WeightedGagesMethod)subbasin.getPrecipitation();
      // The new subbasin's gage gets its own listener, so its later index changes also refresh the
      // table.
      GageSubbasinPanel.addListenerFor(this.panel, gage);
      this.panel.refresh();
    }
    catch (NullPointerException e)
    {
    }
  }

  @Override
  public void basinRemoved(Subbasin subbasin)
  {
    try
    {
      WeightedGagesMethod gage = (WeightedGagesMethod)subbasin.getPrecipitation();
      // The panel finds the listener to remove by gage name.
      GageSubbasinPanel.removeListenerFor(this.panel, gage);
      this.panel.refresh();
    }
    catch (NullPointerException e)
    {
    }
  }

  @Override
  public void basinRenamed(String oldName, String newName)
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
