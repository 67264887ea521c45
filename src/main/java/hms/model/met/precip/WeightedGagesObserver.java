package hms.model.met.precip;

/**
 * The <code>WeightedGagesObserver</code> class extends the
 * <code>PrecipMethodObserver</code> class to add communication of changes
 * from the WeightedGages method.
 */
public class WeightedGagesObserver extends PrecipMethodObserver {

	/**
	 * Create a new <code>WeightedGagesObserver</code> instance.
	 * <p>
	 * Derived classes should enable desired actions to the Weighted Gages
	 * method.
	 * 
	 * @param node Method object for which to enable the observer.
	 */
	public WeightedGagesObserver(final WeightedGagesMethod node)
	{
		// Every callback does nothing by default, so subclasses override only what they need.
		// WeightedGagesMethod calls these only on listeners of this type. onGageAdded is also
		// fired for weight edits.
		super(node);
	}

	/**
	 * The subbasin index for this WeightedGages method has changed.
	 * 
	 * @param newIndex
	 *            new subbasin index
	 */
	public void onIndexChanged(final hms.ParameterValue newIndex)
	{
		// intentionally empty
	}

	/**
	 * A <code>GageWeight</code> attached to this Weighted Gages method has
	 * changed.
	 * 
	 * @param changedGage
	 *            GageWeights that has changed.
	 * @param added
	 *            True if the gage is to be added, false if removed.
	 */
	public void onGageChanged(final GageWeights changedGage, final boolean added)
	{
		// intentionally empty
	}

	/**
	 * A <code>GageWeight</code> attached to this Weighted Gages method
	 * changed.
	 * 
	 * @param changedGage
	 *            GageWeight that has changed.
	 */
	public void onGageAdded(final GageWeights changedGage)
	{
		// intentionally empty
	}
}
