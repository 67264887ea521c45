/*
 * Route component bound to a Muskingum route; its parameter insert, removal and swap callbacks
 * return without acting.
 */
package hms.model.basin.routing;

import hms.ParameterValue;

public class ParameterListener extends RouteComponent {
  public ParameterListener(MuskingumRoute aRoute) {
    super(aRoute);
  }

  public void onDataInserted(ParameterValue aValue) {

    return;
  }

  public void onDataRemovedAt(ParameterValue aValue) {

    return;
  }

  public void onDataSwapped(ParameterValue aValue) {

    return;
  }
}
