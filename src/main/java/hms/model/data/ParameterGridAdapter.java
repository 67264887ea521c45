package hms.model.data;

import hms.model.ModelComponent;
import hms.model.ModelObserver;

/**
 * Every callback is empty. Subclasses override only the events they need.
 */
public class ParameterGridAdapter extends ModelObserver {
	/**
	 * Create observer adapter on specified model
	 */
	public ParameterGridAdapter (ModelComponent model)
	{
		super(model);
	}

	/**
	 * Call superclass to detach
	 */
	@Override
	public void detach()
	{
		// Only forwards, so overriding classes still unregister.
		super.detach();
	}


	/**
	 * Handle events triggered from model (override as needed)
	 */

	/**
	 * Record Added to model
	 */
	public void onSeriesAdded (ParameterGrid record)
	{
	}
	  /**
	   * Record Removed from model
	   */
	  public void onSeriesRemoved (ParameterGrid record)
	  {
	  }
	  /**
	   * Record Changed
	   */
	  public void onSeriesChanged (String propertyName, ParameterGrid record)
	  {
	  }

	  /**
	   * Record path name changed
	   */
	public void onSeriesNamed(ParameterGrid record, String oldPathName)
	{
	}
}
