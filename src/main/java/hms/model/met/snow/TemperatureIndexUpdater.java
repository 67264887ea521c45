/*
 * Snow method updater whose onDataChanged, called per band by refreshState, does nothing.
 */
package hms.model.met.snow;

public class TemperatureIndexUpdater extends SnowModelUpdater
{
	public void onDataChanged()
	{
		//--do nothing
	}
		
	public TemperatureIndexUpdater(AbstractSnowMethod owner)
	{
		super(owner);
		
	}
}
