/*
 * Relays compute-context move and sort events to the owning Forecast, which fires a basin-changed
 * notice and then clears its cached basins.
 */
package hms.model.forecast;

import hms.model.basin.ComputeAdapter;
import hms.model.basin.ComputeContext;

class BasinEventListener extends ComputeAdapter {
	private Forecast forecast;
	
	public BasinEventListener(ComputeContext context, Forecast forecast) {
		super(context);
		this.forecast = forecast;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// With the reference gone, later events raise a NullPointerException that the handlers
		// catch, so a disposed listener does nothing.
		this.forecast = null;
	}
	
	@Override
	public void onMoved(int offset, int index, int elementType) {
		try {
			this.forecast.fireBasinChanged();
			this.forecast.clearBasins();
		} catch (NullPointerException ignore) {
		}
	}

	@Override
	public void onSorted() {
		try {
			this.forecast.fireBasinChanged();
			this.forecast.clearBasins();
		} catch (NullPointerException ignore) {
		}
	}
}
