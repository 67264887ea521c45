/*
 * Abstract base for a data source. It keeps a lock-guarded list of listeners, an enabled flag set
 * only at construction, the owner it reports to, and an optional uncertainty variant with lower
 * and upper limits. Subclasses supply the variants, loading and saving, and the reading and
 * writing of variant records. getListeners returns a snapshot, and closeListeners walks one, so
 * each listener can remove itself from the live list during detach.
 */
package hms.model.data;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DataSource2 
{
	private List listeners;  // lock on list
	private boolean enabled;
	private DataSourceOwner owner;
	/**
	 * The variant that holds the source's uncertain values and the limits of their range. A source
	 * has them only once they are set; until then it has no uncertainty.
	 */
	private ModelVariant uncertaintyVariant = null;
	private double lowerLimit;
	private double upperLimit;


	public DataSource2(boolean enabled, DataSourceOwner owner)
	{
		this.owner = owner;
		this.enabled = enabled;
		this.listeners = new ArrayList();
	}

	
	public void addListener(DataSourceListener listener)
	{
		synchronized (this.listeners)
		{
			this.listeners.add(listener);
		}
	}


	public void removeListener(DataSourceListener listener)
	{
		synchronized (this.listeners)
		{
			this.listeners.remove(listener);
		}
	}


	/**
	 * @return a snapshot copy of the registered listeners
	 */
	protected List getListeners()
	{
		List list = null;

		synchronized (this.listeners)
		{
			list = new ArrayList(this.listeners);
		}

		return list;
	}

	public void closeListeners()
	{
		// Detaches from a snapshot because each detach calls removeListener, which edits the live
		// list under its lock.
		List list = getListeners();

		for (Iterator iter = list.iterator(); iter.hasNext(); )
		{
			DataSourceListener listener = (DataSourceListener) iter.next();
			listener.detach();
		}

		// Clears whatever remains afterwards, such as a listener added while the detaches ran.
		synchronized (this.listeners)
		{
			this.listeners.clear();
		}
	}


	public abstract DataSourceType getType();

	public abstract boolean isLinked();

	public abstract ModelVariant getVariant(String variantName);
	
	public abstract ModelVariant getFirstVariant();

	public abstract ModelVariant getLastVariant();

	public abstract ModelVariant getCurrentVariant();

	public boolean hasUncertainty()
	{
		return uncertaintyVariant != null;
	}

	public ModelVariant getUncertaintyVariant()
	{
		return uncertaintyVariant;
	}

	/**
	 * A null variant makes hasUncertainty false again; the limits are stored either way.
	 */
	public void setUncertainty(ModelVariant variant, double lower, double upper)
	{
		uncertaintyVariant = variant;
		lowerLimit = lower;
		upperLimit = upper;
	}

	public double getLowerLimit()
	{
		return lowerLimit;
	}

	public double getUpperLimit()
	{
		return upperLimit;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public abstract void load();
	
	public abstract void save();

	public abstract boolean isReadOnly();
	
	public abstract String getSourcePath();

	public abstract String getSourceName();

	public abstract boolean isValid();

	public abstract void readVariants(List records, DataSourceRecord context);

	public abstract void writeVariants(PrintWriter writer);
	
	public abstract void removeVariant(ModelVariant variant);


	protected DataSourceOwner getOwner()
	{
		return this.owner;
	}
	
	/**
	 * ModelVariant treats an active owner like loading, so edits made then do not mark a variant
	 * modified.
	 */
	protected boolean isOwnerEnabled()
	{
		return this.getOwner().isActive();
	}
}
