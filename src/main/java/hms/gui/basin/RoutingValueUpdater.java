/*
 * On the Swing thread, fills the owner's primary field and, for two-value shapes, its secondary
 * field with the current values from the router's channel parameters. A branch runs only when the
 * shape chosen in shapeChoice and the parameters' route method name the same shape; otherwise the
 * fields keep their text. Each value is written in its toString form when defined, and as an empty
 * string when not.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.routing.ChannelRouteParams;
import hms.model.basin.routing.CircularChannelRouting;
import hms.model.basin.routing.CrossSectionChannel;
import hms.model.basin.routing.RectangleRouting;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.TrapezoidalChannelRoute;
import hms.model.basin.routing.TrapezoidalChannelRoute2;

/**
 * Update the routing values on the Swing thread.
 */
class RoutingValueUpdater implements Runnable {
	
	final MuskingumCungeEditor owner;

	RoutingValueUpdater(MuskingumCungeEditor theRoutingPanel) {
		owner = theRoutingPanel;
	}
	
	@Override
	public void run() {
		
		if (owner.closed) return;

		// A null selection would fail at the first compareTo, so shapeChoice must hold an item
		// when this runs.
		String selectedItem = (String) owner.shapeChoice.getSelectedItem();
		ChannelRouteParams element = owner.router.getChannelParams();
			
			if (selectedItem.compareTo(Messages.getString("HMC_Circle_L")) == 0 &&
				element.getRouteMethod().equals(RoutingShape.CIRCULAR)) {
				// The cast is valid only because the route method was just checked as CIRCULAR.
				CircularChannelRouting circularRoute =
					(CircularChannelRouting) owner.router.getChannelParams();
				if (circularRoute.getDiameterValue().isDefined()) {
					owner.primaryField.setInitialText(
						circularRoute.getDiameterValue().toString());
				} else {
					// An undefined diameter clears the field instead of leaving the previous
					// shape's value in it.
					owner.primaryField.setInitialText("");
				}
			} else if (selectedItem.compareTo(Messages.getString("HMC_Trap_L")) == 0 &&
				element.getRouteMethod().equals(RoutingShape.TRAPEZOID)) {
				TrapezoidalChannelRoute trapezoidRoute =
					(TrapezoidalChannelRoute) owner.router.getChannelParams();
				if (trapezoidRoute.getBottomWidthValue().isDefined()) {
					owner.primaryField.setInitialText(
						trapezoidRoute.getBottomWidthValue().toString());
				} else {
					owner.primaryField.setInitialText("");
				}

				// The side slope is checked separately from the bottom width, so one can be shown
				// while the other is blank.
				if (trapezoidRoute.getSideSlopeValue().isDefined()) {
					owner.secondaryField.setInitialText(
						trapezoidRoute.getSideSlopeValue().toString());
				} else {
					owner.secondaryField.setInitialText("");
				}

			} else if (selectedItem.compareTo(Messages.getString("HMC_Rect_L")) == 0 &&
				element.getRouteMethod().equals(RoutingShape.RECTANGULAR)) {
				RectangleRouting rectangleRoute =
					(RectangleRouting) owner.router.getChannelParams();
				if (rectangleRoute.getBottomWidthValue().isDefined()) {
					owner.primaryField.setInitialText(
						rectangleRoute.getBottomWidthValue().toString());
				} else {
					owner.primaryField.setInitialText("");
				}
			} else if (selectedItem.compareTo(Messages.getString("HMC_Trian_L")) == 0 &&
				element.getRouteMethod().equals(RoutingShape.TRIANGULAR)) {
				TrapezoidalChannelRoute2 triangleRoute2 = 
					(TrapezoidalChannelRoute2) owner.router.getChannelParams();
				// The triangular parameters supply only a side slope, which goes in the primary
				// field.
				if (triangleRoute2.getSideSlopeValue().isDefined()) {
					owner.primaryField.setInitialText(
							triangleRoute2.getSideSlopeValue().toString());
				} else {
					owner.primaryField.setInitialText("");
				}
			} else if (selectedItem.compareTo(Messages.getString("HMC_8pt_L")) == 0 &&
				element.getRouteMethod().equals(RoutingShape.EIGHT_POINT)) {
				// The eight-point shape shows the left and right Manning's n values in the primary
				// and secondary fields.
				CrossSectionChannel xSectionRoute =
					(CrossSectionChannel) owner.router.getChannelParams();
				if (xSectionRoute.getLeftManningsNValue().isDefined()) {
					owner.primaryField.setInitialText(xSectionRoute.getLeftManningsNValue().toString());
				} else {
					owner.primaryField.setInitialText("");
				}

				if (xSectionRoute.getRightManningsNValue().isDefined()) {
					owner.secondaryField.setInitialText(xSectionRoute.getRightManningsNValue().toString());
				} else {
					owner.secondaryField.setInitialText("");
				}
			}
		
	}
}
