package hms.model.basin.diversion;

import hms.model.basin.UnaryDoubleFunction;

/**
 * Function evaluated by the root finder when solving for the diverter
 * stage: pump outflow plus the rating table inverse at a stage.
 */
class ResidualFunction implements UnaryDoubleFunction {

    /**
     * The diverter whose stage is being solved for.
     */
    PumpDiverter diverter;

    /**
     * Both references are set from the constructor; PumpDiverter passes the same object for both.
     */
    final PumpDiverter owner;

    /**
     * Constructs a residual function evaluator for a diversion pumping algorithm
     * @param parent - the owning diverter
     * @param p_diverter - the diverter
     */
    ResidualFunction(PumpDiverter parent, PumpDiverter p_diverter) {
        owner = parent;

        diverter = p_diverter;
    }

    /**
     * Returns the value of qPump(z) + qTail(z)
     * @param z    the water stage
     * @return the sum, or the undefined value if either part is undefined
     */
    @Override
    public double apply(double z) {

        // Update outflow control with history set to z
        diverter.outflowControl.updateStateWithHistory(z, diverter.currentTime);

        // Get outflow consistent with z
        double qPump = diverter.outflowForStage(z);

        // Get tailwater flow consistent with z
        double qTail = diverter.tailwaterFlowForStage(z);

        // If either term is the undefined marker the sum would be meaningless, so the marker is
        // passed back for the solver to stop on.
        if( qPump == -3.4028234663852886E38 || qTail == -3.4028234663852886E38 ) {
            // invalid pump stage causes error return flag
            return -3.4028234663852886E38;
        }

        return qPump + qTail;
    }
}
