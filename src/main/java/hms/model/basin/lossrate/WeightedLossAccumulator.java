/*
 * Sums each element's loss capacity, loss storage and, in the weighted path, initial loss,
 * weighting each by the element's precipitation depth. finish writes the weighted averages to
 * index 0 of the config's series, and finishInterval writes them at a given period. reset clears
 * the sums.
 */
package hms.model.basin.lossrate;

import hms.model.basin.ElementValues;

/**
 * Accumulates weighted loss values and writes their averages to the
 * config's series.
 */
class WeightedLossAccumulator extends BasinAccumulator
{
    /**
     * Running sums of loss storage, initial loss and loss capacity, each times its weight.
     */
    double weightedU;
    double weightedE;
    double weightedU2;
    final GriddedDeficitConstantConfig outputs;

    public WeightedLossAccumulator(GriddedDeficitConstantConfig config)
    {
        super(config);
        this.outputs = config;
    }

    @Override
    protected void accumulate(ElementValues values)
    {
        super.accumulate(values);
        // The weight is the element's precipitation depth.
        double area = values.getPrecipDepth();
        this.weightedU2 += values.getLossCapacity() * area;
        this.weightedU +=  values.getLossStorage() * area;
    }

    @Override
    protected void finish()
    {
        super.finish();
        // Divides by the superclass weightSum; if that is 0.0, Java double division yields NaN or
        // infinity.
        this.outputs.getMoistureDeficitSeries().setValue(0, this.weightedU2 / this.weightSum);
        this.outputs.getSaturationFractionSeries().setValue(0, this.weightedU / this.weightSum);
    }

    @Override
    protected void reset()
    {
        super.reset();

        this.weightedU2 = 0.0;
        this.weightedU = 0.0;
        // Without this zeroing, one interval's sums would carry into the next average.
        this.weightedE = 0.0;
    }

    @Override
    protected void accumulateWeighted(ElementValues values)
    {
        super.accumulateWeighted(values);
        double area = values.getPrecipDepth();
        this.weightedU2 += values.getLossCapacity() * area;
        this.weightedU +=  values.getLossStorage() * area;
        this.weightedE +=  values.getLossInitial() * area;
    }

    @Override
    protected void finishInterval(int period)
    {
        super.finishInterval(period);
        // Only accumulateWeighted adds to weightedE, so only this method writes the percolation
        // series.
        this.outputs.getPercolationSeries().setValue(period, this.weightedE / this.weightSum);
        this.outputs.getMoistureDeficitSeries().setValue(period, this.weightedU2 / this.weightSum);
        this.outputs.getSaturationFractionSeries().setValue(period, this.weightedU / this.weightSum);
    }
}
