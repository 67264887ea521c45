package hms.model.basin.sediment;

/**
 * <p/>
 * hms.model.basin.sediment.SedimentGradeScaleType provides type codes for grade scales.
 */
public enum SedimentGradeScaleType {
    /**
     * NONE means that no grade scale is applied.
     */
    NONE,
    AGU_20,
    CUSTOM,
    SIMPLE_4

}
