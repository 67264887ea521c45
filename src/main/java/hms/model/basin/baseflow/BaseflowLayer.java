package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for one SMA groundwater layer's transform. Context, store and layer start as null, null and
 * -1, and must be set before parameter changes or runs, since change notifications go through the
 * store.
 */
public abstract class BaseflowLayer implements ParameterOwner
{
	private BasinElement2 context = null;
	private SmaGroundwaterBaseflow store = null;

	private int layer = -1;

	protected BaseflowLayer()
	{
	}

	/**
	 * Remove references to other objects.
	 */
	public void clear()
	{
		// Afterwards, a setter that changes a value fails wherever applyParameter reaches the
		// store, until setStore is called again.
		context = null;
		store = null;
	}

	/**
	 * Set the layer that this object is associated with.
	 *
	 * @param layer The desired layer (normally 1 or 2).
	 */
	public void setLayer(int layer)
	{
		this.layer = layer;
	}

	/**
	 * Set the basin element that this object is associated with.
	 *
	 * @param context A valid basin element.
	 */
	public void setContext(BasinElement2 context)
	{
		this.context = context;
	}

	/**
	 * Each instance of BaseflowLayer should be associated with an instance
	 * of SmaGroundwaterBaseflow so when initial values change, a notification
	 * can be issued to that store.
	 *
	 * @param store The store to be notified.
	 */
	public void setStore(SmaGroundwaterBaseflow store)
	{
		this.store = store;
	}

	/**
	 * The a particular subclass exists, this object will return the
	 * type of transform which it handles.
	 *
	 * @return Transform enum describing the type of transform subclass
	 * object represents.
	 */
	public SmaGroundwaterTransformMethod getMethod()
	{
		return SmaGroundwaterTransformMethod.UNSPECIFIED;
	}

	/**
	 * Check for missing or bad model parameters.
	 *
	 * @return Number of bad or missing values.
	 */
	public abstract int validate();

	/**
	 * Allocate runtime arrays. This must be done before calculations start.
	 */
	public abstract void allocate();

	/**
	 * Copy contents of another object to this one.
	 *
	 * @param model The object to copy attributes from.
	 */
	public void copyFrom(BaseflowLayer model)
	{
		// Only the layer is copied; context and store stay as they were.
		layer = model.layer;
	}

	/**
	 * Set up the object data from a list of properties.
	 *
	 * @param records The list of properties.
	 *
	 * @param layer The current groundwater layer.
	 *
	 */
	public abstract void readProperties(List records, int layer);

	/**
	 * Get the SMA groundwater store associated with this object.
	 *
	 * @return The store.
	 */
	protected SmaGroundwaterBaseflow getStore()
	{
		return store;
	}

	/**
	 * Get the layer that this object is associated with.
	 *
	 * @return The assoiated layer (normally 1 or 2).
	 */
	protected int getLayer()
	{
		return layer;
	}

	/**
	 * Get the basin element that this object is associated with.
	 *
	 * @return The associated basin element.
	 */
	protected BasinElement2 getContext()
	{
		return context;
	}

	/**
	 * Update the value held in a particular parameter.
	 *
	 * @param mp The parameter whose value needs to be updated.
	 *
	 * @param value The new value.
	 *
	 * @return Zero if the value is unchanged, otherwise the result of
	 * assigning the new value to the parameter.
	 */
	protected int updateParameter(ModelParameter mp, HecDouble value)
	{
		int ret = 0;

		HecDouble current = mp.getValue().getValue();

		// A differing precision alone counts as a change. Identical value and precision return 0
		// and skip applyParameter, so no notification fires.
		if (current.precision() != value.precision() || ! current.equals(value))
		{
			ret = mp.assignFromDouble(value);
			applyParameter(mp);
		}

		return ret;
	}

	/**
	 * Set the value of a particular paramter based on user input.
	 *
	 * @param mp The parameter to be updated.
	 *
	 * @param value The value to be held by the parameter.
	 *
	 * @return Zero normally, -3 if the value can't be parsed.
	 */
	protected int setParameterFromString(ModelParameter mp, String value)
	{
		int ret = 0;
		boolean changed = false;

		try
		{
			// On a parse failure changed stays false, so -3 is returned and nothing is applied.
			changed = mp.setFromString(value);
		}
		catch (NumberFormatException x)
		{
			ret = -3;
		}

		if (changed)
			applyParameter(mp);

		return ret;
	}

	/**
	 * Apply the current parameter value. This will normally only be
	 * called if the value changed, but can be overriden by subclasses
	 * where this isn't true. Unlike the various setParameter methods,
	 * this assumes that the parameter is valid for this class.
	 *
	 * @param mp The parameter to be applied.
	 */
	protected abstract void applyParameter(ModelParameter mp);

	/**
	 * Get the parameters for this transform method.
	 *
	 * @return A list of parameters for this transform method.
	 */
	public List getParameterList()
	{
		return new ArrayList();
	}

	/**
	 * Get ALL of the parameters for this transform method whether they
	 * will currently be visible or not. This is basically the same as
	 * <C>getParameterList</C> except that it isn't limited by the current
	 * state of the object.
	 *
	 * @return A list of parameters for this transform method.
	 */
	public List getAllParameterList()
	{
		return new ArrayList();
	}

	/**
	 * Get the list of parameters that will be used to overwirte
	 * initial parameters at runtime.
	 *
	 * @return A list of parameters that will be used in the run.
	 */
	public List getRunParameters()
	{
		return new ArrayList();
	}

	/**
	 * Get the list of parameters that will be available for
	 * display during a run.
	 *
	 * @return A list of displayable parameters.
	 */
	public List getDisplayParameters()
	{
		return new ArrayList();
	}

	/**
	 * {@inheritDoc}
	 */
	public int setParameterValue(ModelParameter mp, HecDouble d)
	{
		// Zero means no parameter was applied; subclasses add one for each parameter they apply.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	public ParameterValue getParameterValue(ModelParameter mp)
	{
		return new ParameterValue();
	}

	/**
	 * Find a parameter within the baseflow subclasses.
	 *
	 * @param key The internal name of the parameter.
	 *
	 * @param layer The layer associated with the parameter.
	 *
	 * @return The parameter; an IllegalArgumentException is thrown if
	 * it can't be found.
	 */
	public static Parameter2 findParameter(String key, int layer)
	{
		// Lookups for every layer go to the linear reservoir table.
		return LinearReservoir.lookupParameter(key, layer);
	}
}
