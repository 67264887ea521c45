/*
 * Forwards Subbasin observer events to a ThreeLayerCloudRadiation2: name and source events become
 * air temperature and humidity gage notifications, and gage events mark the target modified.
 */
package hms.model.met.radiation;

import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetObserver;
import hms.model.met.Subbasin;

class TemperatureHumidityListener extends MetObserver {
	
	private ThreeLayerCloudRadiation2 target;
	
	public TemperatureHumidityListener(Subbasin met, 
			ThreeLayerCloudRadiation2 target) {
		super(met);
		this.target = target;
	}
	
	@Override
	public void unregister() {
		target = null;
		super.unregister();
	}
	
	@Override
	public void onNameSet(String name) {
		target.notifyAirTemperatureGage(name);
	}
	
	@Override
	public void onSourceSet(String source) {
		target.notifyHumidityGage(source);
	}
	
	@Override
	public void onGageSet(TimeSeriesGageType type, String name) {
		// Names compare case-insensitively against the target's selected gages; other types or
		// names are ignored.
		if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)
				&& name.equalsIgnoreCase(target.getAirTemperatureGageName())) {
			target.notifyModified();
		} else if (type.equals(TimeSeriesGageType.HUMIDITY)
				&& name.equalsIgnoreCase(target.getHumidityGageName())) {
			target.notifyModified();
		}
	}

}
