package hms.model.met.radiation;

/**
 * Told when a gage of the three-layer cloud radiation method is changed; oldName is the gage
 * named before.
 */
public interface RadiationListener {
	public void highCloudPercentGageChanged(String oldName);
	public void middleCloudPercentGageChanged(String oldName);
	public void lowCloudPercentGageChanged(String oldName);
	public void highCloudAltitudeGageChanged(String oldName);
	public void middleCloudAltitudeGageChanged(String oldName);
	public void lowCloudAltitudeGageChanged(String oldName);
	public void highCloudTypeGageChanged(String oldName);
	public void middleCloudTypeGageChanged(String oldName);
	public void lowCloudTypeGageChanged(String oldName);
	public void airTemperatureGageChanged(String oldName);
	public void humidityGageChanged(String oldName);
}
