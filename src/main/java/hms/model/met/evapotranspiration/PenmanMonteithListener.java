/*
 * Relays notifications from a parent Subbasin to the PenmanMonteithEt2 that created this listener.
 * The name, unit, source and type callbacks carry, in that order, the air temperature, dew point,
 * humidity and wind speed gage names. The vapor pressure type passes straight through. Each
 * callback lands in an owner notify method that updates the owner's tasks, and onGageSet flags the
 * owner as changed when an updated gage is one the owner uses.
 */
package hms.model.met.evapotranspiration;

import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetObserver;
import hms.model.met.Subbasin;
import hms.model.met.VaporPressureCalculationType;

class PenmanMonteithListener extends MetObserver
{
	private PenmanMonteithEt2 owner;

	public PenmanMonteithListener(Subbasin basin, PenmanMonteithEt2 owner)
	{
		super(basin);
		this.owner = owner;
	}

	/**
	 * @see hms.model.met.MetObserver#unregister()
	 */
	@Override
	public void unregister()
	{
		// The owner reference is dropped before the listener detaches from the basin.
		this.owner = null;
		super.unregister();
	}


	@Override
	public void onNameSet(String name)
	{
		this.owner.notifyAirTemperatureGage(name);
	}

	@Override
	public void onUnitSet(String name)
	{
		this.owner.notifyDewPointGage(name);
	}

	@Override
	public void onSourceSet(String name)
	{
		this.owner.notifyHumidityGage(name);
	}

	@Override
	public void onTypeSet(String name)
	{
		this.owner.notifyWindSpeedGage(name);
	}

	@Override
	public void onVaporPressureSet(VaporPressureCalculationType type)
	{
		this.owner.notifyVaporPressureType(type);
	}

	@Override
	public void onGageSet(TimeSeriesGageType type, String name)
	{
		// Matches on gage type and on name, ignoring case. A temperature gage counts if it is
		// either the air temperature gage or the dew point gage, and the first match marks the
		// owner changed once.
		if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) &&
				name.equalsIgnoreCase(this.owner.getTemperatureGageName()))
		{
			this.owner.markChanged();
		}
		else if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) &&
				name.equalsIgnoreCase(this.owner.getDewPointGageName()))
		{
			this.owner.markChanged();
		}
		else if (type.equals(TimeSeriesGageType.HUMIDITY) &&
				name.equalsIgnoreCase(this.owner.getHumidityGageName()))
		{
			this.owner.markChanged();
		}
		else if (type.equals(TimeSeriesGageType.WINDSPEED) &&
				name.equalsIgnoreCase(this.owner.getWindSpeedGageName()))
		{
			this.owner.markChanged();
		}
	}
}
