package hms.model.basin.sediment;

/**
 * This class holds the sediment fluxes for the basin element to which it pertains.
 */
class SedimentFluxes {
    /**
     * Every flux is a total volume over all classes for one transport step, not a per-class value.
     */
    double inflowFlux; // total sediment volume inflow per transport timestep
    double outflowFlux; // total sediment volume outflow per transport timestep
    double depositionFlux;// total sediment volume deposition per transport timestep
    double suspendedFlux; // total sediment volume washload  per (washload) transport timestep
    double bedFlux;
    double capacityFlux;// total sediment volume _potentially_ transportable per  transport timestep
    double activeFlux;
    double inactiveFlux;
    double remainingFlux;

    final RhemState owner;

    SedimentFluxes(RhemState s) {
        owner = s;
    }
}
