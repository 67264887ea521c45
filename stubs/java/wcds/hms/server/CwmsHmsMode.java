// Stand-in for a type of the forecast host program: which window of the modelling program the host asks to open.
package wcds.hms.server;

public enum CwmsHmsMode {
	CURRENT_FORECAST,
	CURRENT_ZONE_CONFIGURATION,
	ZONE_CONFIG_MANAGER,
	FORECAST_MANAGER
}
