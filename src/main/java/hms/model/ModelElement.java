package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.Coordinate;
import hms.model.data.DataSource;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.project.ComponentSettings;
import hms.model.project.ComponentType;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for named model elements. Equality and hashCode use only the name and component type.
 * Setters fire ModelListener callbacks on copies of the listener list.
 */
public abstract class ModelElement implements DataSource
{

	public ModelElement(String name, int index, double x, double y, double dx, double dy)
	{
		this.name = name;
		description = "";
		this.index = index;
		canvas = new CanvasPosition(this, x, y, dx, dy);
		latitude = new Coordinate(this);
		longitude = new Coordinate(this);
		elevation = new ParameterValue(Constants.ELEVATION);
		lastModified = new HecTime(10);
		// New elements start with tracking on and a last-modified time of now.
		lastModified.setCurrent();
		trackingEnabled = true;
		listeners = new ArrayList();
		projectElement = null;
	}

	/**
	 * This constructor provides a default implementation suitable for subclassing.
	 * 
	 * @param model Source for elements common to the subclass such as name, and canvas.
	 */
	public ModelElement(ModelElement model)
	{
		// Copies start with tracking off, so edits to the copy do not stamp a new modified time
		// until setTrackingEnabled(true).
		trackingEnabled = false;
		if(model != null)
		{
			name = model.getName();
			description = model.getDescription();
			// In the null branch index is left at its default of 0.
			index = model.index;
			canvas = new CanvasPosition(this, model.getCanvas());
			latitude = new Coordinate(this, model.getLatitude());
			longitude = new Coordinate(this, model.getLongitude());
			elevation = new ParameterValue(model.getElevation());
			lastModified = new HecTime(model.lastModified);
		} else
		{
			name = "";
			description = new String();
			canvas = new CanvasPosition(this, 0.0, 0.0, 0.0, 0.0);
			latitude = new Coordinate(this);
			longitude = new Coordinate(this);
			elevation = new ParameterValue(Constants.ELEVATION);
			lastModified = new HecTime(10);
			lastModified.setCurrent();
		}
		listeners = new ArrayList();
		projectElement = null;
	}

	protected List copyListeners()
	{
		synchronized(listeners)
		{
			return new ArrayList(listeners);
		}
	}

	public void dispose()
	{
		if(listeners != null && listeners.size() > 0)
		{
			synchronized(listeners)
			{
				List copy = new ArrayList(listeners);
				ModelListener listener;
				// Each detach calls removeListener, which locks the same list; this thread already
				// holds that lock, so the call re-enters instead of deadlocking. The copy is
				// iterated so the removals do not break the loop.
				for(Iterator iter = copy.iterator(); iter.hasNext(); listener.detach())
					listener = (ModelListener)iter.next();

				listeners.clear();
				copy = null;
			}
		}
		// After dispose the canvas and coordinates are null, so later position or write calls
		// fail.
		canvas = null;
		latitude = null;
		longitude = null;
		projectElement = null;
	}

