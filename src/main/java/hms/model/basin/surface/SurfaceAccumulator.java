package hms.model.basin.surface;

import hms.model.basin.ElementValues;

/**
 * Gathers precipitation-weighted surface rate and capacity for a gridded simple surface, then
 * writes their averages into the owner's storage and capacity series.
 */
class SurfaceAccumulator extends SurfaceAccumulator2 {
    /** precipitation-weighted sum of the surface rate */
    double flux;

    /** precipitation-weighted sum of the surface capacity */
    double weightedCapacity;
    final GriddedSimpleSurface owner;

    SurfaceAccumulator(GriddedSimpleSurface owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * Accumulate a sample
     *
     * @param values
     */
    @Override
    void addSample(final ElementValues values)  {
        super.addSample(values);
        final double depth = values.getPrecipDepth();
        // The surface rate is weighted by this sample's precipitation depth. A sample with no
        // precipitation adds nothing to the flux.
        flux += values.getSurfaceRate() * depth;
    }

    /**
     * Skip accumulation
     * Called when no other samples have been collected during timestep.
     */
    @Override
    void skipAccumulator() {
        super.skipAccumulator();
        // Only slot 0 is written here, from whatever flux has been gathered so far.
        owner.getStorageData().setValue(0, flux / weightSum);
    }

    /**
     * Resets all accumulator values to 0.
     */
    @Override
    void resetAccumulator() {
        super.resetAccumulator();
        flux = 0.0;
        weightedCapacity = 0.0;
    }

    /**
     * Accumulate a sample
     * @param values
     */
    @Override
    void addWeightedSample(final ElementValues values)  {
        super.addWeightedSample(values);
        final double precip = values.getPrecipDepth();
        flux += values.getSurfaceRate() * precip;
        weightedCapacity += values.getSurfaceCapacity() * precip;
    }

    /**
     * Called to indicate accumulation completed at end of timestep.
     * <p>
     * Compute weighted averages.
     * @param index
     */
    @Override
    void writeAverage(int index) {
        super.writeAverage(index);
        // Both averages use the same weightSum divisor. For example, a weighted capacity of 60 and
        // a weightSum of 4 give 15.
        owner.getEtSeries().setValue(index, weightedCapacity / weightSum);
        owner.getStorageData().setValue(index, flux / weightSum);
    }

}
