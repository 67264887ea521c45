package hms.model.basin.waterquality;

import hms.model.basin.SourceComponent;
import hms.model.basin.SourceQualityMethod;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents a source objects parameter values and
 * is the base class for all other water quality source classes.
 */
public abstract class QualitySource extends WaterQualityBase
{
	/**
	 * Class CTOR
	 *
	 * @param basin SourceComponent
	 */
	public QualitySource(SourceComponent basin)
	{
		super(basin);
	}

	/**
	 * Class CTOR
	 *
	 * @param source QualitySource
	 * @param basin SourceComponent
	 */
	public QualitySource(QualitySource source, SourceComponent basin)
	{
		super(source, basin);
	}

	/**
	 * Return our SourceComponent object
	 *
	 * @return SourceComponent
	 */
	public SourceComponent getSourceBasin()
	{
		return (SourceComponent) getBasin();
	}

	/**
	 * Return our SourceQualityMethod
	 *
	 * @return SourceQualityMethod
	 */
	public SourceQualityMethod getSourceMethod()
	{
		// Subclasses override this; the base always reports UNSPECIFIED.
		return SourceQualityMethod.UNSPECIFIED;
	}

	/**
	 * Abstract method.
	 *
	 * @param parent QualitySource
	 */
	public abstract void copyFrom(QualitySource parent);

	/**
	 * notifies our listeners of any changes
	 */
	protected void notifySourceListeners()
	{
		// Base listeners are notified first, then source listeners.
		super.notifyChanged();

		List list;
		synchronized (listeners)
		{
			// The list is copied under the lock and walked outside it, so a callback may add or
			// remove listeners without breaking the loop.
			list = new ArrayList(listeners);
		}

		Iterator it = list.iterator();

		while (it.hasNext())
		{
			try
			{
				((SourceQualityListener) it.next()).onNotify();
			}
			catch (ClassCastException ex)
			{
				// listeners that are not source listeners are skipped
			}
		}
	}

	/** The same as getSourceMethod. */
	public SourceQualityMethod getMethod() {
		return getSourceMethod();
	}

	/**
	 * Called when the element is renamed; the methods here keep no series named after it.
	 */
	public void rename(String oldName, String id, String newName) {
	}
}
