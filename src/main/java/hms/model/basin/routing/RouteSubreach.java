/*
 * Route component bound to a Muskingum-Cunge routing; its data and computed-state callbacks return
 * without acting.
 */
package hms.model.basin.routing;

import hms.ParameterValue;

public class RouteSubreach extends RouteComponent {

	public RouteSubreach(MuskingumCungeRouting aRoute) {
		super(aRoute);
	}

	public void onDataInserted(ParameterValue aValue) {

		return;
	}

	public void onDataReplaced(ParameterValue aValue) {

		return;
	}

	public void setComputed(boolean doComputed) {

		return;
	}
}
