/*
 * Turns parameter changes of a lag routing into a refreshName call on a RoutingElementPanel, which
 * queues the new lag text into its field. The panel detaches it during commitChanges so its own
 * write is not echoed back. After detach, the null target makes any further event a no-op.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.routing.LagRouteObserver;
import hms.model.basin.routing.LagRouting;

class RoutingStateListener extends LagRouteObserver
{
  private RoutingElementPanel target = null;
  
  final RoutingElementPanel owner;

  
  public RoutingStateListener(RoutingElementPanel _owner, RoutingElementPanel _target, LagRouting _routing)
  {
    super(_routing);
    
    owner = _owner;
    
    target = _target;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    target = null;
  }


  @Override
  public void onParameterChanged(ParameterValue value)
  {
    try {
      target.refreshName();
    } catch(NullPointerException npe) {} // window closed 
  }
}
