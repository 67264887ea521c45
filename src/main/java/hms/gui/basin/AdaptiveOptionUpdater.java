package hms.gui.basin;

import hms.Messages;

/**
 * Select fixed interval or adaptive on the Swing thread.
 *
 */
class AdaptiveOptionUpdater implements Runnable {
	
	final RoutingPanel owner;
	private final boolean adaptive;
	
	AdaptiveOptionUpdater(RoutingPanel theRoutingPanel, boolean turnOn) {
		owner = theRoutingPanel;
		adaptive = turnOn;
	}
	
	@Override
	public void run() {
		if (owner.closed) return;
		
		// true selects adaptive stepping, false selects fixed interval; selection and value are
		// set together.
		if(adaptive){
			owner.adaptiveBox.setSelectedItem(Messages.getString("HMC_Adaptive_Adaption"));
			owner.adaptiveBox.setValue(Messages.getString("HMC_Adaptive_Adaption"));
		}else {
			owner.adaptiveBox.setSelectedItem(Messages.getString("HMC_Adaptive_FixedInterval"));
			owner.adaptiveBox.setValue(Messages.getString("HMC_Adaptive_FixedInterval"));
		}
	}
	
}
