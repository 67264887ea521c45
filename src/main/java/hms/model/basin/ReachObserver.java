/*
 * Attaches to a reach through AbstractBasinElement and provides empty callbacks for routing,
 * channel-loss, sediment and route-sediment changes, which a subclass may override.
 */
package hms.model.basin;

import hms.model.basin.gainloss.ChannelLoss;
import hms.model.basin.routing.RouteBase;
import hms.model.basin.sediment.SedimentModel;

/**
 * Change notifications for a reach; every handler here does nothing.
 */
public class ReachObserver extends AbstractBasinElement{
  public ReachObserver(Reach reach) {
    super(reach);
  }

  public void onRouteChanged(RouteBase routeBase) {}

  public void onChannelLossChanged(ChannelLoss channelLoss) {}

  public void onSedimentAttached(SedimentModel sedimentModel) {}

  public void onSedimentRemoved(SedimentModel sedimentModel) {}

  public void onSedimentUpdated(SedimentModel sedimentModel) {}

  public void onRouteSedimentChanged(boolean routeSediment) {}
}
