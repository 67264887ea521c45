/*
 * Runnable queued onto the Swing thread that sets the owner's adaptive choice to either the
 * adaptive label or the fixed-interval label, making that label both the selected and the saved
 * item.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Select fixed interval or adaptive on the Swing thread.
 *
 */
class AdaptiveOptionUpdater implements Runnable {
	
	final MuskingumCungeEditor owner;
	private final boolean adaptive;
	
	AdaptiveOptionUpdater(MuskingumCungeEditor theRoutingPanel, boolean turnOn) {
		owner = theRoutingPanel;
		adaptive = turnOn;
	}
	
	@Override
	public void run() {
		// A run queued before the owner closed does nothing.
		if (owner.closed) return;
		
		if(adaptive){
			owner.adaptiveChoice.setSelectedItem(Messages.getString("HMC_Adaptive_Adaption"));
			owner.adaptiveChoice.setSavedItem(Messages.getString("HMC_Adaptive_Adaption"));
		}else {
			owner.adaptiveChoice.setSelectedItem(Messages.getString("HMC_Adaptive_FixedInterval"));
			owner.adaptiveChoice.setSavedItem(Messages.getString("HMC_Adaptive_FixedInterval"));
		}
	}
	
}
