package hms.model.met.precip;

import hec.heclib.util.HecDoubleArray;

/**
 * Listener notified when the depths of a HypotheticalPrecip change.
 */
public class HypotheticalPrecipListener
	extends PrecipMethodObserver {

	public HypotheticalPrecipListener(HypotheticalPrecip data) {
		super(data);
	}

	/**
	 * Does nothing by default. The array given is shared with every other listener notified in the
	 * same call.
	 */
	public void onDepthsChanged(HecDoubleArray depths) {
	}

}
