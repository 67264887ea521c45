/*
 * No-op base for listeners that FischerSedimentRouter calls when a grain type's dispersion
 * coefficient or travel time changes.
 */
package hms.model.basin.sediment;

import hms.ParameterValue;

public class SedimentRouterListener extends SedimentRouteMethodListener
{
  public SedimentRouterListener(FischerSedimentRouter router)
  {
    super(router);
  }

  public void onDispersionChanged(GrainType type, ParameterValue newValue)
  {
  }

  public void onTravelTimeChanged(GrainType type, ParameterValue newValue)
  {
  }
}
