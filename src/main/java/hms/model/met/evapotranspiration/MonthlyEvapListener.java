package hms.model.met.evapotranspiration;

/**
 * Both callbacks are empty here. parametersChanged fires on coefficient changes and
 * timeSeriesChanged on pan evaporation changes.
 */
public class MonthlyEvapListener extends EtListenerBase
{
	public MonthlyEvapListener(EvapotranspirationRecord rec)
	{
		super(rec);
	}

	/**
	 * Fires when the evapotranspiration coefficient changes for a basin
	 */
	public void parametersChanged() {
	}

	public void timeSeriesChanged() {
	}
}
