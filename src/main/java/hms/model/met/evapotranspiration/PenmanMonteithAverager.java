/*
 * Adds an area-weighted average of subbasin precipitation depth to the basin averaging pass and
 * writes it into the owning method's temperature series at the end of each step.
 */
package hms.model.met.evapotranspiration;

import hms.model.basin.ElementValues;
import hms.model.data.TimeSeriesData;

class PenmanMonteithAverager extends BasinAverager {

  // Objects
  final GriddedPenmanMonteithMethod owner;

  // State
  double weightedSum;

  public PenmanMonteithAverager(GriddedPenmanMonteithMethod parent) {
    super(parent);
    owner = parent;
  }

  @Override
  protected void beginSubbasin(ElementValues eleData) {
    super.beginSubbasin(eleData);
  }

  @Override
  protected void beginPass() {
    super.beginPass();
  }

  @Override
  protected void resetSum() {
    super.resetSum();
    // Cleared together with the base sums, so each pass starts from zero.
    weightedSum = 0.0;
  }

  @Override
  protected void addSubbasin(ElementValues eleData) {
    super.addSubbasin(eleData);
    double forcing = eleData.getPrecipDepth();
    // Example: areas 2 and 6 with depths 10 and 2 give (20 + 12) / 8 = 4 at finishStep.
    weightedSum += eleData.getBasinArea() * forcing;
  }

  @Override
  protected void finishStep(int stepIdx) {
    super.finishStep(stepIdx);
    TimeSeriesData tsdata = owner.getTimeSeriesHolder();
    tsdata.setValue(stepIdx, weightedSum / this.totalArea);
  }

}
