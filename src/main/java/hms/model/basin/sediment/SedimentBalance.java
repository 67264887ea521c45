package hms.model.basin.sediment;

/**
 * Holds the sediment volume balance for the RhemState that owns it.
 */
class SedimentBalance {
    double storage;
    double inflow;// inflow per routing interval
    double outflow;// outflow per routing interval
    double deposition; // deposition per routing interval
    double erosion; // erosion per routing interval
    final RhemState owner;

    SedimentBalance(RhemState s) {
        owner = s;
    }
}
