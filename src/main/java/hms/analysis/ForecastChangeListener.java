package hms.analysis;

import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastListener;
import hms.model.forecast.ForecastManager;

class ForecastChangeListener
	extends ForecastListener {
	final BasinElement owner;
	private BasinElement ownerRef;
	public ForecastChangeListener(BasinElement owner, ForecastManager component, BasinElement ownerRef) {
		super(component);
		this.owner = owner;
		this.ownerRef = ownerRef;
	}
	/**
	 * Releases the listener and drops the element reference.
	 */
	@Override
	public void detach() {
		super.detach();
		this.ownerRef = null;
	}
	/**
	 * Refreshes the element when a forecast of the same name reports.
	 */
	@Override
	public void forecastReplaced(Forecast forecast) {
		// A matching forecast name refreshes ownerRef. After release, ownerRef is null, and the
		// resulting NullPointerException is ignored, so later events do nothing.
		try {
			if (DataUtil.getNameComparator().equals(this.owner.getHostName(), forecast.getName())) {
				this.ownerRef.refreshChildren();
				BasinElement.access$100(this.ownerRef);
			}
		} catch (NullPointerException e) {
		}
	}
}