	public void setName(String name)
	{
		// An equal name is ignored; a change to or from null always goes through.
		if(this.name != null && name != null && DataUtil.getNameComparator().equals(this.name, name))
			return;
		int max = DataTypes.NAME.maxLength();
		if(name != null && name.length() > max)
		{
			Object args[] = {
				name, Integer.toString(DataTypes.NAME.maxLength())
			};
			ErrorProcessor.notifyError(10250, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			// The name is cut to max characters, the limit named in the warning.
			// For example, max 64 gives 64 characters.
			name = name.substring(0, max);
		}
		String prevName = this.name;
		this.name = name;
		// Listeners get both the old and new name so they can re-key maps by name.
		notifyStringPairChanged(prevName, name);
	}

	public void setDescription(String desc)
	{
		if(description != null && desc != null && DataUtil.getNameComparator().equals(description, desc))
			return;
		description = desc;
		// The description change goes out through onStringChanged, not a name callback.
		notifyNameChanged(desc);
	}

	/**
	 * Sets the elevation.
	 * 
	 * @param elev The new elevation.
	 */
	public synchronized int setElevation(HecDouble elev)
	{
		if(elevation.getValue().equals(elev))
		{
			return 0;
		} else
		{
			int result = elevation.setHecValue(elev);
			notifyElevationChanged(elevation);
			return result;
		}
	}

	public boolean setLastModified(HecTime time)
	{
		// Null or undefined times become now. An older time than the stored one is refused and
		// returns false, so the modified time never goes backward.
		if(time == null)
		{
			time = new HecTime(10);
			time.setCurrent();
		} else
		if(!time.isDefined())
			time.setCurrent();
		else
		if(lastModified.isDefined() && time.lessThan(lastModified))
			return false;
		lastModified.set(time);
		List listeners;
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		// Listeners get a copy, so they cannot alter the stored time.
		HecTime mod = new HecTime(lastModified);
		for(Iterator iter = listeners.iterator(); iter.hasNext();)
		{
			ModelListener li = (ModelListener)iter.next();
			li.onTimeChanged(mod);
		}

		return true;
	}

	public int getTypeCode()
	{
		return 1;
	}

	/**
	 * Adds a listener.
	 * 
	 * @param listener The listener to be added.
	 */
	public void addListener(ModelListener listener)
	{
		synchronized(listeners)
		{
			listeners.add(listener);
		}
	}

	/**
	 * Removes a listener.
	 * 
	 * @param listener The listener to be removed.
	 */
	public void removeListener(ModelListener listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Sets the ComponentSettings instance for the element.
	 * 
	 * @param projectElement The ComponentSettings instance for the element.
	 */
	public void setProjectElement(ComponentSettings projectElement)
	{
		this.projectElement = projectElement;
	}

	/**
	 * Clears the ComponentSettings instance for the element.
	 */
	public void clearProjectElement()
	{
		projectElement = null;
	}

	/**
	 * Sets the element's position number in its type group.
	 * 
	 * @param index The new index.
	 */
	public void setIndex(int index)
	{
		if(this.index == index)
		{
			return;
		} else
		{
			this.index = index;
			notifyIndexChanged(this.index);
			return;
		}
	}

	/**
	 * Returns the element position in its type group.
	 * 
	 * @return The index.
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * Enables or disables computation of model values.
	 * 
	 * @param enable true to enable computation: false to disable computation.
	 */
	public static void setComputeEnabled(boolean enable)
	{
		computeEnabled = enable;
	}

	/**
	 * Sets the auto-save enabled flag.
	 * 
	 * @param enable The enabled flag.
	 */
	public static void setAutoSaveEnabled(boolean enable)
	{
		autoSaveEnabled = enable;
	}

	public void clearComputed()
	{
		computed = false;
	}

	public String getName()
	{
		return name;
	}

	public String getFileSafeName()
	{
		return StringUtil.sanitizeName(getName());
	}

	public String getDescription()
	{
		return description;
	}

	public CanvasPosition getCanvas()
	{
		return canvas;
	}

	/**
	 * Returns the flag for enabled computation in the model.
	 * 
	 * @return true if computation is enabled.
	 */
	public static boolean isComputeEnabled()
	{
		return computeEnabled;
	}

	/**
	 * Returns the auto-save enabled flag.
	 * 
	 * @return true if auto-save is enabled.
	 */
	public static boolean isAutoSaveEnabled()
	{
		return autoSaveEnabled;
	}

	public Coordinate getLatitude()
	{
		return latitude;
	}

	public Coordinate getLongitude()
	{
		return longitude;
	}

	public synchronized ParameterValue getElevation()
	{
		return elevation;
	}

	public ComponentType getComponentType()
	{
		return ComponentType.UNSPECIFIED;
	}

	public void notifyTimeChanged()
	{
		// With tracking off, neither the time stamp nor onTimeChanged happen; callers that skip
		// this check still notify.
		if(!trackingEnabled)
			return;
		lastModified.setCurrent();
		List listeners;
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		HecTime mod = new HecTime(lastModified);
		for(Iterator iter = listeners.iterator(); iter.hasNext();)
		{
			ModelListener li = (ModelListener)iter.next();
			li.onTimeChanged(mod);
		}

	}

	public void resetListeners()
	{
		// Like notifyTimeChanged, this does nothing while tracking is off.
		if(!trackingEnabled)
			return;
		List listeners;
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		ModelListener li;
		for(Iterator iter = listeners.iterator(); iter.hasNext(); li.onReset())
			li = (ModelListener)iter.next();

	}

	public HecTime getLastModified()
	{
		return new HecTime(lastModified);
	}

	@Override
	public int hashCode()
	{
		// Uses the same fields as equals, so equal elements hash alike. The name is compared
		// through DataUtil.stringComparator in equals, but hashed with String.hashCode.
		int hash = 17;
		hash = 31 * hash + (getName() == null ? 0 : getName().hashCode());
		hash = 31 * hash + getComponentType().hashCode();
		return hash;
	}

	/**
	 * Gets the primary data count for the element.
	 * 
	 * @return The count.
	 */
	public abstract int getPrimaryCount();

	/**
	 * Gets the secondary data count for the element.
	 * 
	 * @return The count.
	 */
	public abstract int getSecondaryCount();

	/**
	 * Notifies as owner that the element position has changed.
	 */
	public void notifyPositionChanged()
	{
		// Each change notification first stamps the modified time, and only then fires the
		// specific callback.
		notifyTimeChanged();
		List listeners;
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		ModelListener li;
		for(Iterator iter = listeners.iterator(); iter.hasNext(); li.onPositionChanged(canvas))
			li = (ModelListener)iter.next();

	}

	@Override
	public void refresh()
	{
		notifyTimeChanged();
		List listeners;
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		ModelListener li;
		for(Iterator iter = listeners.iterator(); iter.hasNext(); li.onCoordinatesChanged(latitude, longitude))
			li = (ModelListener)iter.next();

	}

	private void notifyElevationChanged(ParameterValue elevation)
	{
		notifyTimeChanged();
		List listeners = copyListeners();
		ModelListener li;
		for(Iterator iter = listeners.iterator(); iter.hasNext(); li.onElevationChanged(elevation))
			li = (ModelListener)iter.next();

	}

	private void notifyStringPairChanged(String oldName, String newName)
	{
		notifyTimeChanged();
		List listeners;
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		ModelListener li;
		for(Iterator iter = listeners.iterator(); iter.hasNext(); li.onStringPairChanged(oldName, newName))
			li = (ModelListener)iter.next();

	}

	private void notifyNameChanged(String desc)
	{
		notifyTimeChanged();
		List listeners;
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		ModelListener li;
		for(Iterator iter = listeners.iterator(); iter.hasNext(); li.onStringChanged(desc))
			li = (ModelListener)iter.next();

	}

	private void notifyIndexChanged(int index)
	{
		notifyTimeChanged();
		List listeners;
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		ModelListener li;
		for(Iterator iter = listeners.iterator(); iter.hasNext(); li.onIndexChanged(index))
			li = (ModelListener)iter.next();

	}

	/**
	 * Notifies this owner that tables need to be refreshed.
	 */
	protected void notifyRefresh()
	{
		List listeners;
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		ModelListener li;
		for(Iterator iter = listeners.iterator(); iter.hasNext(); li.onRefresh())
			li = (ModelListener)iter.next();

	}

	protected void endComputation(boolean success)
	{
		if(!success)
		{
			Object args[] = {
				getName()
			};
			ErrorProcessor.notifyError(10251, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		// Only the first end after clearComputed releases projectElement and fires onEndCompute;
		// later calls only log a failure. The failure note is sent every time.
		if(computed)
		{
			return;
		} else
		{
			computed = true;
			if(projectElement != null)
				projectElement.incrementFirstStage();
			List listeners;
			synchronized(this.listeners)
			{
				listeners = new ArrayList(this.listeners);
			}
			ModelListener li;
			for(Iterator iter = listeners.iterator(); iter.hasNext(); li.onEndCompute(success))
				li = (ModelListener)iter.next();

			return;
		}
	}

	/**
	 * Unconditionally notifies the end of computation of model values.
	 */
	protected void forceEndComputation()
	{
		// Skips the computed flag and always reports success to listeners.
		if(projectElement != null)
			projectElement.incrementFirstStage();
		List listeners;
		synchronized(this.listeners)
		{
			listeners = new ArrayList(this.listeners);
		}
		ModelListener li;
		for(Iterator iter = listeners.iterator(); iter.hasNext(); li.onEndCompute(true))
			li = (ModelListener)iter.next();

	}

	/**
	 * If computation is enabled, enables auto-save (if necessary).
	 * 
	 * @return true if computation is enabled.
	 * @see ModelElement#isAutoSaveEnabled()
	 * @see ModelElement#isComputeEnabled()
	 */
	public boolean ensureComputed()
	{
		boolean result = false;
		if(isComputeEnabled())
		{
			if(!isAutoSaveEnabled())
			{
				Object args[] = {
					getName()
				};
				ErrorProcessor.notifyError(10252, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
				// Asking for computation turns auto-save on as a side effect and logs a note once
				// for each switch.
				setAutoSaveEnabled(true);
			}
			result = true;
		}
		return result;
	}

	@Override
	public boolean equals(Object other)
	{
		boolean result = false;
		if(other == null)
			return result;
		// A non-ModelElement or a null name or type gives false through the caught exception
		// rather than a failure.
		try
		{
			ModelElement el = (ModelElement)other;
			if(!DataUtil.getNameComparator().equals(getName(), el.getName()))
				return result;
			if(!getComponentType().equals(el.getComponentType()))
				return result;
			result = true;
		}
		catch(NullPointerException e)
		{
			result = false;
		}
		catch(ClassCastException e)
		{
			result = false;
		}
		return result;
	}

	/**
	 * Sets the last modified time without notifying listeners.
	 * 
	 * @param time The time to set.
	 */
	public void restoreLastModified(HecTime time)
	{
		// No listeners run and no ordering check is made, so this can move the time backward.
		lastModified.set(time);
	}

	/**
	 * Enables or disables tracking of the last-modified flag.
	 * 
	 * @param enabled The enabled state.
	 */
	public void setTrackingEnabled(boolean enabled)
	{
		trackingEnabled = enabled;
	}

	/**
	 * Writes the element to the writer.
	 */
	public void write(PrintWriter writer)
	{
		writer.println(getComponentType().toString() + ": " + getName());
		// A null description is skipped; setDescription accepts null.
		if(description != null && description.length() > 0)
			writer.println("     Description: " + description);
		if(getLastModified().isDefined())
		{
			HecTime local = StringUtil.toLocalTime(getLastModified());
			writer.println("     Last Modified Date: " + local.date());
			writer.println("     Last Modified Time: " + local.time());
		}
		if(latitude.isValid())
			writer.println("     Latitude Degrees:  " + latitude.getValue());
		if(longitude.isValid())
			writer.println("     Longitude Degrees: " + longitude.getValue());
		if(elevation.isDefined())
			writer.println("     Elevation: " + elevation.format(2));
		canvas.write(writer);
	}

	/**
	 * Shared by every element; defaults to off.
	 */
	protected static boolean computeEnabled = false;

	protected static boolean autoSaveEnabled = false;

	private String name;

	protected String description;

	protected int index;

	protected Coordinate latitude;

	protected Coordinate longitude;

	private ParameterValue elevation;

	protected CanvasPosition canvas;

	private HecTime lastModified;

	private boolean trackingEnabled;

	protected boolean computed = false;

	protected List listeners;

	private ComponentSettings projectElement;
}
