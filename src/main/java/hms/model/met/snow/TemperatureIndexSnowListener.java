package hms.model.met.snow;

import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetObserver;
import hms.model.met.Subbasin;

/**
 * Forwards subbasin gage events to the owning snow method.
 */
class TemperatureIndexSnowListener extends MetObserver
{
	private TemperatureIndexSnowMethod owner;

	public TemperatureIndexSnowListener(Subbasin b,TemperatureIndexSnowMethod owner)
	{
		super(b);
		this.owner = owner;
	}

	@Override
	public void unregister()
	{
		// The owner is cleared before the base unregister runs.
		this.owner = null;
		super.unregister();
	}

	@Override
	public void onNameSet(String name)
	{
		owner.notifyTemperatureGage(name);
	}

	@Override
	public void onGageSet(TimeSeriesGageType type,String name)
	{
		// Only a temperature gage whose name matches the owner's, ignoring case, triggers
		// notifyDataChanged. An unset owner gage name matches nothing.
		if(type.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
		{
			String myName = owner.getTemperatureGageName();
			if(myName != null)
			{
				if(name.equalsIgnoreCase(myName))
				{
					owner.notifyDataChanged();
				}
			}
		}
	}
}
