package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.model.ModelParameter;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.DataCollection;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A mathematical model that computes interception capacity.
 * 
 * This abstract base class allows, indeed requires,  different models to be easily substituted.
 */
public abstract class InterceptionCapacityModel
{

	/**
	 * Set to null by dispose(), so getOwner() returns null once the model is disposed.
	 */
	private Canopy owner;
	
	/**
	 * Every access is guarded by synchronizing on this list. Callers that need to iterate get a
	 * copy from getObservers().
	 */
	private List observers;
	
	public InterceptionCapacityModel (Canopy owner)
	{
		this.owner = owner;
		this.observers = new ArrayList ();
	}
	
	/**
	 * Detaches and removes all attached observers and then tells them to stop listening.
	 */
	public void dispose()
	{
		// Observers are detached one by one, then the list is emptied, then the owner is released.
		if (this.observers != null && this.observers.size () > 0)
		{
			// Iterates over a copy because detach() calls removeObserver(). Removing from the live
			// list while iterating it would throw ConcurrentModificationException.
			Iterator i = getObservers ().iterator ();
			while (i.hasNext ())
			{
				InterceptionObserver x = (InterceptionObserver)i.next ();
			 	// Each detach() removes the observer from this model and clears the observer's
			 	// reference back to the model.
			 	x.detach ();
			}
			// The detach() calls should already have emptied the list; clearing it again also
			// drops any observer added while the loop ran.
			observers.clear ();
		}
		// Any later getOwner() call returns null, so subclasses must not use the owner after
		// dispose().
		owner = null;
	}
	
	/**
	 * Adds the given observer to this model's observer list.
	 * 
	 * @param anObserver  the observer
	 */
	public void addObserver (InterceptionObserver anObserver)
	{
		// Locks the same monitor as removeObserver() and getObservers(), so additions never
		// interleave with a removal or a copy.
		synchronized (observers)
		{
			observers.add (anObserver);
		}
	}
	/**
	 * Removes the given observer from this model's observer list.
	 * 
	 * @param anObserver the observer
	 */
	public void removeObserver (InterceptionObserver anObserver)
	{
		synchronized (observers)
		{
			// Removes only the first equal entry, so an observer added twice stays registered once
			// after one removal.
			observers.remove (anObserver);
		}
	}
	/**
	 * Lists current observers by safely copying into a list.
	 *
	 * @return a copy of the current observer list
	 */
	protected List getObservers ()
	{
		synchronized (observers)
		{
			// A snapshot: observers added or removed after this call do not appear in the returned
			// list.
			return new ArrayList (observers);
		}
	}

	/**
	 * Accesses this element's canopy.
	 * 
	 * @return the owner
	 */
	protected Canopy getOwner()
	{
		return owner;
	}
	
	/**
	 * Accesses the interception method.
	 */
	public abstract InterceptionCapacityMethod getMethod ();

	/**
	 * Computes or otherwise determines the interception capacity.
	 */
	protected abstract double getCapacity ();
	
	/**
	 * Sets all parameters to the given index.
	 * 
	 * @param index  the next index to which parameters execute their setCurrentIndex() methods
	 */
	public abstract void setCapacityIndex (int index);

	/**
	 * Counts the number of "sets" -- indexes within this model's parameters.
	 * 
	 * @return the number of indexed sets contained in the model parameters
	 */
	public abstract int getCount ();

	/**
	 * Assigns all properties from the given source into this model.
	 * 
	 * @param other the model whose properties will be copied
	 */
	public abstract void assign (InterceptionCapacityModel other);

	/**
	 * Resets (rebuilds) this model's parameters if the canopy's series length changes.
	 */
	protected abstract void reset ();
	
	/**
	 * Applies the given parameter to this model.
	 *
	 * @param p  the parameter that has changed
	 */
	protected abstract void apply (ModelParameter p);
	
