/*
 * Groups seven named numeric terms of a sediment computation, each tied to its owning RhemState.
 */
package hms.model.basin.sediment;

class SedimentTerms {
    double kinematicTerm;
    double settlingTerm;
    double shearTerm;
    double depthTerm;
    double widthTerm;
    double slopeTerm;
    double flowTerm;

    final RhemState owner;

    SedimentTerms(RhemState s){
        owner = s;
    }

}
