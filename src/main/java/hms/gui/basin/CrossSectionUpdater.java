/*
 * On the Swing thread, copies the cross-section name of an eight-point channel into the owner's
 * cross-section choice, falling back to None when the name is null, empty or not in the list.
 * Other route shapes leave the choice untouched.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.routing.ChannelRouteParams;
import hms.model.basin.routing.CrossSectionChannel;
import hms.model.basin.routing.RoutingShape;

/**
 * Update the crossSection field on the Swing thread.
 *
 */
class CrossSectionUpdater implements Runnable {
	
	final MuskingumCungeEditor owner;
	private final ChannelRouteParams element;
	
	CrossSectionUpdater(MuskingumCungeEditor routingPanel, ChannelRouteParams newElement) {
		owner = routingPanel;
		element = newElement;
	}
	
	@Override
	public void run() {
		if (owner.closed) return;
		
		if(element.getRouteMethod().equals(RoutingShape.EIGHT_POINT)) {
			// The cast holds only because the route method was just checked as EIGHT_POINT.
			CrossSectionChannel xSectionChannel =
				(CrossSectionChannel) element;
			String xSectionName = xSectionChannel.getCrossSectionName();
			if(xSectionName != null && xSectionName.length() > 0){
				owner.crossSectionChoice.setSelectedItem(xSectionName);
				owner.crossSectionChoice.setSavedItem(xSectionName);
				// A name missing from the list leaves no selection, so the saved item set just
				// above is replaced by None as well.
				if(owner.crossSectionChoice.getSelectedItem() == null){
					owner.crossSectionChoice.setSelectedItem(Messages.getString("HMC_Xsect_None"));
					owner.crossSectionChoice.setSavedItem(Messages.getString("HMC_Xsect_None"));
				}
			}else{
				owner.crossSectionChoice.setSelectedItem(Messages.getString("HMC_Xsect_None"));
				owner.crossSectionChoice.setSavedItem(Messages.getString("HMC_Xsect_None"));
			}
		}
	}
}
