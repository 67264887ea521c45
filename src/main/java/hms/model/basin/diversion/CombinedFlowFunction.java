package hms.model.basin.diversion;

import hms.model.basin.UnaryDoubleFunction;

/**
 * Gives the root finder the total flow at a stage. Example: a weir flow of 30 plus a table flow of
 * 70 gives 100, matching an inflow of 100.
 */
class CombinedFlowFunction implements UnaryDoubleFunction {

  LateralWeirDiverter diversion;
  CombinedFlowFunction(LateralWeirDiverter diversion) {
    this.diversion = diversion;
  }

  /**
     * Unary function, as required by 1D root finder; see {@link UnaryDoubleFunction}.
     * Sums the weir flow and the diverter rating table flow at the given
     * flow profile elevation.
     *
     * @param profileElevation The flow profile elevation
     * @return Total flow, or the undefined value if some table lookup is undefined.
     */
    @Override
    public double apply(double profileElevation) {

      double q1 = diversion.weirFlowAt(profileElevation);
      double q2 = diversion.diverterStageAt(profileElevation);

      // Either undefined lookup makes the sum undefined, so the solver sees the marker rather than
      // a meaningless total.
      if (q1 == -3.4028234663852886E38 ||
        q2 == -3.4028234663852886E38) {
        return -3.4028234663852886E38;
      }
      return (q1 + q2);
    }
}
