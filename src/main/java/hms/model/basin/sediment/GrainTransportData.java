/*
 * Holds grain density, diameter and class count for one owning RhemState.
 */
package hms.model.basin.sediment;

class GrainTransportData {
    double density;
    double diameter;
    int classCount;
    final RhemState owner;

    GrainTransportData(RhemState s) {
        owner = s;
    }

}
