/*
 * Maps events from a kinematic wave route to calls on a KWReachPanel, one panel method per event
 * type. Removed, added, moved, cleared and refreshed data each refresh one field, and a route type
 * change disables the fields. After detach, target is null, so these calls throw and the exception
 * is swallowed.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.KWaveChannelNoOpHandler;
import hms.model.basin.routing.KinematicWaveRoute;

class RoutingElementListener extends KWaveChannelNoOpHandler
{
  /**
   * Cleared by detach; the final owner keeps referring to the same panel.
   */
  private KWReachPanel target = null;
  
  final KWReachPanel owner;

  
  public RoutingElementListener(KWReachPanel _owner, KWReachPanel _target, KinematicWaveRoute _route)
  {
    super(_route);
    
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
  public void onDataRemoved(ParameterValue value) {
    try {
      target.refreshInvert();
    } catch(NullPointerException npe) {} // window closed
  }

  @Override
  public void onDataAdded(ParameterValue value) {
    try {
      target.refreshLength();
    } catch(NullPointerException npe) {} // window closed
  }

  @Override
  public void onRowsMoved(ParameterValue value) {
    try {
      target.refreshSlope();
    } catch(NullPointerException npe) {} // window closed
  }

  @Override
  public void onDataCleared(ParameterValue value) {
    try {
      target.refreshManning();
    } catch(NullPointerException npe) {} // window closed
  }

  @Override
  public void onDataRefreshed(ParameterValue value) {
    try {
      target.refreshSubreach();
    } catch(NullPointerException npe) {} // window closed
  }

  @Override
  public void onRouteTypeChanged(RoutingShape shape) {
    try {
      target.setFieldsEnabled(false);
    } catch(NullPointerException npe) {} // window closed
  }

  @Override
  public void onDataEdited(ParameterValue value) {
    try {
      // This method and onDataReset call owner, which detach never clears, so both still reach the
      // panel after the listener is detached.
      owner.setFieldsEnabled(false);
    } catch(NullPointerException npe) {} // window closed
  }

  @Override
  public void onDataReset(ParameterValue value) {
    try {
      owner.setFieldsEnabled(false);
    } catch(NullPointerException npe) {} // window closed
  }
}
