/*
 * Averages per-element soil moisture account results across a basin, weighting each element by its
 * precipitation depth, and writes the averages into the account's series. accumulate and finish
 * fill index 0 of the storage series. accumulateWeighted and finishInterval also gather
 * percolation and groundwater flows and fill the given index.
 */
package hms.model.basin.lossrate;

import hms.model.basin.ElementValues;
import hms.model.basin.LayerState;

class SubAreaAccumulator
  extends BasinAccumulator
{
  double sumCapacity;
  double sumBaseflow;
  double sumEvap;
  double sumSubArea1;
  double sumSubArea1Loss;
  double sumSubArea1Gain;
  double sumSubArea2;
  double sumSubArea2Loss;
  double sumSubArea2Gain;
  final SoilMoistureAccount2 account;
  
  public SubAreaAccumulator(SoilMoistureAccount2 account)
  {
    super(account);
    this.account = account;
  }
  
  @Override
  protected void accumulate(ElementValues values)
  {
    super.accumulate(values);
    double d = values.getPrecipDepth();
    // Weighting by depth makes the later division by weightSum a weighted average: depths 2 and 3
    // with loss flux 10 and 20 sum to 80, giving 16 if weightSum is 5.
    sumCapacity += values.getLossFlux() * d;
    sumBaseflow += values.getLossStorage() * d;
    // Groundwater sums change only when the account has that layer, matching the guarded writes in
    // finish and finishInterval.
    if (account.hasGw1()) {
      sumSubArea1 += values.getLayerState(1).initial * d;
    }
    if (account.hasGw2()) {
      sumSubArea2 += values.getLayerState(2).initial * d;
    }
  }
  
  @Override
  protected void finish()
  {
    super.finish();
    account.getSoilStorageSeries().setValue(0, sumCapacity / weightSum);
    account.getSoilSaturationSeries().setValue(0, sumBaseflow / weightSum);
    if (account.hasGw1()) {
      account.getGw1StorageSeries().setValue(0, sumSubArea1 / weightSum);
    }
    if (account.hasGw2()) {
      account.getGw2StorageSeries().setValue(0, sumSubArea2 / weightSum);
    }
  }
  
  @Override
  protected void reset()
  {
    super.reset();
    // The sums only grow elsewhere, so without this reset totals from one pass would carry into
    // the next.
    sumCapacity = (sumBaseflow = sumEvap = 0.0D);
    sumSubArea1 = (sumSubArea1Loss = sumSubArea1Gain = 0.0D);
    sumSubArea2 = (sumSubArea2Loss = sumSubArea2Gain = 0.0D);
  }
  
  @Override
  protected void accumulateWeighted(ElementValues values)
  {
    super.accumulateWeighted(values);
    double d = values.getPrecipDepth();
    sumCapacity += values.getLossFlux() * d;
    sumBaseflow += values.getLossStorage() * d;
    sumEvap += values.getLossInitial() * d;
    if (account.hasGw1())
    {
      LayerState layer = values.getLayerState(1);
      sumSubArea1 += layer.initial * d;
      sumSubArea1Loss += layer.maximum * d;
      sumSubArea1Gain += layer.minimum * d;
    }
    if (account.hasGw2())
    {
      LayerState layer = values.getLayerState(2);
      sumSubArea2 += layer.initial * d;
      sumSubArea2Loss += layer.maximum * d;
      sumSubArea2Gain += layer.minimum * d;
    }
  }
  
  @Override
  protected void finishInterval(int index)
  {
    super.finishInterval(index);
    // The loss-initial, layer-maximum and layer-minimum sums go to the soil percolation, release
    // and percolation series respectively.
    account.getSoilPercSeriesInternal().setValue(index, sumEvap / weightSum);
    account.getSoilStorageSeries().setValue(index, sumCapacity / weightSum);
    account.getSoilSaturationSeries().setValue(index, sumBaseflow / weightSum);
    if (account.hasGw1())
    {
      account.getGw1ReleaseSeries().setValue(index, sumSubArea1Loss / weightSum);
      account.getGw1PercSeries().setValue(index, sumSubArea1Gain / weightSum);
      account.getGw1StorageSeries().setValue(index, sumSubArea1 / weightSum);
    }
    if (account.hasGw2())
    {
      account.getGw2ReleaseSeries().setValue(index, sumSubArea2Loss / weightSum);
      account.getGw2PercSeries().setValue(index, sumSubArea2Gain / weightSum);
      account.getGw2StorageSeries().setValue(index, sumSubArea2 / weightSum);
    }
  }
}
