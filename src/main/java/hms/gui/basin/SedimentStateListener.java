package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.sediment.GrainRouterListener;
import hms.model.basin.sediment.GrainSedimentRouter;

/**
 * Refreshes the sediment retention fields when grain size values change.
 */
class SedimentStateListener extends GrainRouterListener {
	public SedimentStateListener(final SedimentElementPanel owner, final SedimentElementPanel basinPanel,
			final GrainSedimentRouter source) {
		super(source);
		this.owner = owner;
		panel = basinPanel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	/**
	 * The method called when all grain size values change; refreshes every
	 * retention field.
	 */
	@Override
	public void onRetentionTimesChanged(final ParameterValue[] times) {
		// Every retention field is refreshed, whatever the contents of the array.
		try {
			panel.refreshClayRetention();
			panel.refreshSiltRetention();
			panel.refreshSandRetention();
			panel.refreshGravelRetention();
			panel.refreshCobbleRetention();
			panel.refreshBoulderRetention();
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when a single grain size value changes; the index
	 * selects which retention field is refreshed.
	 */
	@Override
	public void onRetentionTimeChanged(final int index, final ParameterValue time) {
		try {
			// The index order is 0 clay, 1 silt, 2 sand, 3 gravel, 4 cobble, 5 boulder; any other
			// index is ignored.
			if (index == 0) {
				panel.refreshClayRetention();
			} else if (index == 1) {
				panel.refreshSiltRetention();
			} else if (index == 2) {
				panel.refreshSandRetention();
			} else if (index == 3) {
				panel.refreshGravelRetention();
			} else if (index == 4) {
				panel.refreshCobbleRetention();
			} else if (index == 5) {
				panel.refreshBoulderRetention();
			}
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	private SedimentElementPanel panel;
	final SedimentElementPanel owner;
}
