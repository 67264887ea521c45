package hms.model.data;

import hms.model.ModelObserver;

/**
 * Every callback is empty. Subclasses override only the events they need.
 */
public class DataEventAdapter extends ModelObserver implements PairedDataObserver {
	/**
	 * Create observer adapter on specified model
	 */
	public DataEventAdapter (PairedDataStore model)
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
	 * Paired Record Added to model
	 */
	public void onRecordAdded (PairedData record)
	{
	}
	  /**
	   * Paired Record Removed from model
	   */
	  public void onRecordRemoved (PairedData record)
	  {
	  }

	  /**
	   * Paired Record Changed
	   */
	  public void onRecordChanged (String propertyName, PairedData record)
	  {
	  }
}
