package hms.model.met.precip;

/**
 * Listener class for <code>GageSet</code>s
 */
class GageSetListener extends hms.model.data.DataSetListener {

	private WeightedGagesMethod owner;

	final WeightedGagesMethod method;

	/**
	 * Create a new GageSetListener
	 * 
	 * @param newMethod
	 *            Weighted Gage method that created this GageSetListener
	 * @param newSet
	 *            GageSet to listen on
	 * @param newOwner
	 *            Method that holds the Weighted Gages
	 */
	public GageSetListener(final WeightedGagesMethod newMethod,
			final hms.model.data.GageSet newSet, final WeightedGagesMethod newOwner)
	{
		super(newSet);
		this.method = newMethod;
		this.owner = newOwner;
	}

	@Override
	public void detach()
	{
		// The owner is cleared before the base detach, the reverse of the order in
		// WeightedGageListener.
		this.owner = null;
		super.detach();
	}

	/**
	 * A gage in the GageSet has been removed. This method removes the Weighted
	 * Gage Weight associated with it.
	 * 
	 * @param gage
	 *            Gage that was removed
	 */
	@Override
	public void onGageRemoved(final hms.model.data.SortableItem gage)
	{
		// A gage removed from the set loses its weights here. An unknown name leaves the owner
		// unchanged.
		this.owner.removeGage(gage.getName());
	}

	/**
	 * A gage in the gage set changed. If this Weighted Gages method
	 * references it, mark this Weighted Gages method modified.
	 * 
	 * @param gage
	 *            Gage that changed
	 */
	@Override
	public void onGageEdited(final hms.model.data.SortableItem gage)
	{
		if (this.owner.hasGage(gage.getName())) {
			// The creating method is marked modified, while the owner answers the lookup.
			// WeightedGagesMethod passes itself as both.
			this.method.markModified();
		}
	}
}
