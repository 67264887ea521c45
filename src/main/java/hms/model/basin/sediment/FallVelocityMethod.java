package hms.model.basin.sediment;

/**
 * Identifies fall velocity method
 */
public enum FallVelocityMethod
{
    /**
     * The validate method of both transport calculators counts UNSPECIFIED as an error.
     */
    UNSPECIFIED,
    REPORT_12,
    RUBEY,
    TOFFALETI,
    VAN_RIJN
}
