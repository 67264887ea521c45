/*
 * Averages deficit-and-constant loss results across a basin's elements, weighting each by
 * precipitation depth, and stores the averages in the loss-rate object's series. accumulate and
 * finish fill index 0 of the moisture deficit and saturation fraction series. accumulateWeighted
 * and finishInterval also average loss rate and loss initial into the period loss and percolation
 * series at the given index.
 */
package hms.model.basin.lossrate;

import hms.model.basin.ElementValues;

class SummaryAccumulator
  extends BasinAccumulator
{
  double sumDeficit;
  double sumLossRate;
  double sumLossInitial;
  double sumLossCapacity;
  final DeficitConstantLossRate lossRate;
  
  public SummaryAccumulator(DeficitConstantLossRate lossRate)
  {
    super(lossRate);
    this.lossRate = lossRate;
  }
  
  @Override
  protected void accumulate(ElementValues values)
  {
    super.accumulate(values);
    
    double d = values.getPrecipDepth();
    // sumLossCapacity ends up in the moisture deficit series and sumDeficit in the saturation
    // fraction series.
    sumLossCapacity += values.getLossCapacity() * d;
    sumDeficit += values.getLossStorage() * d;
  }
  
  @Override
  protected void finish()
  {
    super.finish();
    lossRate.getMoistureDeficitSeries().setValue(0, sumLossCapacity / weightSum);
    lossRate.getSaturationFractionSeries().setValue(0, sumDeficit / weightSum);
  }
  
  @Override
  protected void reset()
  {
    super.reset();
    // All four sums must be cleared, because they only accumulate elsewhere.
    sumDeficit = 0.0D;
    sumLossCapacity = (sumLossRate = sumLossInitial = 0.0D);
  }
  
  @Override
  protected void accumulateWeighted(ElementValues values)
  {
    super.accumulateWeighted(values);
    
    double d = values.getPrecipDepth();
    sumLossCapacity += values.getLossCapacity() * d;
    sumDeficit += values.getLossStorage() * d;
    sumLossRate += values.getLossRate() * d;
    sumLossInitial += values.getLossInitial() * d;
  }
  
  @Override
  protected void finishInterval(int index)
  {
    super.finishInterval(index);
    lossRate.getPeriodLossSeries().setValue(index, sumLossRate / weightSum);
    lossRate.getPercolationSeries().setValue(index, sumLossInitial / weightSum);
    lossRate.getSaturationFractionSeries().setValue(index, sumDeficit / weightSum);
    lossRate.getMoistureDeficitSeries().setValue(index, sumLossCapacity / weightSum);
  }
}
