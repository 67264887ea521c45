/*
 * Holds six named coefficients for one owning RhemState, open to the whole package.
 */
package hms.model.basin.sediment;

class TransportCoefficients {

    double alpha;
    double beta;
    double gamma;
    double delta;
    double epsilon;
    double zeta;
    final RhemState owner;

    TransportCoefficients(RhemState s) {
        owner = s;
    }
}
