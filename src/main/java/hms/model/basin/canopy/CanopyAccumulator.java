/*
 * Computes precipitation-weighted averages of per-cell canopy values for one time step and writes
 * them into the owning canopy's series. Each cell adds its precipitation depth to the inherited
 * total and adds each value times that depth to a weighted sum. Flushing then divides each sum by
 * the total. clearAccumulator must run before a new pass, because the sums otherwise carry over.
 */
package hms.model.basin.canopy;

import hms.model.basin.ElementValues;

public class CanopyAccumulator
    extends WeightedAccumulator {
  final Canopy canopy;
  /**
   * Running sums of value times precipitation depth, divided by total when flushed.
   */
  double storageWeight;
  double potentialWeight;
  double etWeight;
  double excessWeight;

  CanopyAccumulator(Canopy canopy) {
    this.canopy = canopy;
  }

  @Override
  void addTimeStep(ElementValues data) {
    super.addTimeStep(data);
    double precip = data.getPrecipDepth();
    // Example: cells with precipitation 2 and 3 and canopy initial values 1.0 and 2.0 give
    // excessWeight 2 + 6 = 8 and total 5, so the average is 1.6.
    excessWeight += (data.getCanopyInitial() * precip);
  }

  @Override
  void finishAccumulator() {
    super.finishAccumulator();
    // Writes the averaged canopy initial value at index 0 of the storage series; a zero total
    // gives NaN or an infinity under double arithmetic.
    double ave = excessWeight / total;
    canopy.getStorageSeries().setValue(0, ave);
  }

  @Override
  void clearAccumulator() {
    super.clearAccumulator();
    storageWeight = 0;
    potentialWeight = 0;
    etWeight = 0;
    excessWeight = 0;
  }

  @Override
  void accumulateStep(ElementValues data) {
    // The superclass call adds precipitation to total, so each weighted sum and the divisor grow
    // together.
    super.accumulateStep(data);
    double precip = data.getPrecipDepth();
    excessWeight += (data.getCanopyInitial() * precip);
    etWeight += (data.getCanopyCapacity() * precip);
    storageWeight += (data.getCellResult() * precip);
    potentialWeight += (data.getCanopyStorage() * precip);
  }

  @Override
  void flushAccumulator(int timeStep) {
    super.flushAccumulator(timeStep);
    // Each average shares the divisor total, so all four become NaN or infinite when no cell had
    // precipitation.
    double ave = etWeight / total;
    canopy.getCanopyEtSeries().setValue(timeStep, ave);
    ave = potentialWeight / total;
    canopy.getStorageSeriesExcess().setValue(timeStep, ave);
    ave = storageWeight / total;
    canopy.getPotentialEtSeries().setValue(timeStep, ave);
    ave = excessWeight / total;
    canopy.getStorageSeries().setValue(timeStep, ave);
  }
}
