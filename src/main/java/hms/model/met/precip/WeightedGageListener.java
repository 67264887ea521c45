package hms.model.met.precip;

/**
 * Listener class for Weighted Gages
 */
class WeightedGageListener extends GageWeightsListener
{
    /**
     * Receives the forwarded events. detach clears it, so no event may arrive after detaching.
     */
    private WeightedGagesMethod owner;

    final WeightedGagesMethod method;

    /**
     * Construct a new Weighted Gages listener
     * @param newMethod Weighted Gages method that created the listener
     * @param newOwner Method notified of changes
     * @param gageWeights Weighted Gages to listen on
     */
    public WeightedGageListener(final WeightedGagesMethod newMethod,
                                final WeightedGagesMethod newOwner,
                                final GageWeights gageWeights)
    {
        super(gageWeights);
        this.method = newMethod;
        this.owner = newOwner;
    }

    @Override
    public void detach()
    {
        // The base detach runs before the owner is cleared.
        super.detach();
        this.owner = null;
    }

    /**
     * The temporal view of a GageWeights has changed. The change is passed on
     * to the owning WeightedGagesMethod.
     * @param parameterValue Parameter in the GageWeights that changed
     */
    @Override
    public void onTemporalChanged(final hms.ParameterValue parameterValue)
    {
        // Temporal and volume changes both go to notifyGageAdded. The changed parameter itself is
        // not passed on.
        this.owner.notifyGageAdded(this.gageWeights);
    }

    /**
     * The volume view of a GageWeights has changed. The change is passed on
     * to the owning WeightedGagesMethod.
     * @param parameterValue Parameter in the GageWeights that changed
     */
    @Override
    public void onVolumeChanged(final hms.ParameterValue parameterValue)
    {
        this.owner.notifyGageAdded(this.gageWeights);
    }
}
