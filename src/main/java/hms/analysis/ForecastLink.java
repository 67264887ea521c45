package hms.analysis;

import hec.heclib.util.HecTime;
import hms.model.ModelObserver;
import hms.model.forecast.ForecastManager;

/**
 * Ties a results element to the forecast manager that holds its compute: when the manager's
 * data changes, the element refreshes the results that hang from it.
 */
class ForecastLink extends ModelObserver {
	private BasinElement element;

	ForecastLink(BasinElement owner, ForecastManager manager, BasinElement element) {
		super(manager);
		this.element = element;
	}

	public void onModelModified(HecTime modTime) {
		if (element != null) {
			element.refreshChildren();
		}
	}

	public void dispose() {
		detach();
		element = null;
	}
}
