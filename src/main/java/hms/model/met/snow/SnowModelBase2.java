/*
 * Updater whose update2 hook, called by the controller's runUpdates, does nothing.
 */
package hms.model.met.snow;

public class SnowModelBase2 extends SnowModelUpdater
{
	public SnowModelBase2(SnowModel paramSnowModel)
	{
		super(paramSnowModel);
	}

	public void update2()
	{
	}
}
