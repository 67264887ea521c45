package hms.gui.basin;

import hms.model.basin.RoutingListener;
import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.sediment.ElementSet;

/**
 * Synchronizes the panel to the basin.
 */
class BasinListener extends RoutingListener {
	/**
	 * Relayouts the sediment panel when the basin element set changes.
	 */
	public BasinListener(final SedimentElementPanel anotherOwner, final SedimentElementPanel basinPanel,
			final SedimentQualityRouting sQR) {
		super(sQR);
		owner = anotherOwner;
		panel = basinPanel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	/**
	 * The method called when the element set changes.
	 */
	@Override
	public void setSedimentModel(final ElementSet element) {
		try {
			// False defers the layout change; a detached listener throws and the catch drops it.
			panel.updateLayout(false);
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	private SedimentElementPanel panel;
	final SedimentElementPanel owner;
}
