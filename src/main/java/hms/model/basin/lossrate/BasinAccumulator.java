/*
 * Sums element loss rates weighted by precipitation depth and writes their weighted mean into the
 * owner's cumulative series at each interval index; the sums carry over between intervals until
 * reset is called.
 */
package hms.model.basin.lossrate;

import hms.model.basin.ElementValues;

public class BasinAccumulator {
  final LossRateBase owner;
  
  double weightSum;
  double weightedAdjusted;
  double weightedLossRate;
  
  public BasinAccumulator( LossRateBase owner ) {
    this.owner = owner;
  }
  
  protected void accumulate( ElementValues elementData ) {
    double w = elementData.getPrecipDepth();
    weightSum += w;
  }
  
  protected void finish() {
  }
  
  protected void reset() {
    weightSum = 0.0;
    weightedAdjusted = 0.0;
    weightedLossRate = 0.0;
  }
  
  protected void accumulateWeighted( ElementValues elementData ) {
    double w = elementData.getPrecipDepth();
    weightSum += w;
    weightedAdjusted += elementData.getAdjustedDepth() * w;
    weightedLossRate += elementData.getLossRate() * w;
  }
  
  
  /**
   * Example: depths 2 and 6 with loss rates 1 and 3 give (2·1 + 6·3) / 8 = 2.5 stored at
   * quantIndex.
   */
  protected void finishInterval( int quantIndex ) {
    
    owner.getCumulativeSeries().setValue( quantIndex, weightedLossRate / weightSum );
  }
}
