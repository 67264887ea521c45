package hms.model.basin.lossrate;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinComponentListener;

/**
 * Holds the soil moisture account so that subclasses can reach it from component callbacks.
 */
class LossRateComponent
  extends BasinComponentListener
{
  protected SoilMoistureAccount2 model;
  
  public LossRateComponent(BasinComponent component, SoilMoistureAccount2 model)
  {
    super(component);
    this.model = model;
  }
}