	/**
	 * Uses the given parameter to set its value on this element's model,
	 * only if it's different from the current value.
	 * Normally, the parameter's current index will have been position prior to calling this method.
	 * 
	 * @param p      the parameter of interest
	 * @param value  the new value
	 * 
	 * @return  0 if the value was unchanged, otherwise the result of assigning the value to the parameter
	 */
	protected int applyCapacity (ModelParameter p, HecDouble value)
	{
		int err = 0;
		
		// Reads the value at the parameter's current index, so the caller must position the index
		// first.
		HecDouble oldVal = p.getValue ().getValue();
		
		// Comparing precision as well as value means an equal number with a different precision
		// still counts as a change and is reassigned.
		if (oldVal.precision() != value.precision() || !oldVal.equals (value))
		{
			// apply() runs even when the assignment returns a nonzero error code. The code is
			// returned to the caller unchanged.
			err = p.assignFromDouble (value);
			apply (p);
		}
		
		return err;
	}
	
	/**
	 * Assigns the given capacity value into the given parameter
	 * and applies it when the parameter has changed.
	 * 
	 * @param p         the parameter being set
	 * @param capacity  the string representation of the capacity
	 *
	 * @return  0 on success, -3 if the string is not a valid number
	 */
	protected int applyCapacityText (ModelParameter p, String capacity)
	{
		int err = 0;

		try
		{
			// A false result means the parameter did not change; 0 is returned and apply() is
			// skipped.
			if (!p.setFromString (capacity))
			{
				return err;
			}
		}
		catch (NumberFormatException nfe)
		{
			// Text that is not a number is reported as -3, and the parameter is neither changed
			// nor applied.
			return -3;
		}

		// Reached only when setFromString reports a change.
		apply (p);
			
		return err;
	}
	
	
	/**
	 * Assigns values from a list of parameter values to the neighborhood's parameters.
	 * 
	 * @param parameterValues  the list of parameter values
	 */
	 public abstract void assignList (List parameterValues);

	/**
	 * Writes parameters that are specific to the given basin model type.
	 * 
	 * @param writer an I/O device capable of printing
	 */
	public void writeSummary (PrintWriter writer)
	{
		// Subclasses that override this call super first, so the method line always comes before
		// their own parameter lines.
		writer.println ("     Interception Capacity Method: " + getMethod ().toString ());
	}
	

	/* = = = = = = = = = = = = = = = data interface = = = = = = = = = = = = = = = */
	
	/**
	 * Accepts data inputs uniquely required by a method.
	 *
	 * @param del  a single data collection
	 */
	public void acceptData (DataCollection del)
	{
	}

	/**
	 * Follows a rename of a time series gage.
	 * 
	 * @param oldName  the old gage name
	 * @param newName  the new gage name
	 * @param type   the first-level data type
	 * 
	 * @return zero by default
	 */
	public int renameGage (String oldName, String newName, TimeSeriesGageType type)
	{
		// The default means this model has no gage data of that name; subclasses override to
		// supply values.
		return 0;
	}
	/**
	 * Clears references to a removed time series gage.
	 * 
	 * @param name  the removed gage name
	 * @param type  the first-level data type
	 * 
	 * @return zero by default
	 */
	public int clearGage (String name, TimeSeriesGageType type)
	{
		return 0;
	}

	/**
	 * Follows a rename of a parameter grid.
	 * 
	 * @param oldName  the old grid name
	 * @param newName  the new grid name
	 * @param type  the first-level data type
	 * 
	 * @return zero by default
	 */
	public int renameGrid (String oldName, String newName, ParameterGridType type)
	{
		// The default means this model has no grid data of that name; subclasses override to
		// supply values.
		return 0;
	}
	/**
	 * Clears references to a removed parameter grid.
	 * 
	 * @param name  the removed grid name
	 * @param type  the first-level data type
	 * 
	 * @return zero by default
	 */
	public int clearGrid (String name, ParameterGridType type)
	{
		return 0;
	}

	/**
	 * Updates state variables for this time step.
	 * 
	 * @param t      total number of time steps in the simulation
	 * @param nowT   the current time marker along a time interval
	 * @param index  the location of the most recent state variable
	 */
	public void updateForTime (int t, HecTime nowT, int index) 
	{
	}
	
}
