package hms.model.basin.surface;

import hms.model.basin.ElementValues;

/**
 * Simple surface accumulator.
 * <p>Accumulates precipitation-weighted surface storage and capacity
 * values for the simple surface.
 */

class SimpleSurfaceAccumulator extends SurfaceAccumulator2 {
    /**
     * Precipitation-weighted sum of the surface rate
     */
    double flux;
    
    /** Total capacity weighted by precipitation */
    double weightedCapacity;
    
    /**
     * Averages are written into this owner's ET and storage series.
     */
    final SimpleSurface owner;
    
    SimpleSurfaceAccumulator(SimpleSurface owner) {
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
        // Rate is weighted by precipitation depth. For example, rates 2 and 4 at depths 1 and 3
        // sum to 14.
        flux += values.getSurfaceRate() * depth;
    }

    /**
     * Skip accumulation
     * Called when no other samples have been collected during timestep.
     */
    @Override
    void skipAccumulator() {
        super.skipAccumulator();
        // Only slot 0 is written, from the flux gathered so far.
        owner.getStorageSeries2().setValue(0, flux / weightSum);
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
        // Capacity is weighted by the same precipitation depth as the flux.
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
        // The weighted capacity average goes to the ET series and the flux average to the storage
        // series, both divided by weightSum. For example, 14 / 4 = 3.5.
        owner.getEtSeries().setValue(index, weightedCapacity / weightSum);
        owner.getStorageSeries2().setValue(index, flux / weightSum);
    }
}  // end SimpleSurfaceAccumulator
