package hms.model.data;

import hms.model.ModelComponent;
import hms.model.ModelObserver;

/**
 * Methods do nothing by default; subclasses override only the events they need.
 */
public class DataVariantListener extends ModelObserver
{
	public DataVariantListener(ModelComponent model)
	{
		super(model);
	}

	/**
	 * Called when a data variant has changed.
	 * @param dv the DataVariant that has changed.
	 */
	public void variantChanged(DataVariant dv)
	{
	}
}
