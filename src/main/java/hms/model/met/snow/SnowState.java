/*
 * Relays meteorologic observer callbacks to an energy-budget snow owner. The name, description,
 * unit, source and type callbacks set its air temperature, air pressure, dew point, humidity and
 * wind speed gages. onGageSet marks the owner modified when a changed gage is one the owner uses.
 */
package hms.model.met.snow;

import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetObserver;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressureCalculationType;

class SnowState extends MetObserver {
	private EnergyBudgetSnow owner;

	public SnowState (Subbasin basin, EnergyBudgetSnow owner) {
		super (basin);
		this.owner = owner;
	}

	@Override
	public void unregister () {
		// Cleared before the base unregister runs; any callback that arrives afterwards reaches a
		// null owner and throws NullPointerException.
		owner = null;
		super.unregister ();
	}

	@Override
	public void onNameSet (String name) {
		owner.setAirTemperatureGage(name);
	}

	@Override
	public void onDescriptionSet (String oi) {
		owner.setAirPressureGage(oi);
	}

	@Override
	public void onUnitSet (String oi) {
		owner.setDewPointGage(oi);
	}

	@Override
	public void onSourceSet (String oi) {
		owner.setHumidityGage(oi);
	}

	@Override
	public void onTypeSet (String oi) {
		owner.setWindSpeedGage(oi);
	}

	@Override
	public void onVaporPressureSet (VaporPressureCalculationType oi) {
		owner.setVaporPressureType(oi);
	}

	@Override
	public void onGageSet (TimeSeriesGageType parameterName, String object) {
		// Gage names match ignoring case, and a null gage on the owner never matches. A
		// temperature gage counts if it is either the air temperature gage or the dew point gage.
		if (parameterName.equals(TimeSeriesGageType.TEMPERATURE_GAGE)
				&& object.equalsIgnoreCase(owner.getAirTemperatureGage()))
		{
			owner.notifyModified();
		} else if (parameterName.equals(TimeSeriesGageType.TEMPERATURE_GAGE)
				&& object.equalsIgnoreCase(owner.getDewPointGage()))
		{
			owner.notifyModified();
		} else if (parameterName.equals(TimeSeriesGageType.HUMIDITY)
				&& object.equalsIgnoreCase(owner.getRelativeHumidityGage()))
		{
			owner.notifyModified();
		} else if (parameterName.equals(TimeSeriesGageType.AIR_PRESSURE)
				&& object.equalsIgnoreCase(owner.getAtmosphericPressureGage()))
		{
			owner.notifyModified();
		} else if (parameterName.equals(TimeSeriesGageType.WINDSPEED)
				&& object.equalsIgnoreCase(owner.getWindSpeedGage()))
		{
			owner.notifyModified();
		}
	}
}
