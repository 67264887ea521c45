/*
 * Keeps a SoilMoistureAccount2 alongside the ModelListener2 state built from program settings, and
 * subclasses reach the model through the protected field.
 */
package hms.model.basin.lossrate;

import hms.model.ModelListener2;
import hms.model.ProgramSettings;

class LossRateComponent
  extends ModelListener2
{
  protected SoilMoistureAccount2 model;
  
  public LossRateComponent(ProgramSettings component, SoilMoistureAccount2 model)
  {
    super(component);
    this.model = model;
  }
}
