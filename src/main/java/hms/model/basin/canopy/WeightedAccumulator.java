/*
 * Base accumulator that only totals precipitation depth over the cells of a step. Both addTimeStep
 * and accumulateStep add to the same total, and clearAccumulator zeroes it. The finish and flush
 * hooks do nothing here; CanopyAccumulator overrides them to write averages.
 */
package hms.model.basin.canopy;

import hms.model.basin.ElementValues;

public class WeightedAccumulator {
  /**
   * Sum of precipitation depths since the last clear; subclasses use it as the divisor for
   * weighted averages.
   */
  double total;

  protected WeightedAccumulator() {
  }

  void addTimeStep(ElementValues data) {
    total += data.getPrecipDepth();
  }

  void finishAccumulator() {
  }

  void clearAccumulator() {
    total = 0;
  }

  void accumulateStep(ElementValues data) {
    total += data.getPrecipDepth();
  }

  void flushAccumulator(int timeStep) {
  }
}
