package hms.model.basin.sediment;

/**
 * <p/>
 * hms.model.basin.sediment.SedimentRouteMethod represents the standard options for routing sediments between basin
 * elements.
 */
public enum  SedimentRouteMethod {
    /**
     * NONE means that no sediment routing method is applied.
     */
    NONE,
    FISCHER,
    LINEAR_RESERVOIR,
    SWAT,
    UNSPECIFIED
}
