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
	
	final RoutingPanel owner;

	RoutingValueUpdater(RoutingPanel theRoutingPanel) {
		owner = theRoutingPanel;
	}
	
	@Override
	public void run() {
		
		if (owner.closed) return;

		// Fields are filled only when the shapeBox text matches the element's route method; the
		// parameter type is cast from that method.
		String selectedItem = (String) owner.shapeBox.getSelectedItem();
		ChannelRouteParams element = owner.element.getRoutingParams();
			
			if (selectedItem.compareTo(Messages.getString("HMC_Circle_L")) == 0 &&
				element.getRouteMethod().equals(RoutingShape.CIRCULAR)) {
				CircularChannelRouting circularRoute =
					(CircularChannelRouting) owner.element.getRoutingParams();
				if (circularRoute.getLeftParam().isSet()) {
					owner.firstValue.setValue(
						circularRoute.getLeftParam().toString());
				} else {
					// Unset parameters show an empty field instead of a default number.
					owner.firstValue.setValue("");
				}
			} else if (selectedItem.compareTo(Messages.getString("HMC_Trap_L")) == 0 &&
				element.getRouteMethod().equals(RoutingShape.TRAPEZOID)) {
				TrapezoidalChannelRoute trapezoidRoute =
					(TrapezoidalChannelRoute) owner.element.getRoutingParams();
				if (trapezoidRoute.getBottomWidthValue().isSet()) {
					owner.firstValue.setValue(
						trapezoidRoute.getBottomWidthValue().toString());
				} else {
					owner.firstValue.setValue("");
				}

				// The trapezoid is the only shape here besides eight-point that fills secondValue.
				if (trapezoidRoute.getSideSlopeValue().isSet()) {
					owner.secondValue.setValue(
						trapezoidRoute.getSideSlopeValue().toString());
				} else {
					owner.secondValue.setValue("");
				}

			} else if (selectedItem.compareTo(Messages.getString("HMC_Rect_L")) == 0 &&
				element.getRouteMethod().equals(RoutingShape.RECTANGULAR)) {
				RectangleRouting rectangleRoute =
					(RectangleRouting) owner.element.getRoutingParams();
				if (rectangleRoute.getWidthValue().isSet()) {
					owner.firstValue.setValue(
						rectangleRoute.getWidthValue().toString());
				} else {
					owner.firstValue.setValue("");
				}
			} else if (selectedItem.compareTo(Messages.getString("HMC_Trian_L")) == 0 &&
				element.getRouteMethod().equals(RoutingShape.TRIANGULAR)) {
				TrapezoidalChannelRoute2 triangleRoute2 = 
					(TrapezoidalChannelRoute2) owner.element.getRoutingParams();
				if (triangleRoute2.getSideSlopeValue().isSet()) {
					owner.firstValue.setValue(
							triangleRoute2.getSideSlopeValue().toString());
				} else {
					owner.firstValue.setValue("");
				}
			} else if (selectedItem.compareTo(Messages.getString("HMC_8pt_L")) == 0 &&
				element.getRouteMethod().equals(RoutingShape.EIGHT_POINT)) {
				CrossSectionChannel xSectionRoute =
					(CrossSectionChannel) owner.element.getRoutingParams();
				if (xSectionRoute.getLeftParam().isSet()) {
					owner.firstValue.setValue(xSectionRoute.getLeftParam().toString());
				} else {
					owner.firstValue.setValue("");
				}

				// For eight-point channels, secondValue shows the center parameter. The right
				// parameter is the cross section name, and CrossSectionUpdater shows that.
				if (xSectionRoute.getCenterParam().isSet()) {
					owner.secondValue.setValue(xSectionRoute.getCenterParam().toString());
				} else {
					owner.secondValue.setValue("");
				}
			}
		
	}
}
