/*
 * Relays gage notices from a subbasin to its SatterlundRadiation3 state. A name notice becomes an
 * air temperature gage change, and a source notice becomes a humidity gage change. A gage notice
 * that matches either configured gage makes the owner reapply its status.
 */
package hms.model.met.radiation;

import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetObserver;
import hms.model.met.Subbasin;

//---------------------------------------------------------
//	SatterlundListener
//---------------------------------------------------------

class SatterlundListener extends MetObserver
{

//---------------------------------------------------------
//	data
//---------------------------------------------------------

	private SatterlundRadiation3 owner;

//---------------------------------------------------------
//	Constructor
//---------------------------------------------------------

	public SatterlundListener(Subbasin subbasin,SatterlundRadiation3 model)
	{
		super(subbasin);
		// The owner receives every relayed notice until unregister drops it.
		this.owner = model;
	}

//---------------------------------------------------------
//	unregister()
//	remove from the subbasin
//---------------------------------------------------------

	@Override
	public void unregister()
	{
		// The owner reference is cleared before the base class unregisters, so this listener no
		// longer holds the state.
		owner = null;
		super.unregister();
	}

//---------------------------------------------------------
//	onNameSet(String)
//	passes on air temperature gage change notice
//---------------------------------------------------------

	@Override
	public void onNameSet(String name)
	{
		owner.fireAirGageNameChanged(name);
	}

//---------------------------------------------------------
//	onSourceSet(String)
//	passes on humidity gage change notice
//---------------------------------------------------------

	@Override
	public void onSourceSet(String source)
	{
		owner.fireHumidityGageNameChanged(source);
	}

//---------------------------------------------------------
//	onGageSet(TimeSeriesGageType,String)
//	reapplies status when the air temperature or humidity gage is set
//---------------------------------------------------------

	@Override
	public void onGageSet(TimeSeriesGageType timeGageType,String name)
	{
		// Both type and name must match, with names compared ignoring case. A gage of the right
		// type with another name, or a matching name of the other type, is ignored.
		if (timeGageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE) && name.equalsIgnoreCase(owner.getAirTemperatureGageName()))
		{
			owner.reapplyStatus();
		}
		else if (timeGageType.equals(TimeSeriesGageType.HUMIDITY) && name.equalsIgnoreCase(owner.getHumidityGageName()))
		{
			owner.reapplyStatus();
		}
	}


}
