/*
 * Ties a soil data table to the model: when a named value changes or a unit is removed, the model
 * refreshes.
 */
package hms.model.basin.lossrate;

import hms.model.basin.SoilDataTable;
import hms.model.basin.SoilMoistureUnitWatcher;

class LossRateRefresher
  extends SoilMoistureUnitWatcher
{
  protected SoilMoistureAccount2 model;
  
  public LossRateRefresher(SoilDataTable table, SoilMoistureAccount2 model)
  {
    super(table);
    this.model = model;
  }
  
  @Override
  public void onValueChanged(String name)
  {
    // The changed name is not passed on, so every change triggers the same refresh.
    model.refresh();
  }
  
  @Override
  public void onUnitRemoved()
  {
    model.refresh();
  }
}
