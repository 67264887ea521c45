/*
 * Attaches to a reservoir through AbstractBasinElement and provides empty callbacks for routing,
 * base, sediment and outflow-control changes plus a reset, which a subclass may override.
 */
package hms.model.basin;

import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.reservoir.ReservoirBase;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.reservoir.ReservoirSediment;

/**
 * Change notifications for a reservoir; every handler here does nothing.
 */
public class ReservoirObserver extends AbstractBasinElement{
  public ReservoirObserver(ReservoirElement res) {
    super(res);
  }

  public void onRouteAttached(ReservoirRouting routeAtt) {}

  public void onRouteDetached(ReservoirRouting routeDet) {}

  public void onBaseChanged(ReservoirBase base) {}

  public void onSedimentAttached(ReservoirSediment sedimentAtt) {}

  public void onSedimentDetached(ReservoirSediment sedimentDet) {}

  public void onOutflowControlChanged(OutflowControl outflowCont) {}

  public void onReset() {}
}
