/*
 * Ties a Forecast to a basin's lifecycle: opening the basin attaches it as the forecast's basin
 * proxy, and closing it clears the forecast's listeners; after detach both events are ignored.
 */
package hms.model.forecast;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

class ElementComputeListener extends BasinWatcher {
	Forecast forecast;

	ElementComputeListener(Basin2 basin, Forecast forecast) {
		super(basin);
		this.forecast = forecast;
	}

	@Override
	public void detach() {
		this.forecast = null;
		super.detach();
	}

	@Override
	public void onOpened() {
		try {
			this.forecast.attachBasinProxy(this.getBasin());
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onClosing() {
		try {
			this.forecast.clearListeners();
		} catch (NullPointerException ignored) {
		}
	}
}
