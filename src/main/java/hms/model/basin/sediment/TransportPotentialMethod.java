package hms.model.basin.sediment;

/**
 * <p/>
 * hms.model.basin.sediment.TransportPotentialMethod provides  code identifiers for the method by which
 * the sediment transport potential of the flow is estimated.
 */
public enum TransportPotentialMethod {
    /**
     * NONE means that no transport potential method is selected.
     */
    NONE,
    ACKERS_WHITE,
    ENGELUND_HANSEN,
    LAURSEN_COPELAND,
    MEYER_PETER_MUELLER,
    TOFFALETI,
    WILCOCK,
    YANG,
    KRONE_PARTHENAIDES

}
