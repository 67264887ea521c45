/*
 * Observer bound to a MetComponent; onNotify, empty here, is what MetComponent.notifyListeners
 * calls on each observer.
 */
package hms.model.met.precip;

import hms.model.met.SnowTaskBase;

public class PrecipMethodObserver extends SnowTaskBase {
	public PrecipMethodObserver(MetComponent list) {
		super(list);
	}

	public MetComponent getPrecipMethod() {
		return (MetComponent)owner;
	}

	public void onNotify() {}
}
