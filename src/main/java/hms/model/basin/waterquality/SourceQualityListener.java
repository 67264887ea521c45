package hms.model.basin.waterquality;

/**
 * Listener class to handle notification of source changes.
 */
public class SourceQualityListener extends WaterQualityObserver
{
	/**
	 * Class CTOR
	 *
	 * @param obj QualitySource
	 */
	public SourceQualityListener(QualitySource obj)
	{
		// QualitySource calls onNotify after its base notification; subclasses override it.
		super(obj);
	}

	/**
	 * Called when the source notifies its listeners. Does nothing by default.
	 */
	public void onNotify()
	{
	}
}
