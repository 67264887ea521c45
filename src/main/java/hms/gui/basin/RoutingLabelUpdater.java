/*
 * On the Swing thread, rewrites the owner's primary and secondary field labels and tooltips to
 * match the channel shape chosen in shapeChoice, appending units taken from the router's channel
 * parameters. A branch runs only when the chosen label and the parameters' route method name the
 * same shape; if they disagree, no label changes. Afterwards the owner is laid out again and
 * repainted.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.routing.ChannelRouteParams;
import hms.model.basin.routing.CircularChannelRouting;
import hms.model.basin.routing.RectangleRouting;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.TrapezoidalChannelRoute;
import hms.model.basin.routing.TrapezoidalChannelRoute2;

/**
 * Update the routing labels on the Swing thread.
 *
 */
class RoutingLabelUpdater implements Runnable {
	
	final MuskingumCungeEditor owner;

	RoutingLabelUpdater(MuskingumCungeEditor theRoutingPanel) {
		owner = theRoutingPanel;
	}
	
	@Override
	public void run() {
		if (owner.closed) return;

		// shapeChoice must have a selection, since compareTo is called on this value; compareTo
		// returning 0 is plain string equality with the message label.
		String selectedItem = (String) owner.shapeChoice.getSelectedItem();
		ChannelRouteParams element = owner.router.getChannelParams();
		
		if (selectedItem.compareTo(Messages.getString("HMC_Circle_L")) == 0 &&
			element.getRouteMethod().equals(RoutingShape.CIRCULAR)) {
			//These are the labels for the circular value
			CircularChannelRouting circularRoute =
				(CircularChannelRouting) element;
			// The units go in parentheses after the label text; for example, units "ft" turn the
			// diameter label into "<diameter label> (ft)".
			String label = Messages.getString("HMC_Diameter_L").concat(
				" (" + circularRoute.getDiameterValue().getUnits()
				+ ")");
			owner.primaryLabel.setLabelText(label);
			owner.primaryLabel.setToolTipText(
				Messages.getString("HMC_Diameter_TT"));
			
		} else if (selectedItem.compareTo(Messages.getString("HMC_Trap_L")) == 0 &&
			element.getRouteMethod().equals(RoutingShape.TRAPEZOID)) {
			//These are the labels for the trapezoid value
			TrapezoidalChannelRoute trapezoidRoute =
				(TrapezoidalChannelRoute) element;
			// Trapezoids have two inputs, so both the primary and secondary labels change, while
			// the circular, rectangular and triangular shapes touch only the primary label.
			String firstLabel = Messages.getString("HMC_Bwidth_L").concat(
				" (" + trapezoidRoute.getBottomWidthValue().getUnits()
				+ ")");
			owner.primaryLabel.setLabelText(firstLabel);
			owner.primaryLabel.setToolTipText(Messages.getString("HMC_Bwidth_TT"));
			
			
			String secondLabel = Messages.getString("HMC_Side_L").concat(
				" (" + trapezoidRoute.getSideSlopeValue().getUnits()
				+ ")");
			owner.secondaryLabel.setLabelText(secondLabel);
			owner.secondaryLabel.setToolTipText(Messages.getString("HMC_Side_TT"));
			
		} else if (selectedItem.compareTo(Messages.getString("HMC_Rect_L")) == 0 &&
			element.getRouteMethod().equals(RoutingShape.RECTANGULAR)) {
			//These are the labels for the rectangle value
			RectangleRouting rectangleRoute =
				(RectangleRouting) element;
			String label = Messages.getString("HMC_Width_L").concat(
				" (" + rectangleRoute.getBottomWidthValue().getUnits()
				+ ")");
			owner.primaryLabel.setLabelText(label);
			owner.primaryLabel.setToolTipText(Messages.getString("HMC_Width_TT"));
			
		} else if (selectedItem.compareTo(Messages.getString("HMC_Trian_L")) == 0 &&
			element.getRouteMethod().equals(RoutingShape.TRIANGULAR)) {

			//These are the labels for the triangle value
			TrapezoidalChannelRoute2 triangleRoute =
				(TrapezoidalChannelRoute2) element;
			String label = Messages.getString("HMC_Side_L").concat(
				" (" + triangleRoute.getSideSlopeValue().getUnits()
				+ ")");
			owner.primaryLabel.setLabelText(label);
			owner.primaryLabel.setToolTipText(Messages.getString("HMC_Side_TT"));
			
		} else if (selectedItem.compareTo(Messages.getString("HMC_8pt_L")) == 0 &&
			element.getRouteMethod().equals(RoutingShape.EIGHT_POINT)) {
			//These are the labels for the 8 point cross section value

			String firstLabel = Messages.getString("HMC_Left_L") + ":";

			// Eight-point labels end in a colon rather than units.
			owner.primaryLabel.setLabelText(firstLabel);
			owner.primaryLabel.setToolTipText(Messages.getString("HMC_Left_TT"));

			String secondLabel = Messages.getString("HMC_Right_L") + ":";

			owner.secondaryLabel.setLabelText(secondLabel);
			owner.secondaryLabel.setToolTipText(Messages.getString("HMC_Right_TT"));

		}
		
		
		// Label text lengths change with the shape, so the owner is invalidated and validated to
		// lay out again before it repaints.
		owner.invalidate();
		owner.validate();
		owner.repaint();
	}
	
}
